/*
 * Runs a TV-style series screen with a collapsible sidebar, a details panel for the focused item
 * and a container for horizontal rows of posters. On each resume it runs a session check, then
 * loads categories on a new thread if preferences hold a device identifier. Focusing a poster in
 * either adapter fills the details panel and records the view in lastFocusedView, which the
 * sidebar-closing paths use to give focus back. D-pad left on a row's first item opens the
 * sidebar; right or back closes it. The second adapter reads saved progress to pick a movie or
 * series player, and a long click deletes an entry.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DispatchRunnable;
import unnamed.FocusChangeListener;
import unnamed.RecyclerKeyListener;
import unnamed.SeriesActionRunnable;
import unnamed.SessionChecker;
import unnamed.SidebarClickListener;

import com.bumptech.glide.Glide;

/**
 * The nested adapters and the key handlers read and write sidebarExpanded and lastFocusedView on
 * this instance, so all of them share one sidebar state.
 */
public class Series extends AppCompatActivity {
    public LinearLayout sidebarLayout;
    public LinearLayout homeContainer, moviesContainer, seriesContainer, searchContainer, logoutContainer;
    public TextView homeText, moviesText, seriesText, searchText, logoutText;
    public LinearLayout categoriesContainer;
    public ImageView logoImage;
    public ImageView iconImage;
    public TextView metaText;
    public TextView descriptionText;
    /**
     * Set by every item focus handler and used after the sidebar collapses to return focus to the
     * row the user left; it stays null until some item has had focus.
     */
    public View lastFocusedView;

    /**
     * Changed only through setSidebarExpanded, which also updates the labels and width, so the
     * flag and the layout stay in step.
     */
    public boolean sidebarExpanded = false;
    public boolean detailsShown = false;
    public final ArrayList categories = new ArrayList<>();
    public final HashMap cache = new HashMap<>();
    /**
     * The first back press sets this, and a later press that finds it still true takes the default
     * back path.
     */
    public boolean backPressedOnce = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        sidebarLayout = findViewById(R.id.sidebar_layout);
        homeContainer = findViewById(R.id.home_container);
        moviesContainer = findViewById(R.id.movies_container);
        seriesContainer = findViewById(R.id.series_container);
        searchContainer = findViewById(R.id.search_container);
        logoutContainer = findViewById(R.id.logout_container);
        // Each label is looked up inside its own container, so every id only needs to be unique
        // within that container.
        homeText = homeContainer.findViewById(R.id.home_text);
        moviesText = moviesContainer.findViewById(R.id.movies_text);
        seriesText = seriesContainer.findViewById(R.id.series_text);
        searchText = searchContainer.findViewById(R.id.search_text);
        logoutText = logoutContainer.findViewById(R.id.logout_text);
        // Must come after the five labels are found, because setSidebarExpanded writes text and
        // visibility to all of them.
        setSidebarExpanded(false);
        logoImage = findViewById(R.id.progress_poster);
        iconImage = findViewById(R.id.progress_icon);
        metaText = findViewById(R.id.progress_meta);
        descriptionText = findViewById(R.id.progress_rating);
        categoriesContainer = findViewById(R.id.poster_container);
        homeContainer.setOnFocusChangeListener(new FocusChangeListener(6));
        moviesContainer.setOnFocusChangeListener(new FocusChangeListener(6));
        seriesContainer.setOnFocusChangeListener(new FocusChangeListener(6));
        searchContainer.setOnFocusChangeListener(new FocusChangeListener(6));
        logoutContainer.setOnFocusChangeListener(new FocusChangeListener(6));
        // Each container gets its own index; the listener is built with this activity so a click
        // can act on it.
        homeContainer.setOnClickListener(new SidebarClickListener(this, 0));
        moviesContainer.setOnClickListener(new SidebarClickListener(this, 1));
        searchContainer.setOnClickListener(new SidebarClickListener(this, 2));
        logoutContainer.setOnClickListener(new SidebarClickListener(this, 3));
        // A single key listener instance is shared by all five sidebar containers.
        RecyclerKeyListener keyListener = new RecyclerKeyListener(this, 7);
        homeContainer.setOnKeyListener(keyListener);
        moviesContainer.setOnKeyListener(keyListener);
        seriesContainer.setOnKeyListener(keyListener);
        searchContainer.setOnKeyListener(keyListener);
        logoutContainer.setOnKeyListener(keyListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The session check is started before the category load begins.
        new SessionChecker(this).check();
        // onResume also runs right after onCreate, so this one call loads the first start too.
        loadCategoriesApi();
    }

    // Copies year, genre, description, artwork and seasons from the repository entry with the same name.
    public static void fillSeriesDetails(SeriesItem item) {
        // A null name leaves the item unchanged, and so does a repository result that is neither a
        // SeriesItem nor a MovieItem.
        if (item.getNombre() != null) {
            Object details = UnifiedMediaRepository.getMediaDetailsUnified(item.getNombre());
            if (details instanceof SeriesItem) {
                SeriesItem found = (SeriesItem) details;
                // Year, genre and description are always overwritten, even with nulls from the
                // found entry, while artwork is only filled where the item's own value is empty.
                item.setAnio(found.getAnio());
                item.setGenero(found.getGenero());
                item.setDescripcion(found.getDescripcion());
                if (TextUtils.isEmpty(item.getIcono())) {
                    item.setIcono(found.getIcono());
                }
                if (TextUtils.isEmpty(item.getLogoHorizontal())) {
                    item.setLogoHorizontal(found.getLogoHorizontal());
                }
                item.setTemporadas(found.getTemporadas());
                return;
            }
            // A movie entry has no seasons, so they are left as they were, and the horizontal logo
            // comes from the movie's horizontal icon.
            if (details instanceof MovieItem) {
                MovieItem found = (MovieItem) details;
                item.setAnio(found.getAnio());
                item.setGenero(found.getGenero());
                item.setDescripcion(found.getDescripcion());
                if (TextUtils.isEmpty(item.getIcono())) {
                    item.setIcono(found.getIcono());
                }
                if (TextUtils.isEmpty(item.getLogoHorizontal())) {
                    item.setLogoHorizontal(found.getIconoHorizontal());
                }
            }
        }
    }

    // Returns the response body, or null on any error.
    public static String httpGet(String urlString) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            // The URL string passes through ServerOrigin.apply before it is parsed, so callers may
            // pass something other than a finished absolute URL.
            connection = (HttpURLConnection) new URL(ServerOrigin.apply(urlString)).openConnection();
            connection.setRequestMethod("GET");
            // The connect and read limits are separate 8-second limits, so a slow response can
            // take longer than 8 seconds in total before null comes back.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.connect();
            // getInputStream throws for HTTP error status codes, so a 404 or 500 ends in the catch
            // and returns null. The reader uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips each line terminator, and the loop appends '\n' after every line. A
            // body "a\r\nb" therefore comes back as "a\nb\n".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e("SeriesDebugLog", "httpGet Error: " + e.getMessage());
            return null;
        } finally {
            // Runs on both the success and the error path; a close failure is ignored so it cannot
            // replace the returned value.
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // With the sidebar open, back only collapses it and restores focus, and it does not count
        // as the first press toward leaving.
        if (this.sidebarExpanded) {
            setSidebarExpanded(false);
            View view = this.lastFocusedView;
            if (view != null) {
                view.requestFocus();
                return;
            }
            return;
        }
        // A press while the flag is still set goes to the default back handling instead of showing
        // the toast again.
        if (this.backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Presione nuevamente atrás para salir", Toast.LENGTH_SHORT).show();
        // A Handler built without arguments uses the current thread's Looper, here the main
        // thread, so the runnable runs there 2000 ms later.
        new Handler().postDelayed(new DispatchRunnable(this, 28), 2000L);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left with the sidebar collapsed takes the else branch. Left with it expanded,
        // or any unhandled key, falls through to super.
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT || this.sidebarExpanded) {
            // Right closes the sidebar and consumes the key even when there is no saved view to
            // focus.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.sidebarExpanded) {
                setSidebarExpanded(false);
                View view = this.lastFocusedView;
                if (view != null) {
                    view.requestFocus();
                    return true;
                }
                return true;
            }
            // When collapsed, back or escape is sent to onBackPressed so the two-press rule
            // applies; when expanded it only collapses and refocuses.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (!this.sidebarExpanded) {
                    onBackPressed();
                    return true;
                }
                setSidebarExpanded(false);
                View view = this.lastFocusedView;
                if (view != null) {
                    view.requestFocus();
                }
                return true;
            }
        } else {
            // Left on the first item of a row opens the sidebar.
            View currentFocus = getCurrentFocus();
            // Only a focused view whose direct parent is a RecyclerView counts, so focus on a
            // nested child inside an item does not open the sidebar here.
            if (currentFocus != null && currentFocus.getParent() instanceof RecyclerView) {
                RecyclerView.ViewHolder holder = ((RecyclerView) currentFocus.getParent()).getChildViewHolder(currentFocus);
                // A missing holder maps to NO_POSITION, which is never 0, so only the first
                // adapter position opens the sidebar.
                if ((holder != null ? holder.getAbsoluteAdapterPosition() : RecyclerView.NO_POSITION) == 0) {
                    setSidebarExpanded(true);
                    this.seriesContainer.requestFocus();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showItemDetails(SeriesItem series) {
        // A null item leaves the panel showing the previous item.
        if (series == null) return;
        if (!TextUtils.isEmpty(series.getLogoHorizontal())) {
            Glide.with(this).load(series.getLogoHorizontal()).into(this.logoImage);
        } else {
            // Without a horizontal logo the image is set to black, so artwork from an earlier item
            // does not stay on screen.
            this.logoImage.setImageResource(android.R.color.black);
        }
        if (!TextUtils.isEmpty(series.getIconPng())) {
            // Without an icon the view is GONE, so it takes no space.
            this.iconImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(series.getIconPng()).into(this.iconImage);
        } else {
            this.iconImage.setVisibility(View.GONE);
        }
        // Each empty field becomes "N/A"; year "2020" with an empty genre gives "2020 | N/A | HD".
        this.metaText.setText((TextUtils.isEmpty(series.getAnio()) ? "N/A" : series.getAnio()) + " | " + (TextUtils.isEmpty(series.getGenero()) ? "N/A" : series.getGenero()) + " | HD");
        // An empty description clears the text, so the previous item's text is removed.
        this.descriptionText.setText(TextUtils.isEmpty(series.getDescripcion()) ? "" : series.getDescripcion());
    }

    public final void setSidebarExpanded(boolean expanded) {
        this.sidebarExpanded = expanded;
        int visibility = expanded ? View.VISIBLE : View.GONE;
        // The label text is written again on every call, not only once at creation.
        this.homeText.setText("Inicio");
        this.moviesText.setText("Películas");
        this.seriesText.setText("Series");
        this.searchText.setText("Buscar");
        this.logoutText.setText("Cerrar sesión");
        // GONE rather than INVISIBLE, so the hidden labels take no width in the narrow sidebar.
        this.homeText.setVisibility(visibility);
        this.moviesText.setVisibility(visibility);
        this.seriesText.setVisibility(visibility);
        this.searchText.setVisibility(visibility);
        this.logoutText.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = this.sidebarLayout.getLayoutParams();
        if (expanded) {
            // getDimension returns pixels as a float, and the int cast drops the fraction.
            layoutParams.width = (int) getResources().getDimension(2131165804);
            this.sidebarLayout.setBackgroundResource(2131231058);
        } else {
            layoutParams.width = (int) getResources().getDimension(2131165803);
            // The collapsed state sets a plain color, which replaces the drawable background set
            // when expanded.
            this.sidebarLayout.setBackgroundColor(-1342177280);
        }
        // The width was changed on the params object, and setting the params again makes the view
        // take the new width.
        this.sidebarLayout.setLayoutParams(layoutParams);
        this.sidebarLayout.requestLayout();
    }

    public final void loadCategoriesApi() {
        // Defaults to an empty string, so a missing key and an empty stored value are handled the
        // same way below.
        final String androidId = getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("android_id", "");
        // Without an identifier no network thread starts; the message is passed to a runnable on
        // the UI thread.
        if (TextUtils.isEmpty(androidId)) {
            runOnUiThread(new SeriesActionRunnable(this, "Error: No se encontró el identificador de dispositivo", 0));
        } else {
            // Starts a fresh thread on every call, which includes every resume and every time the
            // second adapter's list is emptied.
            new Thread(new SeriesActionRunnable(this, androidId, 1)).start();
        }
    }

    public class NetflixSeriesHorizontalAdapter extends RecyclerView.Adapter<NetflixSeriesHorizontalAdapter.ViewHolder> {
        /**
         * Holds the caller's list itself, not a copy.
         */
        private final ArrayList<SeriesItem> itemList;
        private final String categoryName;

        public NetflixSeriesHorizontalAdapter(ArrayList<SeriesItem> list, String categoryName) {
            this.itemList = list;
            this.categoryName = categoryName;
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.bind(this.itemList.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating with the parent but without attaching gives the item the parent's layout
            // params; RecyclerView attaches the view itself.
            View inflate = Series.this.getLayoutInflater().inflate(R.layout.item_movie, viewGroup, false);
            return new ViewHolder(inflate);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imagePoster;

            public ViewHolder(View view) {
                super(view);
                this.imagePoster = view.findViewById(R.id.movie_poster);
                view.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(view, v, hasFocus));
                view.setOnKeyListener((v, keyCode, event) -> onItemKey(v, keyCode, event));
                view.setOnClickListener(v -> onItemClick(v));
            }

            private boolean onItemKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN reacts, so the key-up of the same press does nothing. Returning
                // true consumes the key before the activity's onKeyDown sees it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getAdapterPosition() == 0 && !Series.this.sidebarExpanded) {
                    Series.this.setSidebarExpanded(true);
                    Series.this.seriesContainer.requestFocus();
                    return true;
                }
                return false;
            }

            private void onItemFocusChange(View view, View itemView, boolean hasFocus) {
                // The focus background marks the selected poster; losing focus makes the
                // background transparent again.
                itemView.setBackgroundResource(hasFocus ? 2131230985 : android.R.color.transparent);
                if (hasFocus) {
                    // During layout changes the position can be NO_POSITION; the details panel is
                    // then left alone, but the view is still recorded for focus return.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        SeriesItem series = itemList.get(adapterPosition);
                        Series.this.showItemDetails(series);
                    }
                    Series.this.lastFocusedView = view;
                }
            }

            public void bind(SeriesItem series) {
                // Uses the icon when present and falls back to the horizontal logo.
                String url = TextUtils.isEmpty(series.getIcono()) ? series.getLogoHorizontal() : series.getIcono();
                // A gallery placeholder shows while the image loads or when it cannot be loaded.
                Glide.with(this.itemView.getContext()).load(url).placeholder(android.R.drawable.ic_menu_gallery).into(this.imagePoster);
            }

            /**
             * Clicks that arrive while the position is unknown are ignored.
             */
            private void onItemClick(View view) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                SeriesItem currentItem = itemList.get(adapterPosition);
                Intent intent = new Intent(Series.this, MiniPlayerSeries.class);
                // The whole item is serialized with Gson and passed as one string extra.
                intent.putExtra("seriesJson", new Gson().toJson(currentItem));
                Series.this.startActivity(intent);
            }
        }
    }

    /**
     * Gson fills these fields from the JSON keys named in the annotations; keys that are absent
     * leave the field null.
     */
    public static class CategoryResponseWrapper {
        @SerializedName("data")
        private ArrayList<CategoryApiItem> data;
        @SerializedName("mensaje")
        private String mensaje;
        @SerializedName("status")
        private String status;

        public ArrayList<CategoryApiItem> getData() {
            return data;
        }

        public String getMensaje() {
            return mensaje;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * One category entry with the id and name given by the server.
     */
    public static class CategoryApiItem {
        @SerializedName("id")
        private String id;
        @SerializedName("nombre")
        private String nombre;

        public String getId() {
            return id;
        }

        public String getNombre() {
            return nombre;
        }
    }

    /**
     * Same envelope as the category response, but data holds series items.
     */
    public static class SeriesResponseWrapper {
        @SerializedName("data")
        private ArrayList<SeriesItem> data;
        @SerializedName("mensaje")
        private String mensaje;
        @SerializedName("status")
        private String status;

        public ArrayList<SeriesItem> getData() {
            return data;
        }

        public String getMensaje() {
            return mensaje;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A row of items built from saved progress entries; unlike the other adapter it supports
     * removal by long click.
     */
    public class CwSeriesHorizontalAdapter extends RecyclerView.Adapter<CwSeriesHorizontalAdapter.ViewHolder> {
        /**
         * Holds the caller's list, and long clicks remove entries from it directly.
         */
        private final ArrayList<SeriesItem> itemList;

        public CwSeriesHorizontalAdapter(ArrayList<SeriesItem> list) {
            this.itemList = list;
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.bind(this.itemList.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = Series.this.getLayoutInflater().inflate(R.layout.item_movie, viewGroup, false);
            return new ViewHolder(inflate);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imagePoster;

            public ViewHolder(View view) {
                super(view);
                this.imagePoster = view.findViewById(R.id.movie_poster);
                view.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(view, v, hasFocus));
                view.setOnKeyListener((v, keyCode, event) -> onItemKey(v, keyCode, event));
                view.setOnLongClickListener(v -> onItemLongClick(v));
                view.setOnClickListener(v -> onItemClick(v));
            }

            private boolean onItemKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getAdapterPosition() == 0 && !Series.this.sidebarExpanded) {
                    Series.this.setSidebarExpanded(true);
                    Series.this.seriesContainer.requestFocus();
                    return true;
                }
                return false;
            }

            private void onItemFocusChange(View view, View itemView, boolean hasFocus) {
                itemView.setBackgroundResource(hasFocus ? 2131230985 : android.R.color.transparent);
                if (hasFocus) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        SeriesItem item = itemList.get(adapterPosition);
                        Series.this.showItemDetails(item);
                    }
                    Series.this.lastFocusedView = view;
                }
            }

            public void bind(SeriesItem series) {
                String url = TextUtils.isEmpty(series.getIcono()) ? series.getLogoHorizontal() : series.getIcono();
                // No placeholder here, so an item view keeps its old image until the new one
                // loads.
                Glide.with(this.itemView.getContext()).load(url).into(this.imagePoster);
            }

            private boolean onItemLongClick(View view) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return false;
                SeriesItem item = itemList.get(adapterPosition);
                // Saved progress is removed by series name before the row changes, so the entry
                // stays deleted even if the screen reloads.
                WatchProgressManager.removeProgress(Series.this, item.getNombre());
                itemList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // The items after the removed index move down by one, and this rebinds them so
                // their positions are current.
                notifyItemRangeChanged(adapterPosition, itemList.size());
                Series.this.runOnUiThread(new SeriesActionRunnable(Series.this, "Eliminado de Continuar Viendo", 0));
                // When the last entry is gone, the categories are loaded again and the rest of
                // this handler is skipped.
                if (itemList.isEmpty()) {
                    Series.this.loadCategoriesApi();
                    return true;
                }
                // The details panel shows the previous neighbour: removing index 3 shows index 2,
                // and removing index 0 shows the new index 0.
                int nextPos = Math.max(0, adapterPosition - 1);
                Series.this.showItemDetails(itemList.get(nextPos));
                return true;
            }

            private void onItemClick(View view) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                SeriesItem currentItem = itemList.get(adapterPosition);
                // Progress entries are keyed by series name, and each value is a JSON string.
                Map<String, String> progressMap = WatchProgressManager.getAllRawEntries(Series.this);
                String jsonStr = (progressMap != null) ? progressMap.get(currentItem.getNombre()) : null;
                String episodeUrl = "", epJson = "";
                int epIndex = 0;
                long position = 0;

                if (jsonStr != null) {
                    try {
                        // Gson reads an untyped Map with JSON numbers as Double values. A
                        // non-string url value throws here, the catch logs it, and the values set
                        // so far are kept.
                        Map<String, Object> map = new Gson().fromJson(jsonStr, Map.class);
                        if (map != null) {
                            // "url" is read first, and "episodeUrl" replaces it when both keys
                            // exist.
                            episodeUrl = map.containsKey("url") ? (String) map.get("url") : "";
                            if (map.containsKey("episodeUrl")) episodeUrl = (String) map.get("episodeUrl");
                            if (map.containsKey("episodesJson")) epJson = (String) map.get("episodesJson");
                            if (map.containsKey("currentEpisodeIndex")) {
                                // A stored 3 is read back as Double 3.0, becomes "3.0" through
                                // String.valueOf, and is parsed and cast to 3. A bad value leaves
                                // index 0.
                                try { epIndex = (int) Double.parseDouble(String.valueOf(map.get("currentEpisodeIndex"))); } catch (Exception ignored) {}
                            }
                            if (map.containsKey("position")) {
                                Object posObj = map.get("position");
                                // Only numeric positions are used, so 12345.0 becomes 12345; any
                                // other type leaves 0.
                                if (posObj instanceof Number) position = ((Number) posObj).longValue();
                            }
                        }
                    } catch (Exception e) {
                        android.util.Log.e("SeriesDebugLog", "Error parseando JSON de progreso", e);
                    }
                }

                // An item counts as a movie if its genre equals "Película" ignoring case, or if it
                // has no seasons and no saved episode list.
                boolean isMovie = (currentItem.getGenero() != null && currentItem.getGenero().equalsIgnoreCase("Película"))
                        || ((currentItem.getTemporadas() == null || currentItem.getTemporadas().isEmpty()) && TextUtils.isEmpty(epJson));

                if (isMovie) {
                    if (TextUtils.isEmpty(episodeUrl)) {
                        // A URL is looked up in the repository only if the saved progress gave
                        // none, and only a MovieItem result supplies it. Otherwise the URL stays
                        // empty.
                        Object details = UnifiedMediaRepository.getMediaDetailsUnified(currentItem.getNombre());
                        if (details instanceof MovieItem) episodeUrl = ((MovieItem) details).getUrl();
                    }
                    Intent intent = new Intent(Series.this, FullScreenPlayerActivity.class);
                    intent.putExtra("movieTitle", currentItem.getNombre());
                    intent.putExtra("movieUrl", episodeUrl);
                    intent.putExtra("movieIcon", currentItem.getIcono());
                    intent.putExtra("movieIconHorizontal", currentItem.getLogoHorizontal());
                    intent.putExtra("movieAnio", currentItem.getAnio());
                    intent.putExtra("movieGenero", currentItem.getGenero());
                    intent.putExtra("movieDescripcion", currentItem.getDescripcion());
                    intent.putExtra("savedPosition", position);
                    Series.this.startActivity(intent);
                } else {
                    // Without a saved episode list, the first season's episodes are serialized
                    // instead, while the index still comes from progress or stays 0.
                    if (TextUtils.isEmpty(epJson) && currentItem.getTemporadas() != null && !currentItem.getTemporadas().isEmpty()) {
                        try {
                            // If the season cast or the serialization fails, the error is ignored
                            // and an empty episode list is sent.
                            List capitulos = ((SeasonItem) currentItem.getTemporadas().get(0)).getCapitulos();
                            if (capitulos != null && !capitulos.isEmpty()) {
                                epJson = new Gson().toJson(capitulos);
                            }
                        } catch (Exception ignored) {}
                    }
                    // Title and icon are each sent under two extra names, so the player can read
                    // either one.
                    Intent intent = new Intent(Series.this, FullScreenPlayerActivitySeries.class);
                    intent.putExtra("seriesTitle", currentItem.getNombre());
                    intent.putExtra("movieTitle", currentItem.getNombre());
                    intent.putExtra("seriesPoster", currentItem.getIcono());
                    intent.putExtra("movieIcon", currentItem.getIcono());
                    intent.putExtra("movieIconHorizontal", currentItem.getLogoHorizontal());
                    intent.putExtra("episodesJson", epJson);
                    intent.putExtra("currentEpisodeIndex", epIndex);
                    intent.putExtra("seriesAnio", currentItem.getAnio());
                    intent.putExtra("seriesGenero", currentItem.getGenero());
                    intent.putExtra("savedPosition", position);
                    Series.this.startActivity(intent);
                }
            }
        }
    }
}
