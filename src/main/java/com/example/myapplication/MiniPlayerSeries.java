/*
 * Shows a series' seasons in a horizontal list and the chosen season's episodes in a vertical
 * list, loading both from a JSON web API. onCreate decodes the series from the "seriesJson" extra
 * with Gson, picks a background image, wires both adapters to the shared seasonList and
 * currentEpisodes lists, and starts the season request. Network calls run on a single-thread
 * executor, and parsed results are posted back through mainHandler so lists and adapters change
 * only on the main thread. Applying seasons requests the first season's episodes, and applying
 * episodes refocuses the season row and the list after short delays. openFullScreenPlayer hands
 * the whole episode list as JSON, plus series metadata, to FullScreenPlayerActivitySeries.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionRunnable2;
import unnamed.DispatchRunnable;
import unnamed.FocusRetryRunnable;
import unnamed.SeriesRunnable;
import unnamed.SeriesSelectionListener;

public class MiniPlayerSeries extends AppCompatActivity {

    private static final String TAG_AUDIT = "AUDIT_SERIES_HISTORIAL";
    private final String BASE_URL = "https://media-api.example/api/";
    /**
     * One worker thread runs every request in submission order, so season and episode requests
     * never overlap and their results are posted in the order the requests were made; onDestroy
     * shuts it down.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so results posted from the executor thread run where views and
     * adapters may be touched.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageView imageViewSeriesBackground;
    private RecyclerView recyclerViewSeasons, recyclerViewEpisodes;
    private View viewDarkOverlay;

    /**
     * Read once in onCreate and sent as the android_id query parameter of both API calls.
     */
    private String androidId;

    private SeasonListAdapter seasonListAdapter;
    private EpisodesAdapter episodesAdapter;
    /**
     * The adapters keep these same list objects, so both lists are cleared and refilled in place
     * and followed by notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<SeasonItem> seasonList = new ArrayList<>();
    private ArrayList<EpisodeItem> currentEpisodes = new ArrayList<>();
    
    private SeriesItem currentSeries;
    /**
     * Updated only when an episode list is applied, so it tracks the season whose episodes are on
     * screen, not the last one requested.
     */
    private int currentSeasonIndex = 0;
    /**
     * seriesAnio and seriesGenero start as empty strings but are overwritten, possibly with null,
     * once the series parses; all four values are forwarded as extras to the full-screen player.
     */
    private String seriesPoster, seriesTitle, seriesAnio = "", seriesGenero = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_player_series);
        // === AUDITORÍA DE EXTRAS DE ENTRADA (LOGCAT) ===
        if (getIntent() != null && getIntent().getExtras() != null) {
            android.os.Bundle extrasCrudos = getIntent().getExtras();
            android.util.Log.d(TAG_AUDIT, "=== [MiniPlayerSeries] INICIO AUDITORÍA EXTRAS INTENT ENTRANTE ===");
            for (String clave : extrasCrudos.keySet()) {
                Object valor = extrasCrudos.get(clave);
                // Null values print "NULL" instead of being dereferenced, and the simple class
                // name shows the runtime type of each extra.
                android.util.Log.d(TAG_AUDIT, "Intent Extra Key -> [" + clave + "] = " + (valor != null ? valor.toString() : "NULL") + " (Tipo: " + (valor != null ? valor.getClass().getSimpleName() : "N/A") + ")");
            }
            android.util.Log.d(TAG_AUDIT, "=== [MiniPlayerSeries] FIN AUDITORÍA EXTRAS INTENT ENTRANTE ===");
        } else {
            android.util.Log.d(TAG_AUDIT, "ATENCIÓN: [MiniPlayerSeries] getIntent() o getExtras() es NULL al entrar a MiniPlayerSeries");
        }

        
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Obtener Android ID del dispositivo
        androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        
        imageViewSeriesBackground = findViewById(R.id.imageViewSeriesBackground);
        viewDarkOverlay = findViewById(R.id.viewDarkOverlay);
        recyclerViewSeasons = findViewById(R.id.recyclerViewSeasons);
        recyclerViewEpisodes = findViewById(R.id.recyclerViewEpisodes);

        // Recibir la serie serializada
        String seriesJson = getIntent().getStringExtra("seriesJson");
        Log.d(TAG_AUDIT, "[MiniPlayerSeries] seriesJson recibido crudo: " + (seriesJson == null ? "NULL" : seriesJson));
        if (seriesJson != null) {
            try {
                // If parsing throws or the extra is missing, currentSeries stays null: the screen
                // still builds, with empty lists and a black background, and no request is made
                // because the final fetch needs a series id.
                currentSeries = new Gson().fromJson(seriesJson, SeriesItem.class);
            } catch (Exception e) {
                Log.e(TAG_AUDIT, "[MiniPlayerSeries] Excepción al parsear seriesJson con Gson", e);
            }
        }

        
        if (currentSeries != null) {
            seriesPoster = currentSeries.getIcono();
            seriesTitle = currentSeries.getNombre();
            seriesAnio = currentSeries.getAnio();
            seriesGenero = currentSeries.getGenero();
            android.util.Log.d(TAG_AUDIT, "[MiniPlayerSeries] Metadatos extraídos de currentSeries -> seriesTitle: " + (seriesTitle != null ? seriesTitle : "NULL") + ", seriesAnio: " + (seriesAnio != null ? seriesAnio : "NULL") + ", seriesGenero: " + (seriesGenero != null ? seriesGenero : "NULL") + ", seriesPoster: " + (seriesPoster != null ? seriesPoster : "NULL"));
        } else {
            android.util.Log.d(TAG_AUDIT, "ATENCIÓN: [MiniPlayerSeries] currentSeries es NULL tras procesar seriesJson");
        }

        // Background preference order: horizontal logo first, then the icon, then a plain black
        // fill when neither is set.
        if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getLogoHorizontal())) {
            Glide.with(this)
                    .load(currentSeries.getLogoHorizontal()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewSeriesBackground);
        } else if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getIcono())) {
            Glide.with(this)
                    .load(currentSeries.getIcono()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewSeriesBackground);
        } else {
            imageViewSeriesBackground.setImageResource(android.R.color.black);
        }

        // Configurar RecyclerView de temporadas (Horizontal)
        recyclerViewSeasons.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        seasonListAdapter = new SeasonListAdapter(seasonList, new SeriesSelectionListener(this, 0));
        recyclerViewSeasons.setAdapter(seasonListAdapter);

        // Configurar RecyclerView de episodios (Vertical)
        recyclerViewEpisodes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        episodesAdapter = new EpisodesAdapter(currentEpisodes, new SeriesSelectionListener(this, 1));
        recyclerViewEpisodes.setAdapter(episodesAdapter);

        // Cargar temporadas desde el servidor via API PHP
        if (currentSeries != null && currentSeries.getId() != null) {
            fetchTemporadas(currentSeries.getId());
        }
    }

    private void fetchTemporadas(String serieId) {
        // Queues ActionRunnable2 with the series id and code 16 on the worker thread, keeping the
        // blocking HTTP call off the main thread, where Android refuses network access.
        executorService.execute(new ActionRunnable2(this, serieId, 16));
    }

    /**
     * Runs on the worker thread. Builds the getTemporadas.php URL, reads the body and, only when
     * the JSON status equals "success", converts the data array into SeasonItem objects and posts
     * them to the main thread. A null body (any non-200 response), another status, a missing key
     * or malformed JSON ends with only a log line, so the season row stays empty.
     */
    private void loadSeasonsFromServer(String serieId) {
        try {
            String url = BASE_URL + "getTemporadas.php?android_id=" + androidId + "&idSerie=" + serieId;
            String jsonStr = makeHttpRequest(url);
            if (jsonStr != null) {
                JSONObject root = new JSONObject(jsonStr);
                if (root.getString("status").equals("success")) {
                    JSONArray dataArray = root.getJSONArray("data");
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds SeasonItem
                    // instances instead of generic maps.
                    List<SeasonItem> fetchedSeasons = gson.fromJson(dataArray.toString(), new TypeToken<List<SeasonItem>>() {}.getType());
                    // Posted instead of applied here because seasonList and its adapter may only
                    // be changed on the main thread.
                    mainHandler.post(new ActionRunnable2(this, fetchedSeasons, 15));
                }
            }
        } catch (Exception e) {
            Log.e(TAG_AUDIT, "[MiniPlayerSeries] Error en fetchTemporadas", e);
        }
    }

    /**
     * Runs on the main thread. Replaces the season list contents and, when at least one season
     * came back, at once requests episodes for index 0, so the screen opens on the first season;
     * an empty result leaves the episode list unchanged.
     */
    private void applySeasons(List<SeasonItem> fetchedSeasons) {
        seasonList.clear();
        seasonList.addAll(fetchedSeasons);
        seasonListAdapter.notifyDataSetChanged();

        if (!seasonList.isEmpty()) {
            String firstSeasonId = seasonList.get(0).getId();
            fetchCapitulos(firstSeasonId, 0);
        }
    }

    /**
     * The guard matters because execute on a shut-down executor throws RejectedExecutionException.
     */
    private void fetchCapitulos(String seasonId, int seasonIndex) {
        // A result posted after onDestroy finds the executor shut down.
        if (executorService.isShutdown()) return;
        executorService.execute(new SeriesRunnable(this, seasonId, seasonIndex));
    }

    /**
     * Same shape as the season loader but against getCapitulos.php with the season id; the season
     * index travels with the result so the main thread knows which season the episodes belong to,
     * and on any failure the previously shown episodes stay.
     */
    private void loadEpisodesFromServer(String seasonId, int seasonIndex) {
        try {
            String url = BASE_URL + "getCapitulos.php?android_id=" + androidId + "&idTemporada=" + seasonId;
            String jsonStr = makeHttpRequest(url);
            if (jsonStr != null) {
                JSONObject root = new JSONObject(jsonStr);
                if (root.getString("status").equals("success")) {
                    JSONArray dataArray = root.getJSONArray("data");
                    Gson gson = new Gson();
                    List<EpisodeItem> fetchedEpisodes = gson.fromJson(dataArray.toString(), new TypeToken<List<EpisodeItem>>() {}.getType());
                    mainHandler.post(new SeriesRunnable(this, seasonIndex, 3, fetchedEpisodes));
                }
            }
        } catch (Exception e) {
            Log.e(TAG_AUDIT, "[MiniPlayerSeries] Error en fetchCapitulos", e);
        }
    }

    /**
     * Runs on the main thread; because responses arrive in request order, the last requested
     * season is the one that ends up shown.
     */
    private void applyEpisodes(int seasonIndex, List<EpisodeItem> fetchedEpisodes) {
        currentSeasonIndex = seasonIndex;
        currentEpisodes.clear();
        currentEpisodes.addAll(fetchedEpisodes);
        episodesAdapter.notifyDataSetChanged();

        // Forzar el enfoque en la temporada correspondiente
        forceSeasonFocusWithRetry(seasonIndex);

        // Scrolling to the top first makes child 0 the season's first episode, which
        // focusFirstEpisode relies on.
        recyclerViewEpisodes.scrollToPosition(0);
        // The 300 ms delay gives the RecyclerView time to lay out the new rows as child views
        // before anything looks them up.
        recyclerViewEpisodes.postDelayed(new DispatchRunnable(this, 19), 300);
    }

    /**
     * Focuses the first attached child view, not an adapter position; while the list has no
     * laid-out children, for example for an empty season, nothing happens.
     */
    private void focusFirstEpisode() {
        if (recyclerViewEpisodes.getChildCount() > 0) {
            View firstEpisodeItem = recyclerViewEpisodes.getChildAt(0);
            firstEpisodeItem.requestFocus();
        }
    }

    private void forceSeasonFocusWithRetry(int seasonIndex) {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // when reached from applyEpisodes; the same handler is handed to FocusRetryRunnable.
        final Handler handler = new Handler();
        handler.postDelayed(new FocusRetryRunnable(this, seasonIndex, handler), 300);
    }

    /**
     * Precondition: index must be a valid position in seasonList, otherwise get throws
     * IndexOutOfBoundsException.
     */
    private void fetchEpisodesForSeason(int index) {
        SeasonItem season = seasonList.get(index);
        String seasonId = season.getId();
        fetchCapitulos(seasonId, index);
    }

    private void openFullScreenPlayer(int episodeIndex) {
        // Out-of-range indexes are ignored. The entire current episode list is serialized, not
        // only the chosen episode: picking index 2 of 10 sends all 10 episodes with
        // currentEpisodeIndex 2.
        if (episodeIndex >= 0 && episodeIndex < currentEpisodes.size()) {
            EpisodeItem playedEpisode = currentEpisodes.get(episodeIndex);
            
            String episodesJson = new Gson().toJson(currentEpisodes);

            
            Intent intent = new Intent(this, FullScreenPlayerActivitySeries.class);
            intent.putExtra("episodesJson", episodesJson);
            intent.putExtra("currentEpisodeIndex", episodeIndex);
            intent.putExtra("seriesPoster", seriesPoster);
            intent.putExtra("seriesTitle", seriesTitle);
            intent.putExtra("seriesAnio", seriesAnio);
            intent.putExtra("seriesGenero", seriesGenero);
            intent.putExtra("idSerie", currentSeries.getId());
            
            // === AUDITORÍA DE EXTRAS DE SALIDA (LOGCAT) ===
            android.util.Log.d(TAG_AUDIT, "=== [MiniPlayerSeries] AUDITORÍA INTENT SALIENTE A FullScreenPlayerActivitySeries ===");
            android.util.Log.d(TAG_AUDIT, "Intent Extra Saliente -> [seriesTitle] = " + (seriesTitle != null ? seriesTitle : "NULL"));
            android.util.Log.d(TAG_AUDIT, "Intent Extra Saliente -> [seriesAnio] = " + (seriesAnio != null ? seriesAnio : "NULL"));
            android.util.Log.d(TAG_AUDIT, "Intent Extra Saliente -> [seriesGenero] = " + (seriesGenero != null ? seriesGenero : "NULL"));
            android.util.Log.d(TAG_AUDIT, "Intent Extra Saliente -> [seriesPoster] = " + (seriesPoster != null ? seriesPoster : "NULL"));
            android.util.Log.d(TAG_AUDIT, "Intent Extra Saliente -> [currentEpisodeIndex] = " + episodeIndex);
            android.util.Log.d(TAG_AUDIT, "Intent Extra Saliente -> [episodesJson length] = " + (episodesJson != null ? episodesJson.length() : 0));
            android.util.Log.d(TAG_AUDIT, "=== FIN AUDITORÍA INTENT SALIENTE ===");

            startActivity(intent);
        }
    }

    /**
     * Blocking GET with 5-second connect and read timeouts, so callers must be off the main
     * thread. Returns the body as one string, or null for any status other than 200; connection
     * failures and timeouts propagate as IOException to the loaders' catch blocks. The connection
     * is disconnected in finally on every path.
     */
    private String makeHttpRequest(String urlString) throws IOException {
        URL url = new URL(ServerOrigin.apply(urlString));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setConnectTimeout(5000);
        urlConnection.setReadTimeout(5000);

        try {
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line terminators, so a body of "{" newline "}" becomes "{}",
                // which is harmless for JSON.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                return sb.toString();
            }
            return null;
        } finally {
            urlConnection.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued request finish but accepts no new work; that request can
        // still post its result after destruction, which is why fetchCapitulos checks isShutdown.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    // Puentes estáticos usados por los runnables y listeners externos
    public static RecyclerView getRecyclerViewSeasons(MiniPlayerSeries series) {
        return series.recyclerViewSeasons;
    }

    public static void openFullScreenPlayer(MiniPlayerSeries series, int episodeIndex) {
        series.openFullScreenPlayer(episodeIndex);
    }

    public static void focusFirstEpisode(MiniPlayerSeries series) {
        series.focusFirstEpisode();
    }

    /**
     * The raw List parameter is passed unchecked into the typed method, so callers must supply
     * EpisodeItem elements or a ClassCastException appears later when the list is read.
     */
    public static void applyEpisodes(MiniPlayerSeries series, int seasonIndex, List fetchedEpisodes) {
        series.applyEpisodes(seasonIndex, fetchedEpisodes);
    }

    /**
     * Same unchecked hand-off as above: the list must hold SeasonItem elements.
     */
    public static void applySeasons(MiniPlayerSeries series, List fetchedSeasons) {
        series.applySeasons(fetchedSeasons);
    }

    public static void fetchEpisodesForSeason(MiniPlayerSeries series, int index) {
        series.fetchEpisodesForSeason(index);
    }

    /**
     * This and the next bridge run blocking HTTP loaders, so they must be called from a background
     * thread.
     */
    public static void loadEpisodesFromServer(MiniPlayerSeries series, String seasonId, int seasonIndex) {
        series.loadEpisodesFromServer(seasonId, seasonIndex);
    }

    public static void loadSeasonsFromServer(MiniPlayerSeries series, String serieId) {
        series.loadSeasonsFromServer(serieId);
    }
}
