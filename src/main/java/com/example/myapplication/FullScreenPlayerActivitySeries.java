/*
 * Plays a series' episodes full screen with ExoPlayer. initializeViews reads the episode list,
 * start index, poster, id, title, year and genre from the launching intent, falling back to the
 * locally stored progress entry keyed by the series title. onCreate then starts a background
 * thread that may replace the title with the server's, fills in a missing year or genre and posts
 * a viewing-history record, and after that builds the player and starts the chosen episode.
 * Progress is saved through WatchProgressManager on back, pause and stop, and removed once the
 * last episode ends. Helper classes reach private state through the static bridges at the end, and
 * any network with VPN transport ends the process.
 */
package com.example.myapplication;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import unnamed.MapUtils;
import unnamed.PlayerListener;
import unnamed.PlayerUpdateTask;
import unnamed.VpnNetworkCallback;

public class FullScreenPlayerActivitySeries extends AppCompatActivity {

    /**
     * One log tag is shared by every diagnostic line here, so filtering on it shows the whole
     * intent, history and progress flow.
     */
    private static final String TAG_AUDIT = "AUDIT_SERIES_HISTORIAL";

    private ExoPlayer exoPlayer;
    private PlayerView playerView;
    private ImageView imageViewPause; // Botón central de Pausa/Play en pantalla

    private View pauseOverlay;
    private ImageView imageViewPoster;
    private TextView textViewSeriesName;
    private Button buttonNextEpisode;
    private ImageView imageViewCharge;

    /**
     * Stays empty when neither the intent nor the stored entry supplied episode JSON; playEpisode
     * then returns without loading anything, and saveWatchProgress returns early.
     */
    private ArrayList<EpisodeItem> episodesList = new ArrayList<>();
    /**
     * Can end up one past the last index, because playNextEpisode increments it before checking
     * the bounds.
     */
    private int currentEpisodeIndex = 0;
    private String seriesPoster;
    private String seriesTitle;
    private String seriesId;

    // --- VARIABLES PARA AÑO Y GÉNERO ---
    private String seriesAnio = "";
    private String seriesGenero = "";

    /**
     * Used only to schedule hideChargeRunnable; onDestroy clears every pending post on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideChargeRunnable = this::hideCharge;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 60 s after each onResume and removed in onPause and onDestroy.
     */
    private final Runnable periodicSaveRunnable = new PlayerUpdateTask(this, 0);

    /**
     * Playback position in ms taken from the stored entry; it stays 0 unless the stored episode
     * and list match the ones about to play.
     */
    private long savedPositionToRestore = 0;
    /**
     * Set only to true, and only through setHasRestoredPosition; this class never resets it.
     */
    private boolean hasRestoredPosition = false;

    private static final long SEEK_STEP_MS = 10_000;

    private final Handler timeCheckHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted with no delay on every resume and removed on pause and destroy.
     */
    private final Runnable timeCheckRunnable = new PlayerUpdateTask(this, 1);

    private ConnectivityManager connectivityManager;
    /**
     * Registered in setupVpnDetection and unregistered in onDestroy, so the callback lives as long
     * as the activity.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so with a VPN up the process exits before any layout is
        // inflated or any network request is sent.
        checkVpnAndExitImmediately();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player_series);

        // --- AUDITORÍA: VOLCADO CRUDO DE TODOS LOS EXTRAS DEL INTENT ---
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            Log.d(TAG_AUDIT, "=== INICIO AUDITORÍA EXTRAS INTENT ===");
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                Log.d(TAG_AUDIT, "Intent Extra Key -> [" + key + "] = " +
                        (value != null ? value.toString() : "NULL") +
                        " (Tipo: " + (value != null ? value.getClass().getSimpleName() : "N/A") + ")");
            }
            Log.d(TAG_AUDIT, "=== FIN AUDITORÍA EXTRAS INTENT ===");
        } else {
            Log.d(TAG_AUDIT, "ATENCIÓN: getIntent() o getExtras() es NULL al entrar a FullScreenPlayerActivitySeries");
        }

        // Registered after the one-off check so that a VPN that appears later during playback is
        // also caught.
        setupVpnDetection();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Must come before the history send and setupPlayer. It fills seriesId, seriesTitle, year,
        // genre, episodesList and currentEpisodeIndex, and both of those read them.
        initializeViews();

        // PASO A: Enviar el historial (título, año y género) antes de iniciar el reproductor
        obtenerGenerosYEnviarHistorialSeries();

        // The history thread started above runs alongside the player and may replace seriesTitle
        // with the server's title, which then becomes the key that saveWatchProgress writes under.
        setupPlayer();
    }

    private void initializeViews() {
        playerView = findViewById(R.id.player_view);
        pauseOverlay = findViewById(R.id.pauseOverlay);
        imageViewPoster = findViewById(R.id.imageViewPoster);
        textViewSeriesName = findViewById(R.id.textViewSeriesName);
        buttonNextEpisode = findViewById(R.id.buttonNextEpisode);
        imageViewPause = findViewById(R.id.imageViewPause);
        imageViewPause.setBackgroundColor(Color.TRANSPARENT);
        imageViewCharge = findViewById(R.id.imageViewCharge);

        // All three overlays start hidden; nothing in this class shows pauseOverlay or
        // imageViewPause again.
        pauseOverlay.setVisibility(View.GONE);
        imageViewPause.setVisibility(View.GONE);
        imageViewCharge.setVisibility(View.GONE);

        String episodesJson = getIntent().getStringExtra("episodesJson");
        currentEpisodeIndex = getIntent().getIntExtra("currentEpisodeIndex", 0);
        seriesPoster = getIntent().getStringExtra("seriesPoster");

        // --- OBTENCIÓN DE IDENTIFICADOR DE SERIE (idSerie) ---
        seriesId = getIntent().getStringExtra("idSerie");
        // idSerie wins; movieId is read only when idSerie is missing or empty.
        if (TextUtils.isEmpty(seriesId)) {
            seriesId = getIntent().getStringExtra("movieId");
        }

        // --- LECTURA CRÍTICA DEL NOMBRE DE LA SERIE (seriesTitle) ---
        seriesTitle = getIntent().getStringExtra("seriesTitle");
        Log.d(TAG_AUDIT, "Lectura directa seriesTitle: " + (seriesTitle == null ? "NULL" : seriesTitle));

        // 1. RESCATE DE EMERGENCIA DE NOMBRE: Si es nulo, usar movieTitle o llaves similares
        if (TextUtils.isEmpty(seriesTitle)) {
            seriesTitle = getIntent().getStringExtra("movieTitle");
            Log.d(TAG_AUDIT, "seriesTitle estaba vacío. Rescatado desde movieTitle: " + (seriesTitle == null ? "NULL" : seriesTitle));
        }

        if (TextUtils.isEmpty(seriesTitle) && getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if (key.toLowerCase().contains("title") || key.toLowerCase().contains("nombre")) {
                    Object val = getIntent().getExtras().get(key);
                    if (val instanceof String && !TextUtils.isEmpty((String) val)) {
                        seriesTitle = (String) val;
                        Log.d(TAG_AUDIT, "Rescate de emergencia por similitud de llave [" + key + "] -> " + seriesTitle);
                        break;
                    }
                }
            }
        }

        // --- CAPTURA DE AÑO Y GÉNERO DIRECTOS DESDE EL INTENT ---
        seriesAnio = getIntent().getStringExtra("seriesAnio");
        seriesGenero = getIntent().getStringExtra("seriesGenero");

        Log.d(TAG_AUDIT, "Resultado final procesado -> seriesTitle: " + seriesTitle +
                ", seriesAnio: " + (seriesAnio == null ? "NULL" : seriesAnio) +
                ", seriesGenero: " + (seriesGenero == null ? "NULL" : seriesGenero));

        // 2. RESCATE DE METADATOS DESDE LA BASE LOCAL (WatchProgressManager)
        if (seriesTitle != null) {
            // Entries are keyed by series title, the same key saveWatchProgress writes. Its episode
            // list and index are used only when the intent carried none, and its position only when
            // the episode to play is the stored one.
            Map<String, String> rawData = WatchProgressManager.getAllRawEntries(this);
            String rawJson = rawData.get(seriesTitle);

            if (rawJson != null) {
                Log.d(TAG_AUDIT, "Cargando metadatos extra desde SharedPreferences para key: " + seriesTitle);
                // Gson reads untyped JSON numbers as Double, which is why the index and position
                // below go through Double.parseDouble and a cast: stored 3 becomes 3.0 and then 3.
                // A missing or non-numeric value throws, the exception is ignored and the default
                // stays.
                Map<String, Object> map = new Gson().fromJson(rawJson, Map.class);

                if (TextUtils.isEmpty(episodesJson)) {
                    episodesJson = (String) map.get("episodesJson");
                }

                int storedIndex = -1;
                try { storedIndex = (int) Double.parseDouble(String.valueOf(MapUtils.episodeIndexOf(map))); } catch (Exception ignored) {}
                // hasExtra is checked rather than the value, so an intent that explicitly passes
                // index 0 still overrides the stored index.
                if (!getIntent().hasExtra("currentEpisodeIndex") && storedIndex >= 0) currentEpisodeIndex = storedIndex;

                // Position is restored only when the stored index equals the one about to play and
                // the episode JSON is identical. Example: stored index 2, intent index 2, same
                // list restores; intent index 3 leaves savedPositionToRestore at 0. If the JSON
                // came from the stored entry, the comparison always matches.
                if (storedIndex == currentEpisodeIndex && episodesJson != null && episodesJson.equals(map.get("episodesJson")))
                    try { savedPositionToRestore = (long) Double.parseDouble(String.valueOf(MapUtils.positionOf(map))); } catch (Exception ignored) {}
            }
        }

        // Cargar visualmente la información en pantalla
        if (seriesPoster != null) {
            Glide.with(this)
                    .load(seriesPoster)
                    .into(imageViewPoster);
        }

        if (seriesTitle != null) {
            textViewSeriesName.setText(seriesTitle);
        }

        if (episodesJson != null) {
            episodesList = new Gson().fromJson(episodesJson, new TypeToken<ArrayList<EpisodeItem>>() {}.getType());
        }

        // Same path as dispatchPlayNextEpisode: both go through playNextEpisode.
        buttonNextEpisode.setOnClickListener(this::onNextEpisodeClick);
    }

    private void setupPlayer() {
        // Keeps 30 to 60 s of media buffered; playback starts once 2.5 s are loaded, or 5 s after
        // a rebuffer.
        int minBufferMs = 30_000;
        int maxBufferMs = 60_000;
        int bufferForPlaybackMs = 2500;
        int bufferForPlaybackAfterRebufferMs = 5000;

        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs).build();

        exoPlayer = new ExoPlayer.Builder(this)
                .setLoadControl(loadControl).build();
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(true);
        playerView.requestFocus();

        // The listener gets this activity and works on its state through the static bridges below.
        exoPlayer.addListener(new PlayerListener(this, 1));

        playEpisode(currentEpisodeIndex);

        imageViewPause.setOnClickListener(this::onPauseButtonClick);
    }

    private void playEpisode(int index) {
        // An empty list or an out-of-range index is a silent no-op: the player stays idle and
        // currentEpisodeIndex is left unchanged.
        if (episodesList == null || episodesList.isEmpty()) return;
        if (index < 0 || index >= episodesList.size()) return;

        currentEpisodeIndex = index;
        EpisodeItem episode = episodesList.get(index);

        // Hidden each time a new episode starts; this class never makes it visible again.
        buttonNextEpisode.setVisibility(View.GONE);

        // Stopping and clearing drops the previous episode's source before the new one is set.
        exoPlayer.stop();
        exoPlayer.clearMediaItems();

        // Sends a browser-style User-Agent and follows redirects between http and https, which the
        // HTTP source does not do by default.
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                .setAllowCrossProtocolRedirects(true);
        // DefaultDataSource wraps the HTTP factory, so file, content and asset URIs still load
        // alongside http ones.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(FullScreenPlayerActivitySeries.this, httpDataSourceFactory);

        // A progressive source treats the URL as one media file rather than an adaptive-streaming
        // manifest.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(episode.getUrl()));
        exoPlayer.setMediaSource(mediaSource);

        // Playback starts as soon as the player is ready; no seek to savedPositionToRestore
        // happens here.
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    private void setupVpnDetection() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) {
            return;
        }

        // The request uses the builder's defaults; the callback receives this activity and kind 2,
        // and reaches runVpnCheckFromCallback below.
        NetworkRequest request = new NetworkRequest.Builder().build();
        networkCallback = new VpnNetworkCallback(this, 2);
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    private boolean isVpnActive() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) {
            return false;
        }

        // Returns true as soon as any network reports VPN transport; with no networks, or no
        // capabilities for them, the result is false.
        Network[] allNetworks = connectivityManager.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    private void checkVpnAndExitImmediately() {
        if (isVpnActive()) {
            exitApp();
        }
    }

    /**
     * Network callbacks may run off the main thread, so isVpnActive runs on the caller's thread
     * and only the exit is posted to the UI thread.
     */
    private void checkVpnAndExitFromCallback() {
        if (isVpnActive()) {
            runOnUiThread(this::exitApp);
        }
    }

    /** For VpnNetworkCallback kind 2; may be called from any thread. */
    public static void runVpnCheckFromCallback(FullScreenPlayerActivitySeries activity) {
        activity.checkVpnAndExitFromCallback();
    }

    private void exitApp() {
        // finishAffinity closes this task's activities, then System.exit ends the process at once,
        // so nothing after the exitApp call runs.
        finishAffinity();
        System.exit(0);
    }

    private void onNextEpisodeClick(View v) { playNextEpisode(); }

    /**
     * Only resumes playback; pausing is done with the centre or Enter key in onKeyDown.
     */
    private void onPauseButtonClick(View v) {
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Null check guards against a call before initializeViews has run.
     */
    private void hideCharge() {
        if (imageViewCharge != null) {
            imageViewCharge.clearAnimation();
            imageViewCharge.setVisibility(View.GONE);
        }
    }

    private void obtenerGenerosYEnviarHistorialSeries() {
        // History needs a logged-in email under LoginPrefs/userEmail; when it is missing, the
        // default "" aborts and nothing is sent.
        String idCliente = getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("userEmail", "").trim();
        if (TextUtils.isEmpty(idCliente)) {
            Log.d(TAG_AUDIT, "obtenerGenerosYEnviarHistorialSeries abortado: idCliente (userEmail) está vacío en SharedPreferences.");
            return;
        }
        // HTTP calls cannot run on the main thread on Android, so the whole history flow runs on a
        // new thread.
        new Thread(() -> sendHistorialFromThread(idCliente)).start();
    }

    /**
     * Order matters: the server title replaces the local one first, the year and genre lookup then
     * uses that title as its storage key, and only then is the record posted. Every failure is
     * only logged.
     */
    private void sendHistorialFromThread(String idCliente) {
        try {
            // Si hay idSerie, se consulta el título de la serie en la API
            if (!TextUtils.isEmpty(seriesId)) {
                // Blocks this thread for up to 8 s to connect and another 8 s to read.
                String tituloFinal = fetchSeriesTitle(seriesId);
                if (!TextUtils.isEmpty(tituloFinal)) {
                    this.seriesTitle = tituloFinal;
                    Log.d(TAG_AUDIT, "Título corregido desde API: " + this.seriesTitle);
                }
            }

            // Also covers a null or empty title returned by fetchSeriesTitle when the local title
            // was already empty.
            if (TextUtils.isEmpty(this.seriesTitle)) {
                Log.d(TAG_AUDIT, "obtenerGenerosYEnviarHistorialSeries abortado: seriesTitle está vacío incluso tras consultar API.");
                return;
            }

            // Si quedaron vacíos anio o genero, buscamos si WatchProgressManager local los tenía guardados
            completarDatosDesdeFuenteOriginalSeries();

            Log.d(TAG_AUDIT, "DISPARANDO API HISTORIAL SERIES -> title: " + this.seriesTitle +
                    ", anio: " + (TextUtils.isEmpty(this.seriesAnio) ? "VACÍO/NULO" : this.seriesAnio) +
                    ", genero: " + (TextUtils.isEmpty(this.seriesGenero) ? "VACÍO/NULO" : this.seriesGenero));

            enviarHistorialApiRealSeries(idCliente, this.seriesTitle, this.seriesAnio == null ? "" : this.seriesAnio, this.seriesGenero == null ? "" : this.seriesGenero);

        } catch (Exception e) {
            Log.e(TAG_AUDIT, "Error en hilo de historial de series: ", e);
        }
    }

    /**
     * GETs the series' name with the device's ANDROID_ID and the id, both URL-encoded, after
     * ServerOrigin.apply has processed the URL. Returns data[0].name only for status "success";
     * any other HTTP code or status, a malformed body or any exception gives null.
     */
    private String fetchSeriesTitle(String idSerie) {
        try {
            String androidId = android.provider.Settings.Secure.getString(getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            String urlStr = "https://media-service.example/api/getSerieTitle.php?android_id=" +
                    java.net.URLEncoder.encode(androidId, "UTF-8") +
                    "&idSerie=" + java.net.URLEncoder.encode(idSerie, "UTF-8");

            URL url = new URL(ServerOrigin.apply(urlStr));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                org.json.JSONObject json = new org.json.JSONObject(response.toString());
                if ("success".equals(json.optString("status"))) {
                    // Example: {"status":"success","data":[{"name":"X"}]} returns "X"; a missing
                    // name gives "", which the caller treats as empty and keeps the old title.
                    return json.getJSONArray("data").getJSONObject(0).optString("name");
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            Log.e(TAG_AUDIT, "Error obteniendo título de la API: ", e);
        }
        return null;
    }

    /**
     * Fills only the missing year or genre, from the stored entry's "anio" and "genero" keys under
     * the current seriesTitle. A non-String value there throws ClassCastException, which is caught
     * and logged.
     */
    private void completarDatosDesdeFuenteOriginalSeries() {
        if (TextUtils.isEmpty(seriesTitle)) {
            Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginalSeries: seriesTitle es nulo o vacío.");
            return;
        }

        // When both values are present, local storage is not read.
        if (!TextUtils.isEmpty(seriesAnio) && !TextUtils.isEmpty(seriesGenero)) {
            Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginalSeries: seriesAnio y seriesGenero ya presentes.");
            return;
        }

        Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginalSeries: Buscando metadatos en WatchProgressManager local...");
        Map<String, String> rawData = WatchProgressManager.getAllRawEntries(this);
        String rawJson = rawData.get(seriesTitle);

        if (rawJson != null) {
            try {
                Map<String, Object> map = new Gson().fromJson(rawJson, Map.class);

                if (TextUtils.isEmpty(seriesAnio)) {
                    String anioRecuperado = (String) map.get("anio");
                    if (!TextUtils.isEmpty(anioRecuperado)) {
                        seriesAnio = anioRecuperado;
                        Log.d(TAG_AUDIT, "Rescatado 'anio' local: " + seriesAnio);
                    }
                }

                if (TextUtils.isEmpty(seriesGenero)) {
                    String generoRecuperado = (String) map.get("genero");
                    if (!TextUtils.isEmpty(generoRecuperado)) {
                        seriesGenero = generoRecuperado;
                        Log.d(TAG_AUDIT, "Rescatado 'genero' local: " + seriesGenero);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG_AUDIT, "Excepción al parsear JSON local de series", e);
            }
        }
    }

    /**
     * POSTs {idCliente, title, anio, genero} as UTF-8 JSON. The response body is only logged and
     * nothing is returned, so the caller cannot tell whether the post succeeded.
     */
    private void enviarHistorialApiRealSeries(String idCliente, String title, String anio, String genero) {
        try {
            URL url = new URL(ServerOrigin.apply("https://media-service.example/api/setHistorial.php"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);

            org.json.JSONObject postData = new org.json.JSONObject();
            postData.put("idCliente", idCliente);
            postData.put("title", title);
            postData.put("anio", anio);
            postData.put("genero", genero);

            String payload = postData.toString();
            Log.d(TAG_AUDIT, "Payload enviado a setHistorial.php (Series): " + payload);

            OutputStream os = conn.getOutputStream();
            byte[] input = payload.getBytes("UTF-8");
            os.write(input, 0, input.length);
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            Log.d(TAG_AUDIT, "Respuesta HTTP setHistorial.php Series ResponseCode: " + responseCode);

            BufferedReader br;
            // A 2xx code reads the normal stream; for other codes, for example 404, the error
            // stream is read, or the input stream when no error stream exists.
            if (responseCode >= 200 && responseCode < 300) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else {
                InputStream errorStream = conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream();
                br = new BufferedReader(new InputStreamReader(errorStream));
            }

            StringBuilder response = new StringBuilder();
            String responseLine;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine);
            }
            br.close();

            Log.d(TAG_AUDIT, "Respuesta servidor setHistorial.php Series Body: " + response.toString());
            conn.disconnect();
        } catch (Exception e) {
            Log.e(TAG_AUDIT, "Excepción HTTP en enviarHistorialApiRealSeries: ", e);
        }
    }

    private void showAndSpinChargeIcon() {
        // Each seek press cancels the pending hide and posts it again, so holding the key keeps
        // the icon spinning until 1 s after the last press.
        handler.removeCallbacks(hideChargeRunnable);
        imageViewCharge.setVisibility(View.VISIBLE);
        Animation spin = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // One turn takes 700 ms and repeats until hideCharge clears the animation.
        spin.setDuration(700);
        spin.setRepeatCount(Animation.INFINITE);
        imageViewCharge.startAnimation(spin);
        handler.postDelayed(hideChargeRunnable, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the player is built, or after onDestroy releases it, keys fall through to default
        // handling.
        if (exoPlayer == null) return super.onKeyDown(keyCode, event);
        long pos = exoPlayer.getCurrentPosition();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                showAndSpinChargeIcon();
                // Only the backward step is clamped here; for example at pos 4000, the left key
                // seeks to max(-6000, 0) = 0.
                exoPlayer.seekTo(pos + SEEK_STEP_MS);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                showAndSpinChargeIcon();
                long backPos = Math.max(pos - SEEK_STEP_MS, 0);
                exoPlayer.seekTo(backPos);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: // BOTÓN CENTRAL (ACEPTAR DEL CONTROL REMOTO)
                // Alterna entre pausa y reproducción
                boolean isPlaying = exoPlayer.isPlaying();
                if (isPlaying) {
                    exoPlayer.setPlayWhenReady(false); // Pausa la reproducción de manera forzada
                } else {
                    exoPlayer.setPlayWhenReady(true);  // Reanuda la reproducción de manera forzada
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Saves before finishing; onPause and onStop save again as the activity closes.
                saveWatchProgress();
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The time check runs at once on every resume, while the periodic runnable waits 60 s.
        timeCheckHandler.post(timeCheckRunnable);
        // The VPN check repeats on every resume, so a VPN switched on while the app was in the
        // background ends the process on return.
        checkVpnAndExitImmediately();
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
        progressHandler.postDelayed(periodicSaveRunnable, 60000);
    }

    @Override
    public void onPause() {
        super.onPause();
        timeCheckHandler.removeCallbacks(timeCheckRunnable);
        // Saves before the save runnable is removed and the player is paused, so the position
        // written is the one at the moment the activity was left.
        saveWatchProgress();
        progressHandler.removeCallbacks(periodicSaveRunnable);
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A second save at stop covers activities that reach stop after their state has changed
        // since pause.
        saveWatchProgress();
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps the VPN callback from acting on an activity that is being torn
        // down.
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
        timeCheckHandler.removeCallbacks(timeCheckRunnable);
        // Passing null removes every pending callback and message on this handler, not just the
        // save runnable.
        progressHandler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void playNextEpisode() {
        // Incremented before the bounds check. Example: with 5 episodes at index 4, it becomes 5,
        // fails the check, and the stored progress is removed before finishing.
        currentEpisodeIndex++;
        if (currentEpisodeIndex < episodesList.size()) {
            playEpisode(currentEpisodeIndex);
        } else {
            // SE REMUEVE EL PROGRESO PORQUE TERMINÓ EL ÚLTIMO EPISODIO DE LA LISTA
            if (seriesTitle != null) {
                WatchProgressManager.removeProgress(this, seriesTitle);
            }
            finish();
        }
    }

    private void saveWatchProgress() {
        // Nothing is saved without a player, a title or episodes, or while the duration is
        // unknown; ExoPlayer reports an unknown duration as a negative value.
        if (exoPlayer == null || seriesTitle == null || episodesList.isEmpty()) return;
        long currentPosition = exoPlayer.getCurrentPosition();
        long duration = exoPlayer.getDuration();
        if (duration <= 0) return;

        // Si el usuario llegó al 95% del episodio actual y es el último de la lista, se elimina el progreso
        boolean isEndOfSeries = currentPosition > duration * 0.95 && currentEpisodeIndex >= episodesList.size() - 1;
        if (isEndOfSeries) {
            WatchProgressManager.removeProgress(this, seriesTitle);
        } else {
            EpisodeItem currentEp = episodesList.get(currentEpisodeIndex);
            Gson gson = new Gson();
            // The whole list is stored on every save so that initializeViews can rebuild it when
            // the intent carries none, and can compare it before restoring a position.
            String playlistJson = gson.toJson(episodesList);

            Log.d(TAG_AUDIT, "Guardando progreso local serie -> title: " + seriesTitle + " | episodio index: " + currentEpisodeIndex);

            // Se guarda con el título de la serie como clave
            WatchProgressManager.saveProgress(
                    this,
                    seriesTitle,               // nombre de la serie
                    currentPosition,            // posición actual
                    duration,                   // duración
                    currentEp.getUrl(),         // URL de transmisión del episodio
                    seriesPoster,               // póster
                    seriesPoster,               // póster
                    true,                       // es serie
                    playlistJson,               // lista de episodios en JSON
                    currentEpisodeIndex,        // índice del episodio actual
                    seriesAnio != null ? seriesAnio : "",     // año
                    seriesGenero != null ? seriesGenero : ""  // genero
            );
        }
    }

    // Puentes estáticos usados por PlayerListener, PlayerUpdateTask y ActionRunnable2
    public static View getPauseOverlay(FullScreenPlayerActivitySeries a) { return a.pauseOverlay; }
    /**
     * Each getter returns the live field, not a copy, so helper classes can change these views and
     * the list directly.
     */
    public static ImageView getImageViewPause(FullScreenPlayerActivitySeries a) { return a.imageViewPause; }
    public static Button getButtonNextEpisode(FullScreenPlayerActivitySeries a) { return a.buttonNextEpisode; }
    public static PlayerView getPlayerView(FullScreenPlayerActivitySeries a) { return a.playerView; }
    public static ExoPlayer getExoPlayer(FullScreenPlayerActivitySeries a) { return a.exoPlayer; }
    public static int getCurrentEpisodeIndex(FullScreenPlayerActivitySeries a) { return a.currentEpisodeIndex; }
    public static ArrayList<EpisodeItem> getEpisodesList(FullScreenPlayerActivitySeries a) { return a.episodesList; }
    public static boolean getHasRestoredPosition(FullScreenPlayerActivitySeries a) { return a.hasRestoredPosition; }
    /**
     * Only ever sets the flag to true.
     */
    public static void setHasRestoredPosition(FullScreenPlayerActivitySeries a) { a.hasRestoredPosition = true; }
    public static long getSavedPositionToRestore(FullScreenPlayerActivitySeries a) { return a.savedPositionToRestore; }
    /**
     * Resetting to 0 keeps a later read from seeking to the stored position again.
     */
    public static void resetSavedPositionToRestore(FullScreenPlayerActivitySeries a) { a.savedPositionToRestore = 0; }
    /**
     * Same path as the next-episode button, including removing the stored progress and finishing
     * after the last episode.
     */
    public static void dispatchPlayNextEpisode(FullScreenPlayerActivitySeries a) { a.playNextEpisode(); }
    /**
     * Runs the same save that pause, stop and the back key use.
     */
    public static void performPeriodicUpdate(FullScreenPlayerActivitySeries a) { a.saveWatchProgress(); }
    public static Handler getPeriodicHandler(FullScreenPlayerActivitySeries a) { return a.progressHandler; }
    public static Handler getTimeCheckHandler(FullScreenPlayerActivitySeries a) { return a.timeCheckHandler; }

    /**
     * Only logs the response; no state changes.
     */
    public static void onHistorialLoaded(FullScreenPlayerActivitySeries a, String response) {
        Log.d(TAG_AUDIT, "Respuesta historial: " + response);
    }
}
