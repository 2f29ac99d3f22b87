/*
 * Builds a home screen of poster rows for D-pad navigation, with a hero header above them and a
 * collapsible left menu beside them. Each onResume clears the rows and rebuilds them. A "Continuar
 * Viendo" row is built at once from stored watch progress, and three more rows come from HTTP
 * requests made on worker threads. Each worker posts its result back with runOnUiThread and
 * carries the homeLoadCount value from when it started, so a reply from an older load is dropped.
 * Focusing a card updates the hero, which may start a genre lookup that applies only while
 * heroMovie is still that item. lastFocusedPoster lets the menu and BACK key return focus to the
 * last card.
 */
package com.example.myapplication;

import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import unnamed.MapUtils;
import unnamed.SessionChecker;

/**
 * The view fields are bound in initViews during onCreate. Code on the worker threads hands its
 * results to the main thread through runOnUiThread before any view is changed.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Shown while there are rows; showEmptyState hides it and shows textEmptyState instead, and
     * hideEmptyState reverses that.
     */
    private ScrollView scrollCategories;
    /**
     * Holds one inflated category row per child, in display order. The insert logic in the apply
     * methods finds rows by the text of their tvCategoryTitle.
     */
    private LinearLayout layoutAllCategories;
    private TextView textEmptyState;
    
    // Menú Izquierdo
    private LinearLayout layoutMenuOpcion1, layoutMenuOpcion2, layoutMenuOpcion3, layoutMenuOpcion4, layoutMenuOpcion5, layoutLeftMenu;
    /**
     * The text labels are only visible while the menu is expanded; collapsed, only the option
     * containers remain at the narrow width.
     */
    private TextView textOpcion1, textOpcion2, textOpcion3, textOpcion4, textOpcion5;
    /**
     * Mirrors the last setMenuExpanded call; onBackPressed and onKeyDown read it to decide whether
     * BACK, ESC or RIGHT only close the menu.
     */
    private boolean isMenuExpanded = false;

    // Hero Header
    private ImageView imageHeroBackground;
    /**
     * Hero header views; updateHero fills them from the focused or chosen item, and showEmptyState
     * blanks them.
     */
    private android.view.View viewHeroGradient;
    private ImageView imageHeroIconPng;
    private TextView textHeroInfo;
    private TextView textHeroSinopsis;
    
    // Contenedor Principal
    private LinearLayout layoutMainContainer;

    // Mapa global de todas las películas cargadas para enlazarlas
    private final Map<String, MovieItem> allMoviesMap = new ConcurrentHashMap<>();

    /** Counts the loads of loadHomeContent, so the replies of an earlier load are dropped. */
    private int homeLoadCount = 0;

    /** The item the hero shows, so a late genre lookup for another item leaves it alone. */
    private MovieItem heroMovie;

    /**
     * Each row endpoint gets the stored android_id as a URL-encoded query parameter and replies in
     * the MovieResponseWrapper shape.
     */
    private static final String BASE_URL_NEW_PELIS = "https://api.media.example/api/getNewPelis.php";
    private static final String BASE_URL_TOP_PELIS = "https://api.media.example/api/getTopPelis.php";
    private static final String BASE_URL_TOP_SERIES = "https://api.media.example/api/getTopSeries.php";

    private static final String TAG = "HomeActivity";
    /**
     * Tag for the hero log lines in updateHero and for errors from the genre lookup.
     */
    private static final String TAG_AUDIT = "AUDIT_HERO_HOME";

    // --- WRAPPER PARA JSON ---
    public static class MovieResponseWrapper {
        /**
         * Gson fills these fields from the JSON keys named in the annotations. A loader accepts a
         * reply only when status equals "success", ignoring case, and data is non-null.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("mensaje")
        private String mensaje;

        @SerializedName("data")
        private ArrayList<MovieItem> data;

        public String getStatus() { return status; }
        public String getMensaje() { return mensaje; }
        public ArrayList<MovieItem> getData() { return data; }
    }

    // --- ADAPTADOR PARA CATEGORÍA HORIZONTAL (NETFLIX STYLE) ---
    public class NetflixHorizontalAdapter extends RecyclerView.Adapter<NetflixHorizontalAdapter.ViewHolder> {
        /**
         * Kept by reference, so the long-click removal edits the caller's list itself; the click
         * handlers also serialize this live list.
         */
        private final ArrayList<MovieItem> itemList;
        /**
         * Row title, which also picks the behaviour: "Continuar Viendo" cards play directly and
         * allow long-click removal, and "Series más vistas" cards always open the series detail.
         */
        private final String categoryName;

        public NetflixHorizontalAdapter(ArrayList<MovieItem> itemList, String categoryName) {
            this.itemList = itemList;
            this.categoryName = categoryName;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the card itself; the parent is
            // passed only so the card's layout params are resolved against it.
            View view = getLayoutInflater().inflate(R.layout.item_netflix_card, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The whole binding is the poster image; the listeners live in the ViewHolder
            // constructor.
            MovieItem item = itemList.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Listeners are set once per holder and read getAdapterPosition when the event fires, so a
         * recycled or shifted holder still acts on the item it shows at that moment.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imagePoster;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Focusable in touch mode as well, so D-pad focus can land on the card and the
                // focus listener below fires.
                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(true);
                imagePoster = itemView.findViewById(R.id.imagePoster);

                // Ocultar el texto en la tarjeta ya que no se debe mostrar en la vista general de posters
                TextView textName = itemView.findViewById(R.id.textName);
                // The card layout may not contain textName, hence the null check before hiding it.
                if (textName != null) {
                    textName.setVisibility(View.GONE);
                }

                // Focus Change
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    // The focus border follows focus on every change, in both directions.
                    v.setBackgroundResource(hasFocus ? R.drawable.bg_netflix_focus : android.R.color.transparent);
                    // Only on gaining focus does the hero switch to this item, which may start a
                    // genre request per focus move. lastFocusedPoster records this card so the
                    // menu's RIGHT key and BACK can come back to it.
                    if (hasFocus) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the holder is being removed or the adapter has not
                        // laid out yet, so there is no item to show.
                        if (pos != RecyclerView.NO_POSITION) {
                            MovieItem item = itemList.get(pos);
                            updateHero(item);
                        }
                        // Guardar elemento actual para volver desde el menú
                        lastFocusedPoster = itemView;
                    }
                });

                // KeyPress handling: Left navigate into menu
                itemView.setOnKeyListener((v, keyCode, event) -> {
                    // Only the key-down half is handled; the matching ACTION_UP falls through to
                    // the final return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // LEFT from the first card opens the menu. LEFT from any other card
                            // returns false, so the RecyclerView moves focus to the previous card
                            // as usual.
                            if (getAdapterPosition() == 0) {
                                setMenuExpanded(true);
                                // post defers the focus request until after this key event is
                                // handled and the width change from setMenuExpanded has been
                                // requested.
                                layoutMenuOpcion1.post(() -> layoutMenuOpcion1.requestFocus());
                                return true;
                            }
                        }
                    }
                    // Unhandled keys return false so the default focus search and the activity's
                    // onKeyDown still see them.
                    return false;
                });

                // Long Click handling: Eliminar de "Continuar Viendo"
                itemView.setOnLongClickListener(v -> {
                    // Long press acts only in the "Continuar Viendo" row; elsewhere it returns
                    // false and the press is not consumed.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if ("Continuar Viendo".equalsIgnoreCase(categoryName)) {
                            MovieItem item = itemList.get(pos);
                            // Drops the stored progress under the item's name, then removes the
                            // card from the list that backs this row.
                            WatchProgressManager.removeProgress(HomeActivity.this, item.getName());
                            itemList.remove(pos);
                            notifyItemRemoved(pos);
                            // For example, removing index 2 of 5 leaves 4 items, and this call
                            // rebinds from index 2 onward, where the cards have shifted left by
                            // one.
                            notifyItemRangeChanged(pos, itemList.size());
                            showToast("Eliminado de Continuar Viendo");
                            
                            // Si la lista queda vacía, recargar para cambiar el héroe
                            if (itemList.isEmpty()) {
                                // loadHomeContent rebuilds every row and raises homeLoadCount, so
                                // replies still in flight from the previous load are ignored.
                                loadHomeContent();
                            } else {
                                // Shows the card before the removed one, or the new first card
                                // when index 0 was removed: pos 0 gives max(0, -1) = 0.
                                updateHero(itemList.get(Math.max(0, pos - 1)));
                            }
                            return true;
                        }
                    }
                    return false;
                });

                // Clic handling: Video preview / Full detail
                itemView.setOnClickListener(v -> {
                    int pos = getAdapterPosition();
                    // The click can arrive while the holder is detached from a position; nothing
                    // is opened then.
                    if (pos == RecyclerView.NO_POSITION) return;
                    
                    MovieItem item = itemList.get(pos);

                    // Cards in this row resume playback directly. Cards in other rows open a
                    // detail screen first.
                    if ("Continuar Viendo".equalsIgnoreCase(categoryName)) {
                        if (item.isSeries()) {
                            Intent intent = new Intent(HomeActivity.this, FullScreenPlayerActivitySeries.class);
                            intent.putExtra("seriesTitle", item.getName());
                            intent.putExtra("seriesPoster", item.getIcono());
                            Map<String, String> allProgress = WatchProgressManager.getAllRawEntries(HomeActivity.this);
                            String raw = allProgress.get(item.getName());
                            // Without a stored entry, the series player gets only the title and
                            // poster extras.
                            if (raw != null) {
                                // Gson turns JSON numbers in an untyped Map into Double, which is
                                // why the index below is parsed as a double and truncated; for
                                // example 3.0 becomes "3.0", then 3.0, then 3. Any failure leaves
                                // the index at 0.
                                Map<String, Object> data = new Gson().fromJson(raw, Map.class);
                                String episodesJson = (String) data.get("episodesJson");
                                int currentIndex = 0;
                                try {
                                    currentIndex = (int) Double.parseDouble(String.valueOf(MapUtils.episodeIndexOf(data)));
                                } catch (Exception ignored) {}
                                intent.putExtra("episodesJson", episodesJson);
                                intent.putExtra("currentEpisodeIndex", currentIndex);
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, FullScreenPlayerActivity.class);
                            intent.putExtra("movieId", item.getId());
                            intent.putExtra("movieTitle", item.getName());
                            intent.putExtra("movieUrl", item.getUrl());
                            intent.putExtra("movieIcon", item.getIcono());
                            intent.putExtra("movieIconHorizontal", item.getIconoHorizontal());
                            intent.putExtra("movieDescription", item.getDescripcion());
                            intent.putExtra("movieAnio", item.getAnio());
                            intent.putExtra("movieGenero", item.getGenero());
                            // The whole current row is passed along as JSON, so the player
                            // receives the list as it stands at click time.
                            intent.putExtra("categorySamplesJson", new Gson().toJson(itemList));
                            startActivity(intent);
                        }
                    } else {
                        // Para cualquier otra categoría, abrimos la vista detalle del MiniPlayer
                        if (item.isSeries() || "Series más vistas".equalsIgnoreCase(categoryName) || "SERIE".equalsIgnoreCase(item.getType())) {
                            Intent intent = new Intent(HomeActivity.this, MiniPlayerSeries.class);
                            // The repository result is serialized whatever its type. When the
                            // lookup returns null, the card's own item is sent instead.
                            Object allDetailSeries = UnifiedMediaRepository.getMediaDetailsUnified(item.getName());
                            if (allDetailSeries != null) {
                                intent.putExtra("seriesJson", new Gson().toJson(allDetailSeries));
                            } else {
                                intent.putExtra("seriesJson", new Gson().toJson(item));
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, MiniPlayerMovies.class);
                            intent.putExtra("movieId", item.getId());
                            intent.putExtra("movieTitle", item.getName());
                            intent.putExtra("movieUrl", item.getUrl());
                            intent.putExtra("movieIcon", item.getIcono());
                            intent.putExtra("movieIconHorizontal", item.getIconoHorizontal());
                            intent.putExtra("movieDescription", item.getDescripcion());
                            intent.putExtra("movieAnio", item.getAnio());
                            intent.putExtra("movieGenero", item.getGenero());
                            intent.putExtra("categorySamplesJson", new Gson().toJson(itemList));
                            startActivity(intent);
                        }
                    }
                });
            }

            public void bind(MovieItem item) {
                // Prefers the vertical icon and falls back to the horizontal image only when icono
                // is null or empty; the placeholder shows until Glide has loaded the image.
                String imgUrl = TextUtils.isEmpty(item.getIcono()) ? item.getIconoHorizontal() : item.getIcono();
                Glide.with(itemView.getContext())
                        .load(imgUrl)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .into(imagePoster);
            }
        }
    }

    /**
     * Shared by all five menu options. RIGHT closes the menu and returns focus to the last card,
     * or to the main container when no card is recorded, as after loadHomeContent clears it.
     */
    private View.OnKeyListener menuKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled, and other keys return false so D-pad UP and DOWN still
            // move between the menu options.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    setMenuExpanded(false);
                    if (lastFocusedPoster != null) {
                        lastFocusedPoster.requestFocus();
                    } else {
                        layoutMainContainer.requestFocus();
                    }
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // The screen draws its own header, so the action bar is hidden whenever one is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // initViews must run first, because setupMenuListeners attaches listeners to the option
        // views it finds. Row content is not loaded here but in onResume.
        initViews();
        setupMenuListeners();
    }

    private void initViews() {
        layoutLeftMenu = findViewById(R.id.layoutLeftMenu);
        layoutMenuOpcion1 = findViewById(R.id.layoutMenuOpcion1);
        layoutMenuOpcion2 = findViewById(R.id.layoutMenuOpcion2);
        layoutMenuOpcion3 = findViewById(R.id.layoutMenuOpcion3);
        layoutMenuOpcion4 = findViewById(R.id.layoutMenuOpcion4);
        layoutMenuOpcion5 = findViewById(R.id.layoutMenuOpcion5);

        // Each label is looked up inside its own option container.
        textOpcion1 = layoutMenuOpcion1.findViewById(R.id.textOpcion1);
        textOpcion2 = layoutMenuOpcion2.findViewById(R.id.textOpcion2);
        textOpcion3 = layoutMenuOpcion3.findViewById(R.id.textOpcion3);
        textOpcion4 = layoutMenuOpcion4.findViewById(R.id.textOpcion4);
        textOpcion5 = layoutMenuOpcion5.findViewById(R.id.textOpcion5);

        // Starts collapsed; this needs layoutLeftMenu and the five text fields already bound
        // above.
        setMenuExpanded(false);

        // Every option gets the same focus border that the poster cards use.
        applyFocusBorderToMenu(layoutMenuOpcion1);
        applyFocusBorderToMenu(layoutMenuOpcion2);
        applyFocusBorderToMenu(layoutMenuOpcion3);
        applyFocusBorderToMenu(layoutMenuOpcion4);
        applyFocusBorderToMenu(layoutMenuOpcion5);

        layoutMainContainer = findViewById(R.id.layoutMainContainer);

        imageHeroBackground = findViewById(R.id.imageHeroBackground);
        viewHeroGradient = findViewById(R.id.viewHeroGradient);
        imageHeroIconPng = findViewById(R.id.imageHeroIconPng);
        textHeroInfo = findViewById(R.id.textHeroInfo);
        textHeroSinopsis = findViewById(R.id.textHeroSinopsis);

        scrollCategories = findViewById(R.id.scrollCategories);
        layoutAllCategories = findViewById(R.id.layoutAllCategories);
        textEmptyState = findViewById(R.id.textEmptyState);
    }

    /**
     * Makes the view reachable by D-pad and swaps its background on each focus change.
     */
    private void applyFocusBorderToMenu(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnFocusChangeListener((v, hasFocus) -> applyMenuFocusBackground(v, hasFocus));
    }

    private static void applyMenuFocusBackground(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.bg_netflix_focus);
        } else {
            view.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Applies one of two fixed menu states: labels and width from the dimension resources, and a
     * background. Expanded uses the gradient drawable; collapsed uses a black of alpha 0xB0, which
     * is 176 of 255, about 69% opaque.
     */
    private void setMenuExpanded(boolean expanded) {
        this.isMenuExpanded = expanded;
        int visibility = expanded ? View.VISIBLE : View.GONE;
        textOpcion1.setVisibility(visibility);
        textOpcion2.setVisibility(visibility);
        textOpcion3.setVisibility(visibility);
        textOpcion4.setVisibility(visibility);
        textOpcion5.setVisibility(visibility);

        ViewGroup.LayoutParams params = layoutLeftMenu.getLayoutParams();
        if (expanded) {
            // getDimension returns pixels as a float; the cast truncates any fraction.
            params.width = (int) getResources().getDimension(R.dimen.menu_width_expanded);
            layoutLeftMenu.setBackgroundResource(R.drawable.bg_menu_glass_gradient);
        } else {
            params.width = (int) getResources().getDimension(R.dimen.menu_width_collapsed);
            layoutLeftMenu.setBackgroundColor(0xB0000000); // Negro semitransparente
        }
        // The width was changed on the params object in place; setting the params again requests a
        // new layout so the change shows.
        layoutLeftMenu.setLayoutParams(params);
    }

    /**
     * Options 2 to 5 get click actions, option 1 gets none, and all five get the shared RIGHT-key
     * listener.
     */
    private void setupMenuListeners() {
        // Opción 2
        layoutMenuOpcion2.setOnClickListener(this::openPeliSeriesScreen);
        // Opción 3
        layoutMenuOpcion3.setOnClickListener(this::openSeriesScreen);
        // Opción 4
        layoutMenuOpcion4.setOnClickListener(this::openSearch);
        // Opción 5
        layoutMenuOpcion5.setOnClickListener(this::promptLogout);

        // DPAD derecha sobre las opciones del menú: cerrar el menú y volver al contenido
        layoutMenuOpcion1.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion2.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion3.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion4.setOnKeyListener(menuKeyListener);
        layoutMenuOpcion5.setOnKeyListener(menuKeyListener);
    }

    @Override
    public void onBackPressed() {
        if (isMenuExpanded) {
            setMenuExpanded(false);
            if (lastFocusedPoster != null) {
                lastFocusedPoster.requestFocus();
            }
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Presione nuevamente atrás para salir", Toast.LENGTH_SHORT).show();
            // The no-argument Handler uses the main looper of the calling thread, and after 2000
            // ms the flag is cleared, so the second press must come within two seconds.
            new Handler().postDelayed(this::resetDoubleBackFlag, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isMenuExpanded) {
            setMenuExpanded(false);
            // isShown guards against a recorded card that has been detached or hidden;
            // scrollCategories then takes focus instead.
            if (lastFocusedPoster != null && lastFocusedPoster.isShown()) {
                lastFocusedPoster.requestFocus();
            } else {
                scrollCategories.requestFocus();
            }
            return true;
        }

        // BACK and ESC are always consumed here. With the menu open they only close it; otherwise
        // they go through onBackPressed and its two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (isMenuExpanded) {
                setMenuExpanded(false);
                if (lastFocusedPoster != null && lastFocusedPoster.isShown()) {
                    lastFocusedPoster.requestFocus();
                }
                return true;
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the first BACK and cleared by resetDoubleBackFlag two seconds later.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private void resetDoubleBackFlag() {
        doubleBackToExitPressedOnce = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        new SessionChecker(this).check();
        
        // Limpiar la vista y cargar el contenido unificado
        loadHomeContent();
    }

    /**
     * The counter is raised first, so every worker started earlier holds an older value and its
     * reply is dropped. The old rows are removed before anything new is added.
     */
    private void loadHomeContent() {
        homeLoadCount++;
        layoutAllCategories.removeAllViews();
        // The recorded card belonged to a row that was just removed.
        lastFocusedPoster = null;
        
        // Undoes an empty state left by the previous load before new rows arrive.
        hideEmptyState();

        // Cargar categoría de Continuar Viendo si existe
        boolean hasContinueWatching = false;
        ArrayList<MovieItem> continueList = getContinueWatchingItems();
        // The progress row goes in first, at index 0, and takes the hero. Passing
        // hasContinueWatching as keepExistingHero keeps the loaders from replacing that hero or
        // taking focus.
        if (!continueList.isEmpty()) {
            View catView = createCategorySectionView("Continuar Viendo", continueList);
            layoutAllCategories.addView(catView);
            updateHero(continueList.get(0));
            hasContinueWatching = true;
            
            RecyclerView rv = catView.findViewById(R.id.rvCategoryItems);
            // With a progress row present, this is the only row that requests focus during this
            // load.
            requestFocusIfNecessary(rv);
        }

        // 1. Cargar Top Películas
        loadTopPelisApi(hasContinueWatching);

        // 2. Cargar Top Series
        loadTopSeriesApi(hasContinueWatching);

        // 3. Cargar Películas Nuevas
        loadNewPelisApi(hasContinueWatching);
    }

    private ArrayList<MovieItem> getContinueWatchingItems() {
        // Builds one card per stored progress entry, skipping finished ones, and fills missing
        // details from the repository.
        ArrayList<MovieItem> items = new ArrayList<>();
        Map<String, String> allProgress = WatchProgressManager.getAllRawEntries(this);
        
        for (Map.Entry<String, String> entry : allProgress.entrySet()) {
            String title = entry.getKey();
            String rawValue = entry.getValue();
            
            Map<String, Object> data = new Gson().fromJson(rawValue, Map.class);
            
            // Validación de posición y duración
            long position = 0;
            long duration = 0;
            try {
                if (data.get("position") != null) {
                    // Stored numbers come back from Gson as Double, so they go through a string
                    // and parseDouble and are truncated to long.
                    position = (long) Double.parseDouble(String.valueOf(data.get("position")));
                }
                if (data.get("duration") != null) {
                    duration = (long) Double.parseDouble(String.valueOf(data.get("duration")));
                }
            } catch (Exception e) {
                // Ignorar errores de parseo de progreso
            }
            
            // Si ha visto más del 95%, se considera completado
            if (duration > 0 && position > duration * 0.95) {
                continue;
            }
            
            MovieItem item = new MovieItem();
            item.setName((String) MapUtils.titleOf(title, data));
            item.setUrl((String) data.get("url"));
            item.setIcono((String) data.get("icono"));
            item.setIconoHorizontal((String) data.get("iconoHorizontal"));
            
            // movieId is preferred; the plain id key is used only when movieId is missing.
            if (data.get("movieId") != null) {
                item.setId(String.valueOf(data.get("movieId")));
            } else if (data.get("id") != null) {
                item.setId(String.valueOf(data.get("id")));
            }
            if (data.get("anio") != null) {
                item.setAnio(String.valueOf(data.get("anio")));
            }
            if (data.get("genero") != null) {
                item.setGenero(String.valueOf(data.get("genero")));
            }
            if (data.get("descripcion") != null) {
                item.setDescripcion(String.valueOf(data.get("descripcion")));
            }
            if (data.get("duracion") != null) {
                item.setDuracion(String.valueOf(data.get("duracion")));
            }
            
            // Determinar si es una serie por las llaves de progreso
            boolean isSeriesValue = false;
            // The flag may be stored as a boolean or as text. parseBoolean gives true only for
            // "true" in any case; anything else, or a missing key, means movie.
            if (data.containsKey("isSeries")) {
                Object isSer = data.get("isSeries");
                if (isSer instanceof Boolean) {
                    isSeriesValue = (Boolean) isSer;
                } else if (isSer != null) {
                    isSeriesValue = Boolean.parseBoolean(isSer.toString());
                }
            }
            item.setSeries(isSeriesValue);
            
            // Autocompletar datos faltantes del poster antes de agregar al carrusel
            completeMovieFields(item);
            
            items.add(item);
        }
        
        return items;
    }
    
    /**
     * Returns silently for a null item or name. A MovieItem result overwrites year, genre,
     * description, duration and id whenever the repository value is non-empty. A SeriesItem result
     * overwrites only year, genre and description. In both cases images are filled only where the
     * card has none.
     */
    private void completeMovieFields(MovieItem item) {
        if (item == null) return;
        String name = item.getName();
        if (name == null) return;
        
        // Lookup full details by name from UnifiedMediaRepository
        Object details = UnifiedMediaRepository.getMediaDetailsUnified(name);
        if (details instanceof MovieItem) {
            MovieItem fullMovie = (MovieItem) details;
            // Los datos del repositorio tienen prioridad; las imágenes solo se completan si faltan
            if (!TextUtils.isEmpty(fullMovie.getAnio())) {
                item.setAnio(fullMovie.getAnio());
            }
            if (!TextUtils.isEmpty(fullMovie.getGenero())) {
                item.setGenero(fullMovie.getGenero());
            }
            if (!TextUtils.isEmpty(fullMovie.getDescripcion())) {
                item.setDescripcion(fullMovie.getDescripcion());
            }
            if (!TextUtils.isEmpty(fullMovie.getDuracion())) {
                item.setDuracion(fullMovie.getDuracion());
            }
            if (!TextUtils.isEmpty(fullMovie.getId())) {
                item.setId(fullMovie.getId());
            }
            if (TextUtils.isEmpty(item.getIcono())) {
                item.setIcono(fullMovie.getIcono());
            }
            if (TextUtils.isEmpty(item.getIconoHorizontal())) {
                item.setIconoHorizontal(fullMovie.getIconoHorizontal());
            }
        } else if (details instanceof SeriesItem) {
            SeriesItem fullSeries = (SeriesItem) details;
            if (!TextUtils.isEmpty(fullSeries.getAnio())) {
                item.setAnio(fullSeries.getAnio());
            }
            if (!TextUtils.isEmpty(fullSeries.getGenero())) {
                item.setGenero(fullSeries.getGenero());
            }
            if (!TextUtils.isEmpty(fullSeries.getDescripcion())) {
                item.setDescripcion(fullSeries.getDescripcion());
            }
            if (TextUtils.isEmpty(item.getIcono())) {
                item.setIcono(fullSeries.getIcono());
            }
            if (TextUtils.isEmpty(item.getIconoHorizontal())) {
                // For series, the horizontal image comes from the series' horizontal logo.
                item.setIconoHorizontal(fullSeries.getLogoHorizontal());
            }
        }
    }

    /**
     * The row is inflated against layoutAllCategories only for layout params and is not attached;
     * the caller chooses the insert index. The title is also the adapter's category name and the
     * text the insert logic matches on.
     */
    private View createCategorySectionView(String title, ArrayList<MovieItem> movies) {
        // Fila de categoría: título y carrusel horizontal
        View view = getLayoutInflater().inflate(R.layout.item_category_row, layoutAllCategories, false);
        TextView tvTitle = view.findViewById(R.id.tvCategoryTitle);
        RecyclerView rvItems = view.findViewById(R.id.rvCategoryItems);

        tvTitle.setText(title);
        // Horizontal, not reversed: cards scroll left to right and LEFT from position 0 reaches
        // the menu.
        rvItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        NetflixHorizontalAdapter adapter = new NetflixHorizontalAdapter(movies, title);
        rvItems.setAdapter(adapter);

        return view;
    }

    /**
     * Loads the "Agregados recientemente" row. With no stored android_id no request is made, and
     * the empty state is shown only when no hero is kept and no row exists yet.
     */
    private void loadNewPelisApi(boolean keepExistingHero) {
        String userId = getAndroidId();
        if (TextUtils.isEmpty(userId)) {
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                showEmptyState();
            }
            return;
        }

        // Snapshot of the load counter; the UI-thread check compares it with the current value
        // when the reply arrives.
        int load = homeLoadCount;
        new Thread(() -> {
            try {
                // Montar la URL correcta con el android_id
                String encodedUserId = java.net.URLEncoder.encode(userId, "UTF-8");
                String requestUrl = BASE_URL_NEW_PELIS + "?android_id=" + encodedUserId;
                // Blocking network call, which is why it runs on this worker thread; null means a
                // network or HTTP failure.
                String responseText = httpGet(requestUrl);

                if (responseText != null) {
                    Gson gson = new Gson();
                    MovieResponseWrapper wrapper = gson.fromJson(responseText, MovieResponseWrapper.class);

                    if (wrapper != null
                            && "success".equalsIgnoreCase(wrapper.getStatus())
                            && wrapper.getData() != null) {

                        ArrayList<MovieItem> receivedMovies = wrapper.getData();

                        // Procesar y agregar al UI en el hilo principal
                        runOnUiThread(() -> { if (load == homeLoadCount) applyNewPelisResult(receivedMovies, keepExistingHero); });
                    } else {
                        if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                            // A bad status, missing data, a failed request or an exception all
                            // lead to the same empty-state attempt, which showEmptyState checks
                            // again on the main thread.
                            runOnUiThread(this::showEmptyState);
                        }
                    }
                } else {
                    if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                        runOnUiThread(this::showEmptyState);
                    }
                }
            } catch (Exception e) {
                android.util.Log.e("HomeActivity", "Error en loadNewPelisApi: " + e.getMessage());
                if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                    runOnUiThread(this::showEmptyState);
                }
            }
        }).start();
    }

    private void applyNewPelisResult(ArrayList<MovieItem> movies, boolean keepExistingHero) {
        // An empty list adds no row and only reaches the empty-state check.
        if (!movies.isEmpty()) {
            // Registrar el mapeo global de las películas
            for (MovieItem movie : movies) {
                if (movie != null && !TextUtils.isEmpty(movie.getName())) {
                    // Later entries with the same name overwrite earlier ones in both maps, here
                    // and in the other apply methods.
                    allMoviesMap.put(movie.getName(), movie);
                    if (UnifiedMediaRepository.allMoviesMap != null) {
                        UnifiedMediaRepository.allMoviesMap.put(movie.getName(), movie);
                    }
                }
            }

            View categoryView = createCategorySectionView("Agregados recientemente", movies);
            // Appended at the end; the other two apply methods insert in front of this row.
            layoutAllCategories.addView(categoryView);
            hideEmptyState();

            // Si esta es la única categoría y no hay "Continuar Viendo", mostrar su primer elemento en el hero
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 1) {
                updateHero(movies.get(0));
                
                RecyclerView rv = categoryView.findViewById(R.id.rvCategoryItems);
                requestFocusIfNecessary(rv);
            }
        } else {
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                showEmptyState();
            }
        }
    }

    /**
     * Same flow as loadNewPelisApi for the top-movies row, with its own endpoint and apply method.
     */
    private void loadTopPelisApi(boolean keepExistingHero) {
        String userId = getAndroidId();
        if (TextUtils.isEmpty(userId)) {
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                showEmptyState();
            }
            return;
        }

        int load = homeLoadCount;
        new Thread(() -> {
            try {
                // Montar la URL correcta con el android_id
                String encodedUserId = java.net.URLEncoder.encode(userId, "UTF-8");
                String requestUrl = BASE_URL_TOP_PELIS + "?android_id=" + encodedUserId;
                String responseText = httpGet(requestUrl);

                if (responseText != null) {
                    Gson gson = new Gson();
                    MovieResponseWrapper wrapper = gson.fromJson(responseText, MovieResponseWrapper.class);

                    if (wrapper != null
                            && "success".equalsIgnoreCase(wrapper.getStatus())
                            && wrapper.getData() != null) {

                        ArrayList<MovieItem> receivedMovies = wrapper.getData();

                        // Usar método helper de HomeActivity para procesar y agregar al UI
                        runOnUiThread(() -> { if (load == homeLoadCount) applyTopPelisResult(receivedMovies, keepExistingHero); });
                    } else {
                        if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                            runOnUiThread(this::showEmptyState);
                        }
                    }
                } else {
                    if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                        runOnUiThread(this::showEmptyState);
                    }
                }
            } catch (Exception e) {
                android.util.Log.e("HomeActivity", "Error en loadTopPelisApi: " + e.getMessage());
                if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                    runOnUiThread(this::showEmptyState);
                }
            }
        }).start();
    }

    /**
     * Registers the movies, inserts the top-movies row in front of the other fetched rows, and
     * takes the hero whenever no progress row is kept.
     */
    private void applyTopPelisResult(ArrayList<MovieItem> movies, boolean keepExistingHero) {
        if (!movies.isEmpty()) {
            // Registrar el mapeo global de las películas
            for (MovieItem movie : movies) {
                if (movie != null && !TextUtils.isEmpty(movie.getName())) {
                    allMoviesMap.put(movie.getName(), movie);
                    if (UnifiedMediaRepository.allMoviesMap != null) {
                        UnifiedMediaRepository.allMoviesMap.put(movie.getName(), movie);
                    }
                }
            }

            View categoryView = createCategorySectionView("Películas más vistas", movies);
            // Calcular la posición antes de "Series más vistas" o "Agregados recientemente" para mantener el orden
            int insertPos = layoutAllCategories.getChildCount();
            for (int i = 0; i < layoutAllCategories.getChildCount(); i++) {
                View child = layoutAllCategories.getChildAt(i);
                TextView tvTitle = child.findViewById(R.id.tvCategoryTitle);
                // "Continuar Viendo" never matches, so this row always lands after the progress
                // row.
                if (tvTitle != null && ("Series más vistas".equalsIgnoreCase(tvTitle.getText().toString())
                        || "Agregados recientemente".equalsIgnoreCase(tvTitle.getText().toString()))) {
                    insertPos = i;
                    break;
                }
            }
            layoutAllCategories.addView(categoryView, insertPos);
            hideEmptyState();

            // Unlike the other two rows, this one takes the hero and focus even when it is not the
            // only row, so it overrides whichever row arrived earlier.
            if (!keepExistingHero) {
                updateHero(movies.get(0));
                
                RecyclerView rv = categoryView.findViewById(R.id.rvCategoryItems);
                requestFocusIfNecessary(rv);
            }
        } else {
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                showEmptyState();
            }
        }
    }

    /**
     * Same flow as the other loaders for the top-series row. The reply is read into MovieItem
     * objects as well.
     */
    private void loadTopSeriesApi(boolean keepExistingHero) {
        String userId = getAndroidId();
        if (TextUtils.isEmpty(userId)) {
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                showEmptyState();
            }
            return;
        }

        int load = homeLoadCount;
        new Thread(() -> {
            try {
                // Montar URL de series top con android_id
                String encodedUserId = java.net.URLEncoder.encode(userId, "UTF-8");
                String requestUrl = BASE_URL_TOP_SERIES + "?android_id=" + encodedUserId;
                String responseText = httpGet(requestUrl);

                if (responseText != null) {
                    Gson gson = new Gson();
                    MovieResponseWrapper wrapper = gson.fromJson(responseText, MovieResponseWrapper.class);

                    if (wrapper != null
                            && "success".equalsIgnoreCase(wrapper.getStatus())
                            && wrapper.getData() != null) {

                        ArrayList<MovieItem> receivedSeries = wrapper.getData();

                        runOnUiThread(() -> { if (load == homeLoadCount) applyTopSeriesResult(receivedSeries, keepExistingHero); });
                    } else {
                        if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                            runOnUiThread(this::showEmptyState);
                        }
                    }
                } else {
                    if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                        runOnUiThread(this::showEmptyState);
                    }
                }
            } catch (Exception e) {
                android.util.Log.e("HomeActivity", "Error en loadTopSeriesApi: " + e.getMessage());
                if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                    runOnUiThread(this::showEmptyState);
                }
            }
        }).start();
    }

    /**
     * Series go into the same maps as movies because the cards and maps use the MovieItem type.
     */
    private void applyTopSeriesResult(ArrayList<MovieItem> series, boolean keepExistingHero) {
        if (!series.isEmpty()) {
            // Registrar el mapeo global de las series como MovieItem en el mapa para compatibilidad de tarjetas
            for (MovieItem s : series) {
                if (s != null && !TextUtils.isEmpty(s.getName())) {
                    allMoviesMap.put(s.getName(), s);
                    if (UnifiedMediaRepository.allMoviesMap != null) {
                        UnifiedMediaRepository.allMoviesMap.put(s.getName(), s);
                    }
                }
            }

            View categoryView = createCategorySectionView("Series más vistas", series);
            // The replies arrive in any order: "Agregados recientemente", when already shown, stays last.
            int insertPos = layoutAllCategories.getChildCount();
            View lastRow = layoutAllCategories.getChildAt(insertPos - 1);
            if (lastRow != null && "Agregados recientemente".contentEquals(((TextView) lastRow.findViewById(R.id.tvCategoryTitle)).getText())) {
                insertPos--;
            }
            layoutAllCategories.addView(categoryView, insertPos);
            hideEmptyState();

            // Takes the hero and focus only when it is the only row after the insert.
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 1) {
                updateHero(series.get(0));
                
                RecyclerView rv = categoryView.findViewById(R.id.rvCategoryItems);
                requestFocusIfNecessary(rv);
            }
        } else {
            if (!keepExistingHero && layoutAllCategories.getChildCount() == 0) {
                showEmptyState();
            }
        }
    }

    /**
     * A null item is ignored. Images and synopsis are set at once; the year, genre and duration
     * line goes through the runnable so a later genre reply can refresh it.
     */
    private void updateHero(MovieItem movie) {
        if (movie != null) {
            android.util.Log.d(TAG_AUDIT, "[UPDATE_HERO] Procesando: " + movie.getName() + 
                    " | Año detectado: " + (movie.getAnio() == null ? "NULL" : movie.getAnio()) + 
                    " | Género detectado: " + (movie.getGenero() == null ? "NULL" : movie.getGenero()) + 
                    " | Duración detectada: " + (movie.getDuracion() == null ? "NULL" : movie.getDuracion()));

            // Cargar imagen horizontal/portada principal en background
            if (!TextUtils.isEmpty(movie.getIconoHorizontal())) {
                Glide.with(this)
                        .load(movie.getIconoHorizontal())
                        .into(imageHeroBackground);
            } else {
                // Clears any earlier item's background when this one has no horizontal image.
                imageHeroBackground.setImageResource(android.R.color.black);
            }

            // Cargar iconpng (logo transparente) si existe
            if (!TextUtils.isEmpty(movie.getIconpng())) {
                imageHeroIconPng.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(movie.getIconpng())
                        .into(imageHeroIconPng);
            } else {
                // Hidden rather than cleared, so a previous item's logo never stays visible.
                imageHeroIconPng.setVisibility(View.GONE);
            }

            // Sinopsis
            textHeroSinopsis.setText(TextUtils.isEmpty(movie.getDescripcion()) ? "" : movie.getDescripcion());

            // Crear runnable para actualizar UI del hero (reutilizable desde el hilo en segundo plano)
            heroMovie = movie;
            Runnable updateHeroInfoUI = new Runnable() {
                @Override
                public void run() {
                    // Compares identity, not content. If focus moves from item A to item B before
                    // A's genre reply arrives, heroMovie is B and A's reply leaves the hero text
                    // alone.
                    if (movie == heroMovie) showHeroInfo(movie);
                }
            };

            // Mostrar info por primera vez instantáneamente
            updateHeroInfoUI.run();

            // Si falta el género, intentar cargarlo asíncronamente en background
            if (TextUtils.isEmpty(movie.getGenero()) || "null".equalsIgnoreCase(movie.getGenero()) || "N/A".equalsIgnoreCase(movie.getGenero())) {
                String userId = getAndroidId();
                String movieId = movie.getId();
                // The lookup needs both the stored android_id and the item's id; without either,
                // the genre stays "N/A".
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(movieId)) {
                    new Thread(() -> loadHeroGenres(userId, movieId, movie, updateHeroInfoUI)).start();
                }
            }
        }
    }

    /**
     * Year, genre and duration fall back to "N/A" when empty or exactly "null". For example, year
     * "2020", genre null and duration "" give "2020 | N/A | N/A | HD".
     */
    private void showHeroInfo(MovieItem movie) {
        String anio = !TextUtils.isEmpty(movie.getAnio()) && !"null".equals(movie.getAnio()) ? movie.getAnio() : "N/A";
        String genero = !TextUtils.isEmpty(movie.getGenero()) && !"null".equals(movie.getGenero()) ? movie.getGenero() : "N/A";
        String duracion = !TextUtils.isEmpty(movie.getDuracion()) && !"null".equals(movie.getDuracion()) ? movie.getDuracion() : "N/A";

        String formatText = anio + " | " + genero + " | " + duracion + " | HD";
        textHeroInfo.setText(formatText);
    }

    /**
     * Runs on a worker thread. It joins the non-empty "nombre" fields with ", ":
     * [{"nombre":"Drama"},{"nombre":""},{"nombre":"Acción"}] gives "Drama, Acción". It stores the
     * result on the item and in both maps, then posts the refresh. Any error is only logged.
     */
    private void loadHeroGenres(String userId, String movieId, MovieItem targetMovie, Runnable updateHeroInfoUI) {
        try {
            String encodedUserId = java.net.URLEncoder.encode(userId, "UTF-8");
            String encodedMovieId = java.net.URLEncoder.encode(movieId, "UTF-8");

            String requestUrl = "https://api.media.example/api/getGeneroPeli.php?android_id=" + encodedUserId + "&idPeli=" + encodedMovieId;
            String responseText = httpGet(requestUrl);

            if (responseText != null) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(responseText);
                String status = jsonObject.optString("status");
                if ("success".equalsIgnoreCase(status)) {
                    org.json.JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        StringBuilder genresBuilder = new StringBuilder();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject throws if an element is not an object; the catch below
                            // ends the lookup without changing the item.
                            org.json.JSONObject obj = dataArray.getJSONObject(i);
                            String genreName = obj.optString("nombre", "");
                            if (!TextUtils.isEmpty(genreName)) {
                                if (genresBuilder.length() > 0) {
                                    genresBuilder.append(", ");
                                }
                                genresBuilder.append(genreName);
                            }
                        }

                        // When no genre names come back, nothing is written and the hero keeps
                        // "N/A".
                        if (genresBuilder.length() > 0) {
                            targetMovie.setGenero(genresBuilder.toString());
                            // Actualizar en los mapeos en memoria
                            allMoviesMap.put(targetMovie.getName(), targetMovie);
                            if (UnifiedMediaRepository.allMoviesMap != null) {
                                UnifiedMediaRepository.allMoviesMap.put(targetMovie.getName(), targetMovie);
                            }
                            // Refrescar la interfaz de usuario
                            runOnUiThread(updateHeroInfoUI);
                        }
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG_AUDIT, "Error obteniendo géneros para el hero: " + e.getMessage());
        }
    }

    // GET simple; devuelve el cuerpo de la respuesta o null si hubo error
    private String httpGet(String urlString) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            // The address passes through ServerOrigin.apply before the connection is opened.
            connection = (HttpURLConnection) new URL(ServerOrigin.apply(urlString)).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.connect();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "httpGet Error: " + e.getMessage());
            return null;
        } finally {
            // The connection is disconnected and the reader closed on every path; a failure while
            // closing is ignored because the result is already decided.
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Only acts when no row exists. It blanks the hero and moves focus to the first menu option,
     * so the D-pad still has a target while the row area is hidden.
     */
    private void showEmptyState() {
        // Decided by the rows shown now: a worker thread's count may be out of date.
        if (layoutAllCategories.getChildCount() > 0) return;
        scrollCategories.setVisibility(View.GONE);
        textEmptyState.setVisibility(View.VISIBLE);
        imageHeroBackground.setImageResource(android.R.color.black);
        imageHeroIconPng.setVisibility(View.GONE);
        textHeroInfo.setText("");
        textHeroSinopsis.setText("");

        // Posted so the focus request runs after these visibility changes are processed.
        layoutMenuOpcion1.post(() -> layoutMenuOpcion1.requestFocus());
    }

    /** Shows the rows again, also when an earlier loader has shown the empty state. */
    private void hideEmptyState() {
        scrollCategories.setVisibility(View.VISIBLE);
        textEmptyState.setVisibility(View.GONE);
    }

    // ==========================================
    // --- ACCIONES DEL MENU IZQUIERDO ---
    // ==========================================

    private void openSearch(View v) {
        // Search opens on top of the home screen, which stays in the stack; the other two menu
        // screens finish it.
        Intent intent = new Intent(this, SearchActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target that is already in the task
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void openPeliSeriesScreen(View v) {
        Intent intent = new Intent(this, PeliSeriesNetflixActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Home is closed, so leaving the next screen does not come back here.
        finish();
    }

    private void openSeriesScreen(View v) {
        Intent intent = new Intent(this, Series.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void promptLogout(View v) {
        cerrarSesion();
    }

    // ==========================================
    // --- CERRAR SESIÓN ---
    // ==========================================

    private void cerrarSesion() {
        // The same preferences file holds the stored android_id, so logging out also removes the
        // id every loader needs.
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        String userEmail = prefs.getString("userEmail", "");

        // The signed-in email is named in the prompt only when one is stored.
        String mensaje = TextUtils.isEmpty(userEmail)
                ? "¿Estás seguro que deseas cerrar sesión?"
                : "Sesión iniciada como:\n" + userEmail + "\n\n¿Estás seguro que deseas cerrar sesión?";

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this).setTitle("Cerrar sesión");
        builder.setMessage(mensaje);
        builder.setPositiveButton("Cerrar sesión", this::confirmLogoutAction);
        builder.setNegativeButton("Cancelar", HomeActivity::dismissDialog);
        builder.create().show();
    }

    private void confirmLogoutAction(DialogInterface dialog, int which) {
        ejecutarCierreSesion();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void ejecutarCierreSesion() {
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        // apply writes to disk in the background, but later reads in this process see the cleared
        // values at once.
        prefs.edit().clear().apply();

        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK clears the whole back stack, so BACK from the login screen
        // cannot return to any screen of the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // ==========================================
    // --- MÉTODOS DE UTILIDAD ---
    // ==========================================

    private String getAndroidId() {
        // Returns an empty string when nothing is stored; every loader and the genre lookup then
        // skip their request.
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        return prefs.getString("android_id", "");
    }

    /**
     * Set by card focus and cleared by loadHomeContent. Read by the menu's RIGHT key,
     * onBackPressed and onKeyDown to put focus back on the content.
     */
    private View lastFocusedPoster;

    /**
     * Does nothing while a menu option has focus, so a row that arrives late never pulls focus out
     * of an open menu. getChildAt(0) is the first attached card, which is not always adapter
     * position 0 once the row has scrolled.
     */
    private void focusRecyclerChild(RecyclerView rv) {
        android.view.View focused = getCurrentFocus();
        if (focused != null && (focused == layoutMenuOpcion1 || focused == layoutMenuOpcion2 || focused == layoutMenuOpcion3 || 
                               focused == layoutMenuOpcion4 || focused == layoutMenuOpcion5)) {
            return;
        }

        // A row whose cards are not laid out yet gets no focus.
        if (rv.getChildCount() > 0) {
            rv.getChildAt(0).requestFocus();
        }
    }

    /**
     * post queues the focus attempt behind the work already pending for the view, by which time
     * the adapter has usually created the first cards.
     */
    private void requestFocusIfNecessary(RecyclerView rv) {
        if (rv == null) return;
        rv.post(() -> {
            focusRecyclerChild(rv);
        });
    }

    /**
     * Static forwarders let code holding an activity reference call these private instance
     * methods.
     */
    public static void showHeroInfo(HomeActivity activity, MovieItem movie) { activity.showHeroInfo(movie); }

    public static void displayToast(HomeActivity activity, String msg) { activity.displayToast(msg); }

    /**
     * Unlike requestFocusIfNecessary, this focuses right away without posting, under the same menu
     * check.
     */
    public static void onVerticalNavigationReady(HomeActivity activity, RecyclerView rv) { activity.focusRecyclerChild(rv); }

    private void displayToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Safe to call from a worker thread; on the main thread runOnUiThread runs the toast at once.
     */
    private void showToast(String msg) {
        runOnUiThread(() -> displayToast(msg));
    }

}
