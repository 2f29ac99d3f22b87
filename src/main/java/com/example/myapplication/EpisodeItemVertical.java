/*
 * Runs the main channel-browsing screen: it downloads a JSON list of channel categories on a
 * background thread, parses it with Gson, decrypts each channel's URL, DRM license URI and header
 * maps, and then fills a vertical RecyclerView on the UI thread. The fetched data is kept in
 * categoryList, which the category adapter shows, and is flattened into globalChannelList, which
 * numbers every channel and is cached as JSON in GlobalCache. A top bar of icons opens favorites,
 * adult content, refresh and logout. Stored login credentials are checked against the server and
 * the subscription expiry is shown. The private handlers are reached from separate listener and
 * runnable classes through the public static invoke* methods near the end.
 */
package com.example.myapplication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BannerAdapter;
import androidx.recyclerview.widget.ConcatAdapter;
import unnamed.ActionRunnable;
import unnamed.LogoutYesListener;
import unnamed.ActionRunnable2;
import unnamed.LogoutNoListener;
import unnamed.BackKeyListener;
import unnamed.FocusDelayRunnable;
import unnamed.JsonFetchRunnable;
import unnamed.GlobalCache;
import unnamed.CategoryCallbacks;
import unnamed.ViewClearRunnable;
import unnamed.RecyclerKeyListener;
import unnamed.SessionChecker;
import unnamed.FocusChangeListener;
import unnamed.TopBarClickListener;
import unnamed.ScrollRunnable;
import unnamed.CategoryViewHolder;

public class EpisodeItemVertical extends AppCompatActivity {

    /**
     * The screen has one RecyclerView: rows come from a ConcatAdapter that wraps the category
     * adapter, and it handles the D-pad up key that moves focus to the top bar.
     */
    private RecyclerView recyclerView;
    private BannerAdapter bannerAdapter;
    private CategoryAdapter categoryAdapter;
    private ConcatAdapter concatAdapter;
    private final ArrayList<String> bannerUrls = new ArrayList<>();
    /**
     * The same list instance is handed to CategoryAdapter, so applyCategories refills it in place
     * rather than replacing it.
     */
    private final ArrayList<CategoryItem> categoryList = new ArrayList<>();
    /**
     * Every channel from every category in display order, each tagged with a 1-based global index
     * by createGlobalChannelList.
     */
    private final ArrayList<ChannelItem> globalChannelList = new ArrayList<>();

    private ImageView imageViewAppIcon, imageViewFavorites, imageViewAdultos, imageViewRefresh, imageViewPower;
    private TextView textViewVencimiento;
    private LinearLayout layoutMovies;
    private LinearLayout layoutSeries;

    /**
     * Main-looper handler for the delayed focus moves and the delayed work scheduled by
     * onBackPressed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw JSON text as downloaded, stored before any decryption.
     */
    private String allCategoriesJson = null;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Set at the end of initializeViews so onResume only resizes the top bar once its views are
     * bound.
     */
    private boolean viewsInitialized = false;

    private static final String DEFAULT_JSON_URL = "https://tvpanel.example/superadmin/paneltv/tv.json";
    private static final String DEFAULT_DECRYPTION_KEY = "YOUR_DECRYPTION_KEY";
    private static final String TIMEZONE = "America/Santiago";

    /**
     * Converts density-independent pixels to pixels and truncates. For example, at a display
     * density of 2.0, dp(55) gives 110 px, and at 1.5 it gives 82 px.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Shows a dialog with a masked numeric field. OK compares the trimmed input against a fixed
     * code: a match opens AdultosActivity, and any other input only shows a toast. Cancel just
     * dismisses the dialog.
     */
    private void askAdultPassword() {
        EditText passwordInput = new EditText(this);
        passwordInput.setHint("Contraseña");
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        new AlertDialog.Builder(this)
                .setTitle("Contenido Adultos")
                .setMessage("Ingrese la contraseña:")
                .setView(passwordInput)
                .setPositiveButton("OK", (dialog, which) -> {
                    if ("6996".equals(passwordInput.getText().toString().trim())) {
                        startActivity(new Intent(this, AdultosActivity.class));
                    } else {
                        Toast.makeText(this, "Contraseña incorrecta", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Numbers channels with one counter across all categories. With two categories holding 3 and 2
     * channels, the second category's first channel gets index 4 and the last channel gets 5.
     * Categories with a null sample list are skipped and use up no numbers. onChannelClicked sends
     * only this number to PlayerActivity, so the numbering and the cached channelsJson are
     * produced together here.
     */
    private void createGlobalChannelList(ArrayList<CategoryItem> categories) {
        globalChannelList.clear();
        int globalIndex = 1;
        for (CategoryItem category : categories) {
            if (category.getSamples() == null) continue;
            for (ChannelItem channel : category.getSamples()) {
                channel.setGlobalIndex(globalIndex++);
                globalChannelList.add(channel);
            }
        }
        GlobalCache.channelsJson = new com.google.gson.Gson().toJson(globalChannelList);
    }

    /**
     * Changes the parsed channel objects in place, so the same objects are then shown by the
     * adapter and serialized by createGlobalChannelList.
     */
    private void decryptCategoryList(ArrayList<CategoryItem> categories, String key) {
        for (CategoryItem category : categories) {
            if (category.getSamples() == null) continue;
            for (ChannelItem channel : category.getSamples()) {
                channel.setUrl(decryptPotentiallyDoubleEncryptedString(channel.getUrl(), key));
                channel.setDrm_license_uri(decryptPotentiallyDoubleEncryptedString(channel.getDrm_license_uri(), key));

                decryptMapValues(channel.getHeaders(), key);
                decryptMapValues(channel.getHeadersUrl(), key);
                decryptMapValues(channel.getHeadersM3u8(), key);
                decryptMapValues(channel.getHeaders2(), key);
            }
        }
    }

    /**
     * Replaces only the values through entry.setValue and leaves keys as they are. A null or empty
     * map is skipped.
     */
    private void decryptMapValues(Map<String, String> map, String key) {
        if (map == null || map.isEmpty()) return;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            entry.setValue(decryptPotentiallyDoubleEncryptedString(entry.getValue(), key));
        }
    }

    /**
     * Applies EncryptionUtil.decrypt twice with the same key, feeding the first result into the
     * second. Null or empty input is returned unchanged without calling the decryptor.
     */
    private String decryptPotentiallyDoubleEncryptedString(String input, String key) {
        if (input == null || input.isEmpty()) return input;
        return EncryptionUtil.decrypt(EncryptionUtil.decrypt(input, key), key);
    }

    /**
     * Starts a new thread for each call, so every refresh or resume can start another fetch. The
     * runnable is given this activity, the URL and the key.
     */
    private void fetchJsonData(String jsonUrl, String key) {
        new Thread(new JsonFetchRunnable(this, jsonUrl, key, 0)).start();
    }

    private void showJsonLoadError(String jsonUrl) {
        Toast.makeText(this, "Error al cargar datos JSON desde: " + jsonUrl, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the worker thread. Success returns early. Two cases fall through to posting an
     * ActionRunnable with the URL on the UI thread: a null download (any IOException in
     * loadJsonFromUrl) and a JsonParseException from Gson. Other runtime exceptions are not caught
     * here.
     */
    private void fetchAndParseJson(String jsonUrl, String key) {
        String json = loadJsonFromUrl(jsonUrl);
        if (json != null) {
            try {
                parseAndDecryptJson(json, key);
                return;
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(new ActionRunnable(this, jsonUrl, 3));
    }

    /**
     * The 500 ms delay leaves time for the RecyclerView to attach and lay out rows after
     * setupRecyclerView, because focusFirstChannel only looks at rows already attached.
     */
    private void forceFocusOnFirstChannel() {
        handler.postDelayed(new FocusDelayRunnable(this, 1), 500);
    }

    /**
     * Does nothing when the list is null or has no attached children yet, such as before its first
     * layout pass.
     */
    private static void focusFirstChild(RecyclerView list) {
        if (list != null && list.getChildCount() > 0) {
            View child = list.getChildAt(0);
            if (child != null) {
                child.requestFocus();
            }
        }
    }

    // Finds the first category row and focuses the first channel of its inner list.
    private void focusFirstChannel() {
        // Only children currently attached to the outer list are scanned. If no category row is on
        // screen, nothing is scheduled. The inner list's focus is handed to a ScrollRunnable 200
        // ms later.
        if (recyclerView != null && !categoryList.isEmpty()) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof CategoryViewHolder) {
                    RecyclerView channels = ((CategoryViewHolder) holder).samplesView;
                    handler.postDelayed(new ScrollRunnable(channels, 0), 200);
                    return;
                }
            }
        }
    }

    /**
     * Clears the login flag and stored credentials, then opens the login screen. apply() writes
     * the preferences asynchronously.
     */
    private void forzarCierreDeSesion() {
        getSharedPreferences("LoginPrefs", MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", false)
                .remove("userEmail")
                .remove("userPassword")
                .remove("fechaVencimientoTXT")
                .apply();
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login screen
        // cannot return here.
        startActivity(new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The app icon gets a click listener but no focus listener. Each of the other four icons gets
     * its own TopBarClickListener index.
     */
    private void initializeViews() {
        imageViewAppIcon = findViewById(R.id.imageViewAppIcon);
        imageViewFavorites = findViewById(R.id.imageViewFavorites);


        // The adult-content button is bound to the imageViewPlusIcon view id.
        imageViewAdultos = findViewById(R.id.imageViewPlusIcon);
        imageViewRefresh = findViewById(R.id.imageViewRefresh);
        imageViewPower = findViewById(R.id.imageViewPower);
        textViewVencimiento = findViewById(R.id.textViewVencimiento);

        bannerAdapter = new BannerAdapter(bannerUrls);
        recyclerView = findViewById(R.id.recyclerView);
        // setupRecyclerView installs another LinearLayoutManager when it first attaches the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnKeyListener(new RecyclerKeyListener(this, 0));

        // One listener instance is shared by the four focusable icons.
        FocusChangeListener fc = new FocusChangeListener(0);
        imageViewAppIcon.setOnClickListener(new TopBarClickListener(this, 0));

        imageViewFavorites.setOnClickListener(new TopBarClickListener(this, 1));
        imageViewFavorites.setOnFocusChangeListener(fc);

        imageViewAdultos.setOnClickListener(new TopBarClickListener(this, 2));
        imageViewAdultos.setOnFocusChangeListener(fc);

        imageViewRefresh.setOnClickListener(new TopBarClickListener(this, 3));
        imageViewRefresh.setOnFocusChangeListener(fc);

        imageViewPower.setOnClickListener(new TopBarClickListener(this, 4));
        imageViewPower.setOnFocusChangeListener(fc);

        // Sizing runs before the flag is set, so onResume's call to updateTopBarSizes only repeats
        // work once views exist.
        updateTopBarSizes();
        viewsInitialized = true;
    }

    // Pressing up at the top of the list moves focus to the top bar.
    private boolean onRecyclerKey(View view, int keyCode, KeyEvent event) {
        // Only a D-pad up key-down is handled. It moves focus to the favorites icon when no item
        // is fully visible (-1), or when item 0 is the first fully visible or the first partly
        // visible item. If item 2 is the first visible row, both positions are above 0, false is
        // returned and normal focus search runs. Returning true consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View firstCompleteChild = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
                // With no completely visible item, the position lookup yields no view, so -1
                // stands in and satisfies the "at top" test.
                int firstCompletePosition = firstCompleteChild == null ? -1 : layoutManager.getPosition(firstCompleteChild);
                int visiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstCompletePosition <= 0 || visiblePosition <= 0) {
                    if (imageViewFavorites != null) {
                        imageViewFavorites.requestFocus();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void onTopBarFocusChange(View view, boolean hasFocus) {
    }

    private void onAppIconClick(View view) {
        Toast.makeText(this, "Icono App presionado", Toast.LENGTH_SHORT).show();
    }

    private static void makeFavoritesFocusableAgain(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /**
     * Focus is cleared and the icon made non-focusable before FavoritesActivity starts. A
     * ViewClearRunnable is posted on the view 500 ms later; makeFavoritesFocusableAgain is the
     * helper that turns both focus flags back on.
     */
    private void onFavoritesClick(View view) {
        view.clearFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        startActivity(new Intent(this, FavoritesActivity.class));
        view.postDelayed(new ViewClearRunnable(1, view), 500);
    }

    /**
     * Clears focus from the adult icon before the password dialog takes input.
     */
    private void onAdultosClick(View view) {
        imageViewAdultos.clearFocus();
        askAdultPassword();
    }

    /**
     * A refresh is the same fetch as on resume: default URL and key on a new thread.
     */
    private void onRefreshClick(View view) {
        imageViewRefresh.clearFocus();
        loadJsonData();
    }

    private static void makePowerFocusableAgain(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /**
     * Follows the same focus handling as onFavoritesClick, but shows the logout confirmation
     * instead of starting an activity. makePowerFocusableAgain restores the focus flags.
     */
    private void onPowerClick(View view) {
        view.clearFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        showLogoutConfirmDialog();
        view.postDelayed(new ViewClearRunnable(0, view), 500);
    }


    /**
     * A null channel is ignored silently. Otherwise FavoritesManager stores it and a toast names
     * the channel.
     */
    private void onChannelLongClicked(@Nullable ChannelItem channel) {
        if (channel != null) {
            FavoritesManager.addFavorite(this, channel);
            Toast.makeText(this, "Canal '" + channel.getName() + "' agregado a favoritos", Toast.LENGTH_SHORT).show();
        }
    }

    private void onChannelClicked(@Nullable ChannelItem channel) {
        if (channel == null) return;

        // Serializes the current, already decrypted categoryList. This replaces the raw downloaded
        // JSON that parseAndDecryptJson put into the same field.
        GlobalCache.categoriesJson = new com.google.gson.Gson().toJson(categoryList);

        // Channels of type WEBVIEW2 go to Player2 with their URL and the headers2 map as JSON.
        // Every other type goes to PlayerActivity with only its global index.
        if ("WEBVIEW2".equals(channel.getType())) {
            Intent i = new Intent(this, Player2.class);
            i.putExtra("webUrl", channel.getUrl());
            i.putExtra("headers2", new com.google.gson.Gson().toJson(channel.getHeaders2()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        Intent i = new Intent(this, PlayerActivity.class);
        i.putExtra("globalIndex", channel.getGlobalIndex());
        startActivity(i);
    }

    /**
     * Runs on the worker thread. The raw text is cached before parsing, so the caches hold the
     * downloaded JSON even if parsing then fails. A JsonParseException reaches fetchAndParseJson.
     */
    private void parseAndDecryptJson(String jsonString, String key) {
        allCategoriesJson = jsonString;
        GlobalCache.categoriesJson = jsonString;

        Type listType = new TypeToken<ArrayList<CategoryItem>>() {}.getType();
        // Gson returns null for empty input, so an empty body leads to no UI update and no error
        // toast.
        ArrayList<CategoryItem> categories = new com.google.gson.Gson().fromJson(jsonString, listType);

        // With a null or empty key the parsed values are used as downloaded.
        if (categories != null && key != null && !key.isEmpty()) {
            decryptCategoryList(categories, key);
        }
        if (categories != null) {
            // View updates must run on the main thread, so the categories are passed to an
            // ActionRunnable2 through runOnUiThread.
            runOnUiThread(new ActionRunnable2(this, categories, 7));
        }
    }

    /**
     * Order matters. categoryList is refilled before setupRecyclerView so the adapter sees the new
     * rows. The global channel list and its cached JSON are rebuilt from the same objects. Focus
     * is moved automatically only in landscape.
     */
    private void applyCategories(ArrayList<CategoryItem> categories) {
        categoryList.clear();
        categoryList.addAll(categories);
        setupRecyclerView();
        createGlobalChannelList(categories);
        if (getResources().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            forceFocusOnFirstChannel();
        }
    }

    private void redirectToLogin() {
        startActivity(new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * The first call creates both adapters and attaches them. Later calls keep the same adapter
     * and only notify it, because it was built over the categoryList instance that applyCategories
     * refills.
     */
    private void setupRecyclerView() {
        if (categoryAdapter == null) {
            // Two separate CategoryCallbacks instances are passed, one for each callback parameter
            // of the adapter.
            categoryAdapter = new CategoryAdapter(categoryList, new CategoryCallbacks(this), new CategoryCallbacks(this));
        }
        if (concatAdapter == null) {
            concatAdapter = new ConcatAdapter(categoryAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(concatAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The Yes button gets focus, so a D-pad OK right away confirms logout. getButton is only
     * usable after show(), which is why the focus request follows it.
     */
    private void showLogoutConfirmDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        b.setTitle("Cerrar sesión")
                .setMessage("¿Estás seguro de que deseas cerrar sesión?")
                .setCancelable(true)
                .setPositiveButton("Sí", new LogoutYesListener(this, 0))
                .setNegativeButton("No", new LogoutNoListener(0));
        AlertDialog d = b.create();
        d.setOnKeyListener(new BackKeyListener());
        d.show();
        if (d.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            d.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
        }
    }

    /**
     * Returns early until all five icons are bound. Screens whose smallestScreenWidthDp is 720 or
     * more get 63 dp icons in a 68 dp bar; all others get 55 dp icons in a 60 dp bar. On a 600 dp
     * device the app icon becomes dp(55) wide and dp(60) tall. Only the header's minimum height
     * and the app icon's size are set here.
     */
    private void updateTopBarSizes() {
        if (imageViewAppIcon == null || imageViewFavorites == null ||
                imageViewAdultos == null || imageViewRefresh == null || imageViewPower == null)
            return;

        boolean landscape = getResources().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE;

        int icon, barH;
        int smallest = getResources().getConfiguration().smallestScreenWidthDp;

        if (smallest >= 720) {
            icon = 63;
            barH = 68;
        } else {
            icon = 55;
            barH = 60;
        }

        View headerBar = findViewById(R.id.ll);

        if (headerBar != null) headerBar.setMinimumHeight(dp(barH));

        ViewGroup.LayoutParams p1 = imageViewAppIcon.getLayoutParams();
        if (p1 != null) {
            p1.width = dp(icon);
            p1.height = dp(barH);
            imageViewAppIcon.setLayoutParams(p1);
        }
    }

    /**
     * Runs only when both an email and a password are stored. The server check itself happens on a
     * new thread.
     */
    private void verificarVencimientoEnTiempoReal() {
        SharedPreferences s = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        String u = s.getString("userEmail", "").trim(), p = s.getString("userPassword", "").trim();
        if (u.isEmpty() || p.isEmpty()) return;

        new Thread(new JsonFetchRunnable(this, u, p, 1)).start();
    }

    /**
     * Shows the server's message long enough to be read, then performs the forced logout.
     */
    private void onSessionInvalidated(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        forzarCierreDeSesion();
    }

    // Re-validates the stored credentials with the server and logs out if they are rejected.
    private void checkSessionWithServer(String email, String password) {
        // Runs on a worker thread. It posts the credentials, Android ID and device local time as
        // JSON with 8 s connect and read timeouts. Only an HTTP 200 whose status is not "success"
        // (ignoring case) logs the user out; a missing status counts as "" and does too. Other
        // response codes, timeouts and parse errors are only printed, and the session stays.
        HttpURLConnection conn = null;
        try {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            JSONObject body = new JSONObject();
            body.put("mailCliente", email);
            body.put("passwordCliente", password);
            body.put("android_id", androidId);
            body.put("hora_device", deviceTime);
            conn = (HttpURLConnection) new URL(ServerOrigin.apply("https://tvpanel.example/api/login.php"))
                    .openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.flush();
            out.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                JSONObject json = new JSONObject(response.toString());
                String status = json.optString("status", "");
                // Uses the server's mensaje text if present, otherwise a default invalidation
                // message, for the toast shown before logout.
                String message = json.optString("mensaje", "Sesión invalidada por el servidor.");
                if (!"success".equalsIgnoreCase(status)) {
                    // Logout touches views and starts an activity, so it is posted to the main
                    // looper.
                    new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, message, 0));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Refresh and resume always use the built-in URL and key.
     */
    private void loadJsonData() {
        fetchJsonData(DEFAULT_JSON_URL, DEFAULT_DECRYPTION_KEY);
    }

    /**
     * Plain GET with no timeouts set. Lines are joined with '\n'. For error status codes
     * getInputStream throws an IOException, so those also return null, the same as a network
     * failure.
     */
    @Nullable
    private String loadJsonFromUrl(String urlString) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(ServerOrigin.apply(urlString));
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) buffer.append(line).append('\n');
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
            if (reader != null) try { reader.close(); } catch (IOException ignored) {}
        }
        return null;
    }

    /**
     * Needs a stored email and a bound expiry TextView. The request runs on a new thread.
     */
    private void mostrarFechaDeVencimiento() {
        String user = getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("userEmail", "").trim();
        if (user.isEmpty() || textViewVencimiento == null) return;

        new Thread(new ActionRunnable(this, user, 1)).start();
    }

    /**
     * Must run on the main thread; requestVencimiento posts it through the main looper.
     */
    private void showVencimiento(String text) {
        textViewVencimiento.setText(text);
        textViewVencimiento.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on a worker thread and sends only the email. Nothing is shown unless the response is
     * HTTP 200 with status "success".
     */
    private void requestVencimiento(String email) {
        try {
            JSONObject body = new JSONObject();
            body.put("mailCliente", email);
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerOrigin.apply("https://tvpanel.example/api/getVencimiento.php"))
                    .openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.flush();
            out.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                JSONObject json = new JSONObject(response.toString());
                if ("success".equalsIgnoreCase(json.optString("status"))) {
                    String fecha = json.optString("fechaVencimiento", "");
                    // Falls back to the raw value when the date cannot be parsed.
                    try {
                        // Reformats a date-time in year-month-day hour:minute:second form into
                        // day/month/year form, using the device locale for both patterns.
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(fecha);
                        fecha = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
                    } catch (Exception ignored) {
                    }
                    // The label shown is the email, a separator and the expiry text, which may
                    // still be in raw form if parsing failed.
                    String text = email + " | Vence: " + fecha;
                    new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, text, 2));
                }
            }
            conn.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true for the back key on both key-down and key-up, and false for anything else. A
     * dialog key listener that returns true consumes the key.
     */
    private static boolean isBackKey(DialogInterface d, int keyCode, KeyEvent e) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private static void dismissLogoutDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Clears the same preference keys as forzarCierreDeSesion, with no toast, before going to
     * login.
     */
    private void confirmLogout(DialogInterface dialog, int which) {
        getSharedPreferences("LoginPrefs", MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", false)
                .remove("userEmail")
                .remove("userPassword")
                .remove("fechaVencimientoTXT")
                .apply();
        redirectToLogin();
    }

    private void resetDoubleBackFlag() {
        doubleBackToExitPressedOnce = false;
    }

    // Static entry points used by the listener and runnable classes.
    public static void invokeRequestVencimiento(EpisodeItemVertical activity, String email) {
        activity.requestVencimiento(email);
    }

    /**
     * Takes a raw ArrayList, so element types are not checked at the call. The caller must be on
     * the main thread because the RecyclerView is updated.
     */
    public static void invokeApplyCategories(EpisodeItemVertical activity, ArrayList categories) {
        activity.applyCategories(categories);
    }

    public static void invokeFocusFirstChannel(EpisodeItemVertical activity) {
        activity.focusFirstChannel();
    }

    public static void invokeOnSessionInvalidated(EpisodeItemVertical activity, String message) {
        activity.onSessionInvalidated(message);
    }

    public static void invokeOnPowerClick(EpisodeItemVertical activity, View view) {
        activity.onPowerClick(view);
    }

    public static void invokeMakePowerFocusableAgain(View view) {
        makePowerFocusableAgain(view);
    }

    public static void invokeOnAdultosClick(EpisodeItemVertical activity, View view) {
        activity.onAdultosClick(view);
    }

    public static void invokeResetDoubleBackFlag(EpisodeItemVertical activity) {
        activity.resetDoubleBackFlag();
    }

    public static void invokeOnChannelLongClicked(EpisodeItemVertical activity, ChannelItem channel) {
        activity.onChannelLongClicked(channel);
    }

    public static void invokeFocusFirstChild(RecyclerView list) {
        focusFirstChild(list);
    }

    public static void invokeOnFavoritesClick(EpisodeItemVertical activity, View view) {
        activity.onFavoritesClick(view);
    }

    public static void invokeShowJsonLoadError(EpisodeItemVertical activity, String jsonUrl) {
        activity.showJsonLoadError(jsonUrl);
    }

    public static boolean invokeIsBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return isBackKey(dialog, keyCode, event);
    }

    public static void invokeConfirmLogout(EpisodeItemVertical activity, DialogInterface dialog, int which) {
        activity.confirmLogout(dialog, which);
    }

    /**
     * Performs blocking network I/O, so it must not be called on the main thread.
     */
    public static void invokeCheckSessionWithServer(EpisodeItemVertical activity, String email, String password) {
        activity.checkSessionWithServer(email, password);
    }

    /**
     * Performs the download and parse synchronously, so callers must be on a worker thread.
     */
    public static void invokeFetchAndParseJson(EpisodeItemVertical activity, String jsonUrl, String key) {
        activity.fetchAndParseJson(jsonUrl, key);
    }

    public static void invokeOnAppIconClick(EpisodeItemVertical activity, View view) {
        activity.onAppIconClick(view);
    }

    public static void invokeMakeFavoritesFocusableAgain(View view) {
        makeFavoritesFocusableAgain(view);
    }

    public static void invokeOnTopBarFocusChange(View view, boolean hasFocus) {
        onTopBarFocusChange(view, hasFocus);
    }

    /**
     * Returns whether the key was consumed, as a View.OnKeyListener needs.
     */
    public static boolean invokeOnRecyclerKey(EpisodeItemVertical activity, View view, int keyCode, KeyEvent event) {
        return activity.onRecyclerKey(view, keyCode, event);
    }

    public static void invokeOnChannelClicked(EpisodeItemVertical activity, ChannelItem channel) {
        activity.onChannelClicked(channel);
    }

    public static void invokeOnRefreshClick(EpisodeItemVertical activity, View view) {
        activity.onRefreshClick(view);
    }

    public static void invokeShowVencimiento(EpisodeItemVertical activity, String text) {
        activity.showVencimiento(text);
    }

    public static void invokeDismissLogoutDialog(DialogInterface dialog, int which) {
        dismissLogoutDialog(dialog, which);
    }

    /**
     * The first press sets the flag, shows a hint and schedules a FocusDelayRunnable 2000 ms
     * later. While the flag stays set, the next press uses the default back handling.
     * resetDoubleBackFlag is what clears the flag.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Presione nuevamente para salir.", Toast.LENGTH_SHORT).show();
        handler.postDelayed(new FocusDelayRunnable(this, 0), 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_item_vertical);
        // Android 11 (API 30) and above hide the status and navigation bars through
        // WindowInsetsController. Older versions use the immersive-sticky system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowInsetsController c = getWindow().getInsetsController();
            if (c != null) {
                c.hide(android.view.WindowInsets.Type.statusBars() | android.view.WindowInsets.Type.navigationBars());
                unnamed.InsetsHelper.setTransientBarsBehavior(c);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Must follow setContentView, because the views are looked up in the inflated layout.
        initializeViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so sizing is skipped until views are bound again.
        viewsInitialized = false;
    }

    /**
     * Every resume, including a return from a player or from favorites, re-checks expiry and
     * session and downloads the channel JSON again on new threads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewsInitialized) updateTopBarSizes();
        verificarVencimientoEnTiempoReal();
        mostrarFechaDeVencimiento();
        new SessionChecker(this).check();
        loadJsonData();
    }

    /**
     * Hides the system bars again each time the window regains focus, for example after a dialog
     * closes, using the same version split as onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                android.view.WindowInsetsController c = getWindow().getInsetsController();
                if (c != null) {
                    c.hide(android.view.WindowInsets.Type.statusBars() | android.view.WindowInsets.Type.navigationBars());
                    unnamed.InsetsHelper.setTransientBarsBehavior(c);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }
}
