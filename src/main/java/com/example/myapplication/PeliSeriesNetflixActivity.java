/*
 * Shows a TV-style movie browser made of a collapsible left menu, a hero banner for the focused
 * title, and stacked horizontal rows: one "Continuar Viendo" row built from stored watch progress,
 * and one row per category fetched from a remote API. onResume fetches categories on a worker pool
 * when none are held, and the UI thread then inflates an empty row per category and starts one
 * movie fetch per row. Each movie reply fills its row, caches titles by name, and the first row to
 * arrive may set the hero and initial focus, once per category load, guarded by isFirstHeroSet and
 * hasRequestedInitialFocus. Poster focus redraws the hero, and a missing genre is looked up in the
 * background and shown only if that item is still the hero. DPAD left on a row's first poster
 * opens the menu, and DPAD right on the menu closes it.
 */
package com.example.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MapUtils;
import unnamed.SessionChecker;

/**
 * Activity state is touched on the UI thread, except allMoviesMap and the hero item's genre, which
 * fetchHeroGenres writes from a pool thread.
 */
public class PeliSeriesNetflixActivity extends AppCompatActivity {

    private static final String TAG = "PeliSeriesNetflix";
    private static final String TAG_AUDIT = "AUDIT_HERO";
    private static final String BASE_URL_CATEGORIAS = "https://media.example/api/getCategorias.php";
    private static final String BASE_URL_PELICULAS = "https://media.example/api/getPeliculas.php";

    /**
     * Shared by the category fetch, every per-category movie fetch and the hero genre lookups, so
     * at most three requests run at once and the rest queue; onDestroy shuts it down.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private LinearLayout layoutLeftMenu;
    private LinearLayout layoutMenuOpcion1, layoutMenuOpcion2, layoutMenuOpcion3, layoutMenuOpcion4, layoutMenuOpcion5;
    private TextView textOpcion1, textOpcion2, textOpcion3, textOpcion4, textOpcion5;
    /**
     * Read by onBackPressed, onKeyDown and the poster key handler to decide whether back or DPAD
     * left should close or open the menu.
     */
    private boolean isMenuExpanded = false;
    // Hero and Gradient
    private View viewHeroGradient;
    /**
     * Null whenever no continue-watching row is in layoutAllCategories;
     * refreshContinueWatchingSection inserts it at index 0 or removes it and resets this to null.
     */
    private View continueWatchingSectionView = null; // To track the continue watching section
    private ImageView imageHeroBackground;
    private ImageView imageHeroIconPng;

    private TextView textHeroInfo;
    private TextView textHeroSinopsis;
    // ScrollView and Category Container
    private ScrollView scrollCategories;
    private LinearLayout layoutAllCategories;
    /**
     * Empty means onResume must fetch categories; once filled, onResume only refreshes the
     * continue-watching row.
     */
    private final ArrayList<CategoryApiItem> categoryList = new ArrayList<>();
    /**
     * Concurrent because onMoviesLoaded writes it on the UI thread while fetchHeroGenres writes it
     * from a pool thread; titles with the same name overwrite each other, and the last one stored
     * wins.
     */
    private final Map<String, MovieItem> allMoviesMap = new ConcurrentHashMap<>(); // All loaded movies, by name
    private MovieItem heroItem; // The item the hero shows, so a late genre lookup for another leaves it alone
    /**
     * Reset by populateInitialUI so that, after each category load, only the first row to get
     * items sets the hero; focusing posters later bypasses this flag.
     */
    private boolean isFirstHeroSet = false;
    /**
     * Same once-per-load rule as isFirstHeroSet, applied to giving initial focus to a row's first
     * poster.
     */
    private boolean hasRequestedInitialFocus = false;
    /**
     * Set by poster focus; closing the menu returns focus here, so the user lands on the poster
     * they left.
     */
    private View lastFocusedPoster = null;
    /**
     * True for 2000 ms after a first back press; a second press inside that window lets the
     * activity close.
     */
    private boolean doubleBackToExitPressedOnce = false;

    //---------------------------------------------------------------------------
    // 1) LIFECYCLE - onCreate, onResume, onDestroy, onBackPressed
    //---------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peli_series_netflix);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // 1. Initialize views
        initViews();

        // 2. Setup menu listeners
        setupMenuListeners();

        // 3. Categories are loaded by onResume, which always follows.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before any loading decision.
        new SessionChecker(this).check();
        // On return from a player, categories are already held, so only the continue-watching row
        // is rebuilt to reflect new progress.
        if (categoryList.isEmpty()) {
            loadCategoriesApi();
        } else {
            refreshContinueWatchingSection();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops new tasks; requests already running may still finish, and their UI callbacks check
        // isDestroyed before touching views.
        executorService.shutdown();
    }

    @Override
    public void onBackPressed() {
        // Priority 1: Close menu if expanded
        if (isMenuExpanded) {
            // Closing the menu takes priority over exiting, and focus is given back to the last
            // poster if there is one.
            setMenuExpanded(false);
            if (lastFocusedPoster != null) {
                lastFocusedPoster.requestFocus();
            }
            return;
        }

        // Priority 2: Exit app if double pressed
        if (doubleBackToExitPressedOnce) {
            // Second press within the window: the default handling closes the activity.
            super.onBackPressed();
            return;
        }

        // First press visual feedback
        this.doubleBackToExitPressedOnce = true;
        // First press only arms the flag and shows a hint; the delayed reset below disarms it
        // after 2000 ms.
        Toast.makeText(this, "Presione nuevamente atrás para salir", Toast.LENGTH_SHORT).show();

        // Reset after 2 seconds
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    //---------------------------------------------------------------------------
    // 2) INITIALIZATION - Views and Menu
    //---------------------------------------------------------------------------
    private void initViews() {
        // Menu izquierdo
        layoutLeftMenu = findViewById(R.id.layoutLeftMenu);

        // Opciones directas
        layoutMenuOpcion1 = findViewById(R.id.layoutMenuOpcion1);
        // Each option layout holds a text that is shown only while the menu is expanded.
        layoutMenuOpcion2 = findViewById(R.id.layoutMenuOpcion2);
        layoutMenuOpcion3 = findViewById(R.id.layoutMenuOpcion3);
        layoutMenuOpcion4 = findViewById(R.id.layoutMenuOpcion4);
        layoutMenuOpcion5 = findViewById(R.id.layoutMenuOpcion5);

        // Textos del menú
        textOpcion1 = layoutMenuOpcion1.findViewById(R.id.textOpcion1);
        textOpcion2 = layoutMenuOpcion2.findViewById(R.id.textOpcion2);
        textOpcion3 = layoutMenuOpcion3.findViewById(R.id.textOpcion3);
        textOpcion4 = layoutMenuOpcion4.findViewById(R.id.textOpcion4);
        // All five texts and layoutLeftMenu must be found before the setMenuExpanded call below,
        // because it changes every one of them.
        textOpcion5 = layoutMenuOpcion5.findViewById(R.id.textOpcion5);

        // Estado inicial (solo iconos)
        setMenuExpanded(false);

        // Bordes persistentes en foco
        applyFocusBorderToMenu(layoutMenuOpcion1);
        // Every option gets the focus background that posters also use through
        // applyMenuFocusBackground.
        applyFocusBorderToMenu(layoutMenuOpcion2);
        applyFocusBorderToMenu(layoutMenuOpcion3);
        applyFocusBorderToMenu(layoutMenuOpcion4);
        applyFocusBorderToMenu(layoutMenuOpcion5);

        // Contenido principal
        layoutMainContainer = findViewById(R.id.layoutMainContainer);
        // These hero and container views must exist before any movie reply or continue-watching
        // refresh calls updateHero.
        imageHeroBackground = findViewById(R.id.imageHeroBackground);
        viewHeroGradient = findViewById(R.id.viewHeroGradient);
        imageHeroIconPng = findViewById(R.id.imageHeroIconPng);
        textHeroInfo = findViewById(R.id.textHeroInfo);
        textHeroSinopsis = findViewById(R.id.textHeroSinopsis);
        scrollCategories = findViewById(R.id.scrollCategories);
        layoutAllCategories = findViewById(R.id.layoutAllCategories);
    }

    /**
     * Focus fallback for DPAD right on the menu when no poster has been focused yet.
     */
    private LinearLayout layoutMainContainer;

    /**
     * Collapsed shows icons only, on a narrow dark strip; expanded shows the texts on a wider
     * gradient background.
     */
    private void setMenuExpanded(boolean expand) {
        isMenuExpanded = expand;
        int visibility = expand ? View.VISIBLE : View.GONE;

        // Toggle texts
        textOpcion1.setVisibility(visibility);
        textOpcion2.setVisibility(visibility);
        textOpcion3.setVisibility(visibility);
        textOpcion4.setVisibility(visibility);
        textOpcion5.setVisibility(visibility);

        // The width is edited on the existing params object and set back at the end so the layout
        // is measured again at the new width.
        ViewGroup.LayoutParams params = layoutLeftMenu.getLayoutParams();
        
        if (expand) {
            // Expandido: ancho ampliado y fondo degradado
            params.width = (int) getResources().getDimension(R.dimen.menu_width_expanded);
            layoutLeftMenu.setBackgroundResource(R.drawable.shape_gradient_red_netflix);
        } else {
            // Colapsado: ancho reducido y fondo negro semitransparente
            params.width = (int) getResources().getDimension(R.dimen.menu_width_collapsed);
            // 0xB0000000 is ARGB with alpha 0xB0, which is 176 of 255 or about 69% opaque black.
            layoutLeftMenu.setBackgroundColor(0xB0000000); // Negro Semi-Transparente
        }
        layoutLeftMenu.setLayoutParams(params);
    }

    /**
     * Shared by menu options and poster cards: the focused view gets the active background and any
     * other view gets a transparent one.
     */
    private void applyMenuFocusBackground(View menuItem, boolean hasFocus) {
        if (hasFocus) {
            menuItem.setBackgroundResource(R.drawable.netflix_menu_item_active_bg);
        } else {
            menuItem.setBackgroundResource(android.R.color.transparent);
        }
    }

    private void applyFocusBorderToMenu(View menuItem) {
        // The listener keeps the background in step with focus, so the highlight follows DPAD
        // movement with no click.
        menuItem.setOnFocusChangeListener((v, hasFocus) -> {
            applyMenuFocusBackground(v, hasFocus);
        });
    }

    private void setupMenuListeners() {
        // Option 2 has no click action here; all five options share the key listener below.
        layoutMenuOpcion1.setOnClickListener(v -> openHomeScreen(v));
        layoutMenuOpcion3.setOnClickListener(v -> openSeriesScreen(v));
        layoutMenuOpcion4.setOnClickListener(v -> openSearchScreen(v));
        layoutMenuOpcion5.setOnClickListener(v -> confirmLogout(v));

        // DPAD derecha: cerrar el menú y volver al contenido
        View.OnKeyListener menuKeyListener = this::handleMenuKey;

        layoutMenuOpcion1.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion2.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion3.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion4.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion5.setOnKeyListener(menuKeyListener);
    }

    //---------------------------------------------------------------------------
    // 3) API LOADING - Categories
    //---------------------------------------------------------------------------
    private void loadCategoriesApi() {
        // Read from LoginPrefs; with no id, no request is made and categoryList stays empty, so
        // the next onResume tries again.
        String androidId = getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            showToast("Error: No se encontró el identificador de dispositivo");
            return;
        }

        // Network work runs on the pool; only onCategoriesLoaded is posted back to the UI thread.
        executorService.execute(() -> {
            try {
                // The id is URL-encoded so characters such as & or spaces cannot break the query
                // string.
                String url = BASE_URL_CATEGORIAS + "?android_id=" + URLEncoder.encode(androidId, "UTF-8");
                String response = httpGet(url);

                // Null means httpGet failed (connection, timeout or HTTP error), which is reported
                // as a connection error.
                if (response != null) {
                    Gson gson = new Gson();
                    CategoryResponseWrapper wrapper = gson.fromJson(response, CategoryResponseWrapper.class);

                    // The status match ignores case ("SUCCESS" passes), and a null data list is
                    // treated as failure rather than as an empty screen.
                    if (wrapper != null && "success".equalsIgnoreCase(wrapper.getStatus()) && wrapper.getData() != null) {
                        runOnUiThread(() -> onCategoriesLoaded(wrapper));
                    } else {
                        // The server's mensaje is shown when present; showToast posts itself to
                        // the UI thread, so this worker can call it.
                        String errorMsg = wrapper != null && wrapper.getMensaje() != null
                                ? wrapper.getMensaje()
                                : "Error al obtener categorías";
                        showToast(errorMsg);
                    }
                } else {
                    showToast("Error de conexión con el servidor");
                }
            } catch (Exception e) {
                // Reached by JSON that Gson cannot map and by encoding errors; the user gets a
                // generic toast.
                Log.e(TAG, "Error en loadCategoriesApi: " + e.getMessage());
                showToast("Error al procesar las categorías");
            }
        });
    }

    private void onCategoriesLoaded(CategoryResponseWrapper wrapper) {
        // A reply that comes after the screen closed finds no screen to fill.
        if (isDestroyed()) return;
        ArrayList<CategoryApiItem> items = wrapper.getData();
        // Rebuilds every row from scratch, including the continue-watching row.
        populateInitialUI(items);
    }

    // Static bridges for the glue (ActionRunnable2 kinds 19 and 20, DispatchRunnable kind 20).
    public static void onCategoriesLoaded(PeliSeriesNetflixActivity activity, CategoryResponseWrapper wrapper) {
        // Forwards to the instance method, so the isDestroyed check applies here too.
        activity.onCategoriesLoaded(wrapper);
    }

    /** Opens the movie's detail screen, as a poster click in a category row does. */
    public static void onMovieClicked(PeliSeriesNetflixActivity activity, MovieItem movie) {
        // Sends the same eight extras as a normal poster click, but without categorySamplesJson.
        activity.startActivity(new Intent(activity, MiniPlayerMovies.class)
                .putExtra("movieId", movie.getId()).putExtra("movieTitle", movie.getName())
                .putExtra("movieUrl", movie.getUrl()).putExtra("movieIcon", movie.getIcono())
                .putExtra("movieIconHorizontal", movie.getIconoHorizontal())
                .putExtra("movieDescription", movie.getDescripcion())
                .putExtra("movieAnio", movie.getAnio()).putExtra("movieGenero", movie.getGenero()));
    }

    public static void resetDoubleBackFlag(PeliSeriesNetflixActivity activity) {
        // Disarms a pending double-back exit at once instead of waiting the 2000 ms.
        activity.doubleBackToExitPressedOnce = false;
    }

    //---------------------------------------------------------------------------
    // 5) API LOADING - Movies per Category
    //---------------------------------------------------------------------------
    private void loadMoviesForCategory(String categoryId, String categoryName, RecyclerView targetRecyclerView) {
        // With no device id the row is left empty and no request is made.
        String deviceId = getAndroidId();
        if (TextUtils.isEmpty(deviceId))
            return;

        // The RecyclerView reference is carried through the worker so the reply fills the row that
        // asked for it.
        executorService.execute(() -> fetchMoviesForGenre(deviceId, categoryId, categoryName, targetRecyclerView));
    }

    /**
     * Failures here only log: the row keeps its title and stays empty, with no toast.
     */
    private void fetchMoviesForGenre(final String android_id, final String idGenero, final String nombreCategoria,
            final RecyclerView targetRv) {
        try {
            // Both the device id and the genre id are encoded, since either may hold characters
            // that would break the query.
            String urlStr = BASE_URL_PELICULAS + "?android_id=" + URLEncoder.encode(android_id, "UTF-8") +
                    "&idGenero=" + URLEncoder.encode(idGenero, "UTF-8");
            String response = httpGet(urlStr);

            if (response != null) {
                Gson gson = new Gson();
                MovieResponseWrapper wrapper = gson.fromJson(response, MovieResponseWrapper.class);

                // Same acceptance rule as categories: case-insensitive "success" and non-null
                // data.
                if (wrapper != null && "success".equalsIgnoreCase(wrapper.getStatus()) && wrapper.getData() != null) {
                    ArrayList<MovieItem> items = wrapper.getData();
                    // items is captured by the lambda and handed to the UI thread, which then owns
                    // and shuffles it.
                    runOnUiThread(() -> onMoviesLoaded(items, nombreCategoria, targetRv));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error cargando películas para el género " + idGenero + ": " + e.getMessage());
        }
    }

    private void onMoviesLoaded(ArrayList<MovieItem> items, String nombreCategoria, RecyclerView targetRv) {
        // A reply arriving after the screen closed is dropped before any view is touched.
        if (isDestroyed()) return;
        // An empty list leaves the row without an adapter, so it shows only its title.
        if (!items.isEmpty()) {
            Log.d(TAG_AUDIT, "[API getPeliculas.php] Cat: " + nombreCategoria + " -> Items cargados: " + items.size());
            // Cache movies by name
            for (MovieItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.getName())) {
                    // Items with no name are skipped, since the name is the cache key in both
                    // maps.
                    allMoviesMap.put(item.getName(), item);
                    // Sincronizar con el repositorio unificado
                    UnifiedMediaRepository.allMoviesMap.put(item.getName(), item);
                }
            }

            // Shuffle the order of the items
            Collections.shuffle(items);

            // The list is shuffled just before this line, after caching, so row order differs per
            // load; the adapter keeps this same shuffled list.
            NetflixHorizontalAdapter adapter = new NetflixHorizontalAdapter(items, nombreCategoria);
            targetRv.setAdapter(adapter);

            if (!isFirstHeroSet) {
                // After shuffling, the hero gets a random item from whichever row answered first,
                // unless the continue-watching row already set it.
                updateHero(items.get(0));
                isFirstHeroSet = true;
            }

            // Solicitar foco en la primera categoría que tenga items
            requestInitialFocusOnRecyclerView(targetRv);
        }
    }

    /**
     * Runs at most once per category load; posting waits for a layout pass so position 0 has a
     * view holder, and without one focus goes to the RecyclerView itself.
     */
    private void requestInitialFocusOnRecyclerView(RecyclerView rv) {
        if (!hasRequestedInitialFocus && rv != null) {
            hasRequestedInitialFocus = true;
            rv.post(() -> {
                RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(0);
                if (vh != null && vh.itemView != null) {
                    vh.itemView.requestFocus();
                } else {
                    rv.requestFocus();
                }
            });
        }
    }

    //---------------------------------------------------------------------------
    // 6) UI RENDERING - Categories
    //---------------------------------------------------------------------------
    private void populateInitialUI(ArrayList<CategoryApiItem> categories) {
        // Limpiar las secciones de categorías
        layoutAllCategories.removeAllViews();
        // La sección anterior ya no está en el contenedor
        continueWatchingSectionView = null;
        // The held categories are replaced, not merged, so a second load cannot duplicate rows.
        categoryList.clear();
        categoryList.addAll(categories);
        // Cleared so the rows built below can claim the hero and initial focus again.
        isFirstHeroSet = false;
        hasRequestedInitialFocus = false;

        // Sección Continuar Viendo (SIEMPRE PRIMERA)
        refreshContinueWatchingSection();

        // Categorías
        for (CategoryApiItem category : categoryList) {
            // The continue-watching row was added above, before this loop, so it sits at index 0
            // and claims hero and focus before any movie reply, which arrives later through
            // runOnUiThread.
            View categoryView = createEmptyCategorySectionView(category);
            // Rows are added in the server's category order, each empty until its own fetch
            // returns.
            layoutAllCategories.addView(categoryView);
        }
    }

    private void refreshContinueWatchingSection() {
        // Rebuilt from stored progress on each call, so items finished or removed since the last
        // call drop out.
        ArrayList<MovieItem> watchingItems = getContinueWatchingItems();
        boolean hasItems = !watchingItems.isEmpty();

        if (hasItems) {
            // First appearance: inflate a new row and put it above every category row.
            if (continueWatchingSectionView == null) {
                continueWatchingSectionView = createContinueWatchingSectionView(watchingItems);
                layoutAllCategories.addView(continueWatchingSectionView, 0);
            } else {
                // The row already exists, so only its adapter is swapped, which keeps its position
                // in the container.
                RecyclerView rv = continueWatchingSectionView.findViewById(R.id.rvCategoryItems);
                if (rv != null) {
                    rv.setAdapter(new NetflixHorizontalAdapter(watchingItems, "Continuar Viendo"));
                }
            }

            // The continue-watching row sets the hero only if nothing has set it since the last
            // category load.
            if (!isFirstHeroSet && !watchingItems.isEmpty()) {
                updateHero(watchingItems.get(0));
                isFirstHeroSet = true;
            }

            RecyclerView rv = continueWatchingSectionView.findViewById(R.id.rvCategoryItems);
            // Focus goes here only if no row has taken initial focus yet.
            requestInitialFocusOnRecyclerView(rv);
        } else if (continueWatchingSectionView != null) {
            // Nothing left to continue, so the row is taken out of the container.
            layoutAllCategories.removeView(continueWatchingSectionView);
            continueWatchingSectionView = null;
        }
    }

    private View createContinueWatchingSectionView(ArrayList<MovieItem> items) {
        // Uses the same row layout as a category, so it looks and scrolls like any other row.
        View sectionView = getLayoutInflater().inflate(R.layout.category_row, layoutAllCategories, false);

        TextView tvTitle = sectionView.findViewById(R.id.tvCategoryTitle);
        RecyclerView rvItems = sectionView.findViewById(R.id.rvCategoryItems);

        tvTitle.setText("Continuar Viendo");

        rvItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        NetflixHorizontalAdapter adapter = new NetflixHorizontalAdapter(items, "Continuar Viendo");
        rvItems.setAdapter(adapter);

        return sectionView;
    }

    private View createEmptyCategorySectionView(CategoryApiItem categoryItem) {
        // Inflated with attachToRoot false; the caller adds it to the container.
        View sectionView = getLayoutInflater().inflate(R.layout.category_row, layoutAllCategories, false);

        TextView tvTitle = sectionView.findViewById(R.id.tvCategoryTitle);
        RecyclerView rvItems = sectionView.findViewById(R.id.rvCategoryItems);

        // The row shows its title at once; the movie fetch below fills the list later.
        tvTitle.setText(categoryItem.getNombre());

        // Configurar RecyclerView horizontal
        rvItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // loadMoviesForCategory se encarga de actualizar el adapter cuando los datos
        // estén listos
        loadMoviesForCategory(categoryItem.getId(), categoryItem.getNombre(), rvItems);

        return sectionView;
    }

    /**
     * Builds one MovieItem per stored progress entry; keys are used as titles and values as JSON
     * objects.
     */
    private ArrayList<MovieItem> getContinueWatchingItems() {
        ArrayList<MovieItem> items = new ArrayList<>();
        Map<String, String> allEntries = WatchProgressManager.getAllRawEntries(this);
        Gson gson = new Gson();

        for (Map.Entry<String, String> entry : allEntries.entrySet()) {
            String title = entry.getKey();
            String json = entry.getValue();

            @SuppressWarnings("unchecked")
            Map<String, Object> data = gson.fromJson(json, Map.class);

            // Both stay 0 if missing or unparseable, and such entries are never filtered out
            // below.
            long position = 0;
            long duration = 0;
            try {
                // Going through String and Double accepts both 5400.0 and "5400"; the fraction is
                // truncated toward zero.
                if (data.get("position") != null) position = (long) Double.parseDouble(String.valueOf(data.get("position")));
                if (data.get("duration") != null) duration = (long) Double.parseDouble(String.valueOf(data.get("duration")));
            } catch (Exception e) {
                // Ignore parsing errors
            }

            // Filtrar si ha visto más del 95%
            if (duration > 0 && position > duration * 0.95) {
                // Entries watched past 95% are hidden: with duration 6000, the cutoff is 5700, so
                // position 5800 is skipped and 5600 is kept.
                continue;
            }

            MovieItem item = new MovieItem();
            // The display name comes from MapUtils.titleOf given the stored key and data, and it
            // is the name used for all later lookups.
            item.setName((String) MapUtils.titleOf(title, data));
            item.setUrl((String) data.get("url"));
            item.setIcono((String) data.get("icono"));
            item.setIconoHorizontal((String) data.get("iconoHorizontal"));
            
            // Populate ID
            if (data.get("movieId") != null) {
                // movieId takes priority over id when both are stored.
                item.setId(String.valueOf(data.get("movieId")));
            } else if (data.get("id") != null) {
                item.setId(String.valueOf(data.get("id")));
            }

            // Populate additional metadata
            if (data.get("anio") != null) item.setAnio(String.valueOf(data.get("anio")));
            if (data.get("genero") != null) item.setGenero(String.valueOf(data.get("genero")));
            if (data.get("descripcion") != null) item.setDescripcion(String.valueOf(data.get("descripcion")));
            if (data.get("duracion") != null) item.setDuracion(String.valueOf(data.get("duracion")));
            
            // Detect if it's a series
            boolean isSeries = false;
            // Accepts a JSON boolean or a string; Boolean.parseBoolean gives true only for "true"
            // in any case, so "yes" or 1 count as false.
            if (data.containsKey("isSeries")) {
                Object val = data.get("isSeries");
                if (val instanceof Boolean) isSeries = (Boolean) val;
                else if (val != null) isSeries = Boolean.parseBoolean(val.toString());
            }
            // Decides on click whether the series player or the movie player opens.
            item.setSeries(isSeries);
            
            // Complete fields from UnifiedMediaRepository if possible
            completeMovieFields(item);

            // Entries are added in the map's iteration order, which gives the row's order.
            items.add(item);
        }
        return items;
    }

    private void completeMovieFields(MovieItem item) {
        // Without a name there is no key to look up, so the item keeps only its stored fields.
        if (item == null || item.getName() == null) return;
        
        // Buscar en el repositorio unificado
        Object local = UnifiedMediaRepository.getMediaDetailsUnified(item.getName());
        
        // For a movie, non-empty repository text fields replace stored ones, while image URLs only
        // fill gaps.
        if (local instanceof MovieItem) {
            MovieItem m = (MovieItem) local;
            if (!TextUtils.isEmpty(m.getAnio())) item.setAnio(m.getAnio());
            if (!TextUtils.isEmpty(m.getGenero())) item.setGenero(m.getGenero());
            if (!TextUtils.isEmpty(m.getDescripcion())) item.setDescripcion(m.getDescripcion());
            if (!TextUtils.isEmpty(m.getDuracion())) item.setDuracion(m.getDuracion());
            // Take the repository ID when it has one
            if (!TextUtils.isEmpty(m.getId())) item.setId(m.getId());
            // Complete URLs if missing
            if (TextUtils.isEmpty(item.getIcono())) item.setIcono(m.getIcono());
            if (TextUtils.isEmpty(item.getIconoHorizontal())) item.setIconoHorizontal(m.getIconoHorizontal());
        } else if (local instanceof SeriesItem) {
            // Series have no duration or id here, and the horizontal image comes from the series
            // logo field.
            SeriesItem s = (SeriesItem) local;
            if (!TextUtils.isEmpty(s.getAnio())) item.setAnio(s.getAnio());
            if (!TextUtils.isEmpty(s.getGenero())) item.setGenero(s.getGenero());
            if (!TextUtils.isEmpty(s.getDescripcion())) item.setDescripcion(s.getDescripcion());
            if (TextUtils.isEmpty(item.getIcono())) item.setIcono(s.getIcono());
            if (TextUtils.isEmpty(item.getIconoHorizontal())) item.setIconoHorizontal(s.getLogoHorizontal());
        }
    }

    //---------------------------------------------------------------------------
    // 7) HERO SECTION - Dynamic display
    //---------------------------------------------------------------------------
    private void updateHero(MovieItem item) {
        // A null item leaves the hero as it was.
        if (item == null)
            return;

        // Background image
        if (!TextUtils.isEmpty(item.getIconoHorizontal())) {
            // Glide loads the image into the view asynchronously; without a horizontal image the
            // background is set to plain black.
            Glide.with(this)
                    .load(item.getIconoHorizontal())
                    .into(imageHeroBackground);
        } else {
            imageHeroBackground.setImageResource(android.R.color.black);
        }

        // Icon PNG
        if (!TextUtils.isEmpty(item.getIconpng())) {
            // The logo view is hidden when the item has no PNG, so a previous hero's logo does not
            // stay on screen.
            imageHeroIconPng.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(item.getIconpng())
                    .into(imageHeroIconPng);
        } else {
            imageHeroIconPng.setVisibility(View.GONE);
        }

        // SiNOPSIS (Solo descripción pura, sin idioma ni clasificación)
        String sinopsis = TextUtils.isEmpty(item.getDescripcion()) ? "" : item.getDescripcion();
        // The synopsis is set with no fallback text, so an item without a description clears it.
        textHeroSinopsis.setText(sinopsis);

        // Year, Genre, Duration
        heroItem = item;
        // The identity check drops late genre results: if A's lookup starts and the user moves to
        // B, heroItem is B when A's answer arrives, so A's info is not drawn over B.
        Runnable showInfo = () -> {
            if (item == heroItem) showHeroInfo(item);
        };
        // Draws the info line at once with whatever fields the item already has.
        showInfo.run();

        // Sincronización de géneros específica para el HERO cuando falta el género
        if (TextUtils.isEmpty(item.getGenero()) || "null".equalsIgnoreCase(item.getGenero())
                || "N/A".equalsIgnoreCase(item.getGenero())) {
            // The lookup needs both ids; on success the genre is stored on the item, so later
            // focuses on it skip the lookup, while on failure every focus asks again.
            String androidId = getAndroidId();
            String movieId = item.getId();
            if (!TextUtils.isEmpty(androidId) && !TextUtils.isEmpty(movieId)) {
                executorService.execute(() -> fetchHeroGenres(androidId, movieId, item, showInfo));
            }
        }
    }

    private void showHeroInfo(MovieItem item) {
        // Limpieza de datos para evitar mostrar "null" o vacío
        String anio = !TextUtils.isEmpty(item.getAnio()) && !"null".equals(item.getAnio()) ? item.getAnio() : "N/A";
        String genero = !TextUtils.isEmpty(item.getGenero()) && !"null".equals(item.getGenero()) ? item.getGenero()
                : "N/A";
        String duracion = !TextUtils.isEmpty(item.getDuracion()) && !"null".equals(item.getDuracion())
                ? item.getDuracion()
                : "N/A";

        // Formato minimalista estilo Netflix: Año | Género | Duración | HD
        String infoText = anio + " | " + genero + " | " + duracion + " | HD";

        // The info line always ends with the literal "HD".
        textHeroInfo.setText(infoText);
    }

    /**
     * Runs on a pool thread, joins the returned genre names and hands actionOnUi to the UI thread,
     * which redraws only if the item is still the hero.
     */
    private void fetchHeroGenres(String androidId, String movieId, final MovieItem item, final Runnable actionOnUi) {
        try {
            // This endpoint is built inline rather than from a constant, with both ids
            // URL-encoded.
            String url = "https://media.example/api/getGeneroPeli.php?android_id=" + URLEncoder.encode(androidId, "UTF-8")
                    + "&idPeli=" + URLEncoder.encode(movieId, "UTF-8");
            String response = httpGet(url);
            if (response != null) {
                JSONObject jsonResponse = new JSONObject(response);
                if ("success".equalsIgnoreCase(jsonResponse.optString("status"))) {
                    JSONArray dataArray = jsonResponse.optJSONArray("data");
                    // A missing or empty data array leaves the genre unset, so the hero keeps
                    // showing N/A.
                    if (dataArray != null && dataArray.length() > 0) {
                        StringBuilder generosBuilder = new StringBuilder();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Names are joined with ", " and empty ones skipped: Drama, an empty
                            // name and Acción give "Drama, Acción".
                            String nombreGenero = dataArray.getJSONObject(i).optString("nombre", "");
                            if (!TextUtils.isEmpty(nombreGenero)) {
                                if (generosBuilder.length() > 0)
                                    generosBuilder.append(", ");
                                generosBuilder.append(nombreGenero);
                            }
                        }
                        if (generosBuilder.length() > 0) {
                            // Written from the worker thread onto the item the hero and the row
                            // adapters share.
                            item.setGenero(generosBuilder.toString());
                            // Actualizamos tanto el mapa local como el global para consistencia
                            allMoviesMap.put(item.getName(), item);
                            if (UnifiedMediaRepository.allMoviesMap != null) {
                                UnifiedMediaRepository.allMoviesMap.put(item.getName(), item);
                            }
                            // Posted only when at least one genre name was found.
                            runOnUiThread(actionOnUi);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG_AUDIT, "Error obteniendo géneros para el hero: " + e.getMessage());
        }
    }

    //---------------------------------------------------------------------------
    // 8) NAVIGATION
    //---------------------------------------------------------------------------
    private boolean handleMenuKey(View v, int keyCode, KeyEvent event) {
        // Only DPAD right on key-down is consumed; other keys return false so focus moves up and
        // down the menu as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                setMenuExpanded(false);

                if (lastFocusedPoster != null) {
                    lastFocusedPoster.requestFocus();
                } else {
                    // With no poster focused yet, focus goes to the main container.
                    layoutMainContainer.requestFocus();
                }
                return true;
            }
        }
        return false;
    }

    private void openHomeScreen(View v) {
        // Home and Series finish this activity after launching; Search does not, so back returns
        // here.
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target already in the stack
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void openSearchScreen(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void openSeriesScreen(View v) {
        Intent intent = new Intent(this, Series.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    //---------------------------------------------------------------------------
    // 9) LOGOUT
    //---------------------------------------------------------------------------
    private void confirmLogout(View v) {
        // Logout always asks for confirmation first.
        cerrarSesion();
    }

    private void cerrarSesion() {
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        // The stored email, when present, is shown so the user sees which account is signing out.
        String email = prefs.getString("userEmail", "");

        String mensaje = TextUtils.isEmpty(email)
                ? "¿Estás seguro que deseas cerrar sesión?"
                : "Sesión iniciada como:\n" + email + "\n\n¿Estás seguro que deseas cerrar sesión?";

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Cerrar sesión");
        builder.setMessage(mensaje);
        builder.setPositiveButton("Cerrar sesión", (d, w) -> ejecutarCierreSesion());
        builder.setNegativeButton("Cancelar", (d, w) -> d.dismiss());
        builder.create().show();
    }

    private void ejecutarCierreSesion() {
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        // Clears every LoginPrefs key, including android_id, so getAndroidId returns an empty
        // string after logout.
        prefs.edit().clear().apply();

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so back from login cannot return to
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    //---------------------------------------------------------------------------
    // 10) UTILITIES
    //---------------------------------------------------------------------------
    private String getAndroidId() {
        // Returns "" when no id is stored; every caller checks it with TextUtils.isEmpty before
        // building a URL.
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        return prefs.getString("android_id", "");
    }

    private void showToast(String msg) {
        // Posting to the UI thread lets the pool workers report errors through this method.
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // BACK and ESCAPE are consumed here on key-down, so the menu closing and the double-press
        // exit in onBackPressed run from this path.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK || keyCode == android.view.KeyEvent.KEYCODE_ESCAPE) {
            if (isMenuExpanded) {
                setMenuExpanded(false);
                if (lastFocusedPoster != null) {
                    lastFocusedPoster.requestFocus();
                }
                return true; // Consumed
            } else {
                onBackPressed(); // Will handle double-tap exit
                return true; // Consumed
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the body with a '\n' after each line, or null on any exception, including the
     * IOException getInputStream throws for HTTP error codes of 400 and above.
     */
    private String httpGet(String urlStr) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            // The URL passes through ServerOrigin.apply before it is opened.
            URL url = new URL(ServerOrigin.apply(urlStr));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Each phase gets 8 seconds, so one slow request can hold a pool thread for about 16
            // seconds.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.connect();

            // InputStreamReader with no charset uses the platform default, which is UTF-8 on
            // Android.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
            return response.toString();
        } catch (Exception e) {
            Log.e(TAG, "httpGet Error: " + e.getMessage());
            return null;
        } finally {
            // The connection and reader are released on success and on failure alike.
            if (connection != null)
                connection.disconnect();
            if (reader != null)
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
        }
    }

    //---------------------------------------------------------------------------
    // DATA MODELS
    //---------------------------------------------------------------------------
    public static class CategoryResponseWrapper {
        /**
         * Gson fills fields by these JSON names; any field missing from the reply stays null,
         * which callers check.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("mensaje")
        private String mensaje;
        @SerializedName("data")
        private ArrayList<CategoryApiItem> data;

        public String getStatus() {
            return status;
        }

        public String getMensaje() {
            return mensaje;
        }

        public ArrayList<CategoryApiItem> getData() {
            return data;
        }
    }

    /**
     * Same shape as the category reply, with a list of movies under data.
     */
    public static class MovieResponseWrapper {
        @SerializedName("status")
        private String status;
        @SerializedName("mensaje")
        private String mensaje;
        @SerializedName("data")
        private ArrayList<MovieItem> data;

        public String getStatus() {
            return status;
        }

        public String getMensaje() {
            return mensaje;
        }

        public ArrayList<MovieItem> getData() {
            return data;
        }
    }

    /**
     * The id is sent as idGenero when the row's movies are fetched, and the name is the row title.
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

    //---------------------------------------------------------------------------
    // ADAPTER - RecyclerView for movie cards
    //---------------------------------------------------------------------------
    public class NetflixHorizontalAdapter extends RecyclerView.Adapter<NetflixHorizontalAdapter.ViewHolder> {
        /**
         * Holds the list it is given without copying it, so the long-click removal changes that
         * same list.
         */
        private final ArrayList<MovieItem> itemList;
        private final String categoryName;

        public NetflixHorizontalAdapter(ArrayList<MovieItem> items, String categoryName) {
            this.itemList = items;
            this.categoryName = categoryName;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false; RecyclerView attaches the view itself.
            View v = getLayoutInflater().inflate(R.layout.item_movie_card, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Position indexes the shuffled list that the adapter holds.
            holder.bind(itemList.get(position));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imagePoster;

            /**
             * Listeners are set once per holder and read the current adapter position when they
             * fire, so they stay right after recycling.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                imagePoster = itemView.findViewById(R.id.imagePoster);
                TextView tvPosterTitle = itemView.findViewById(R.id.tvPosterTitle);
                if (tvPosterTitle != null) {
                    // The card shows the image only; the title text is hidden if the layout has
                    // one.
                    tvPosterTitle.setVisibility(View.GONE);
                }

                // Cards must be focusable for DPAD navigation, because focus drives the hero.
                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(true);

                itemView.setOnFocusChangeListener((v, hasFocus) -> handleItemFocus(itemView, v, hasFocus));
                itemView.setOnKeyListener((v, keyCode, event) -> handleItemKey(v, keyCode, event));
                itemView.setOnLongClickListener(v -> handleItemLongClick(v));
                itemView.setOnClickListener(v -> handleItemClick(v));
            }

            /**
             * Focusing a poster redraws the hero and remembers the poster for returning from the
             * menu; losing focus only clears the highlight.
             */
            private void handleItemFocus(View itemView, View v, boolean hasFocus) {
                applyMenuFocusBackground(v, hasFocus);

                if (hasFocus) {
                    // NO_POSITION occurs while a holder is being removed or rebound, and then the
                    // hero is left as it was.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        updateHero(itemList.get(pos));
                    }
                    lastFocusedPoster = itemView;
                }
            }

            /**
             * Only DPAD left on a row's first poster opens the menu and focuses option 2; other
             * keys, or left while the menu is already open, go to default handling.
             */
            private boolean handleItemKey(View v, int keyCode, android.view.KeyEvent event) {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    int position = getAdapterPosition();
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                        if (!isMenuExpanded) {
                            setMenuExpanded(true);
                            layoutMenuOpcion2.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }

            /**
             * Only in the continue-watching row does a long press remove the title; in other rows
             * it returns false and the default long-press handling runs.
             */
            private boolean handleItemLongClick(View v) {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && "Continuar Viendo".equalsIgnoreCase(categoryName)) {
                    MovieItem item = itemList.get(pos);
                    // Progress is deleted from storage first, so the next refresh does not bring
                    // the item back.
                    WatchProgressManager.removeProgress(PeliSeriesNetflixActivity.this, item.getName());
                    itemList.remove(pos);
                    notifyItemRemoved(pos);
                    // Items after pos shift down one, so their positions are rebound.
                    notifyItemRangeChanged(pos, itemList.size());
                    showToast("Eliminado de Continuar Viendo");
                    if (itemList.isEmpty()) {
                        // The row is empty on screen, so the refresh re-reads storage and removes
                        // the row if no entries remain.
                        refreshContinueWatchingSection();
                    } else {
                        // The hero moves to the item before the removed one: removing index 3
                        // shows index 2, and removing index 0 shows the item that moved into index
                        // 0.
                        updateHero(itemList.get(Math.max(0, pos - 1)));
                    }
                    return true;
                }
                return false;
            }

            /**
             * Three routes: continue-watching series go to the series player, continue-watching
             * movies to the movie player, and category posters to MiniPlayerMovies.
             */
            private void handleItemClick(View v) {
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                MovieItem clicked = itemList.get(pos);

                if ("Continuar Viendo".equalsIgnoreCase(categoryName)) {
                    if (clicked.isSeries()) {
                        // Si es una serie, abrir el reproductor de series
                        Intent i = new Intent(PeliSeriesNetflixActivity.this, FullScreenPlayerActivitySeries.class);
                        i.putExtra("seriesTitle", clicked.getName());
                        i.putExtra("seriesPoster", clicked.getIcono());
                        
                        // Necesitamos datos de capítulos para poder navegar, intentamos recuperarlos de WatchProgressManager
                        String rawJson = WatchProgressManager.getAllRawEntries(PeliSeriesNetflixActivity.this).get(clicked.getName());
                        // Progress for the title is read again so the series player gets the
                        // stored episode list and index; without an entry it gets only title and
                        // poster.
                        if (rawJson != null) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> data = new Gson().fromJson(rawJson, Map.class);
                            // Cast to String, so the stored episode list is expected as a JSON
                            // string, not a nested object.
                            String episodesJson = (String) data.get("episodesJson");
                            int startIndex = 0;
                            try {
                                // The index goes through Double because Gson stores numbers as
                                // Double; if parsing fails, playback starts at episode 0.
                                startIndex = (int) Double.parseDouble(String.valueOf(MapUtils.episodeIndexOf(data)));
                            } catch (Exception e) {
                                // Ignore
                            }
                            i.putExtra("episodesJson", episodesJson);
                            i.putExtra("currentEpisodeIndex", startIndex);
                        }
                        startActivity(i);
                    } else {
                        // Si es película, usar FullScreenPlayerActivity
                        Intent i = new Intent(PeliSeriesNetflixActivity.this, FullScreenPlayerActivity.class);
                        i.putExtra("movieId", clicked.getId());
                        i.putExtra("movieTitle", clicked.getName());
                        i.putExtra("movieUrl", clicked.getUrl());
                        i.putExtra("movieIcon", clicked.getIcono());
                        i.putExtra("movieIconHorizontal", clicked.getIconoHorizontal());
                        i.putExtra("movieDescription", clicked.getDescripcion());
                        i.putExtra("movieAnio", clicked.getAnio());
                        i.putExtra("movieGenero", clicked.getGenero());
                        // The whole row list goes to the player as JSON.
                        i.putExtra("categorySamplesJson", new Gson().toJson(itemList));
                        startActivity(i);
                    }
                } else {
                    // Caso normal (categorías de películas): Usar MiniPlayerMovies
                    Intent miniPlay = new Intent(PeliSeriesNetflixActivity.this, MiniPlayerMovies.class);
                    miniPlay.putExtra("movieId", clicked.getId());
                    miniPlay.putExtra("movieTitle", clicked.getName());
                    miniPlay.putExtra("movieUrl", clicked.getUrl());
                    miniPlay.putExtra("movieIcon", clicked.getIcono());
                    miniPlay.putExtra("movieIconHorizontal", clicked.getIconoHorizontal());
                    miniPlay.putExtra("movieDescription", clicked.getDescripcion());
                    miniPlay.putExtra("movieAnio", clicked.getAnio());
                    miniPlay.putExtra("movieGenero", clicked.getGenero());
                    // Same extras as the movie player gets, sent to the detail screen instead.
                    miniPlay.putExtra("categorySamplesJson", new Gson().toJson(itemList));
                    startActivity(miniPlay);
                }
            }

            public void bind(MovieItem item) {
                // Prefers the vertical icon and falls back to the horizontal one; the gallery
                // placeholder shows while Glide loads.
                String urlToLoad = TextUtils.isEmpty(item.getIcono()) ? item.getIconoHorizontal() : item.getIcono();

                Glide.with(itemView.getContext())
                        .load(urlToLoad)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .into(imagePoster);
            }
        }
    }

}
