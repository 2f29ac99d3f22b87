/*
 * Plays one movie full screen on a shared ExoPlayer, keeps its watch position in local storage and
 * posts a viewing-history record to a server. onCreate checks for a VPN, reads the movie fields
 * from the Intent, fills a missing year or genre from the local entry saved under the same title,
 * starts a background thread for the genre lookup and history POST, then binds the player and
 * seeks to any saved position. The movie title is the key shared by the local restore, fallback
 * and save paths. Progress is written on back, pause and stop, and a periodic runnable is posted
 * 60 s after start and after each resume and cancelled on pause. While the screen lives a network
 * callback is registered and each resume repeats the VPN check, which ends the whole process when
 * any network has a VPN transport.
 */
package com.example.myapplication;

import android.content.SharedPreferences;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityRunnable;
import unnamed.GenresHistoryTask;
import unnamed.PlayerListener;
import unnamed.VpnNetworkCallback;

public class FullScreenPlayerActivity extends AppCompatActivity {

    /**
     * Log tag used by every log call in this screen, so one logcat filter shows the Intent,
     * fallback, genre lookup, payload and save steps together.
     */
    private static final String TAG_AUDIT = "AUDIT_HISTORIAL";

    /**
     * Set in initializePlayer and never released here, only paused, detached from the view and
     * stripped of playerListener; the null checks guard calls made before initializePlayer.
     */
    private ExoPlayer exoPlayer;
    private PlayerView playerViewFull;

    /**
     * Each left or right D-pad press moves playback by this many milliseconds; the left seek is
     * clamped at zero.
     */
    private static final long SEEK_STEP_MS = 10_000; // 10s

    /**
     * Main-looper handler, so the hide runnable posted here runs on the UI thread where views may
     * be changed.
     */
    private final android.os.Handler chargeHandler =
            new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Posted on chargeHandler one second after each seek press and removed before each new press,
     * so only the latest press decides when it runs.
     */
    private final Runnable hideChargeRunnable = new ActivityRunnable(this, 0);
    /**
     * Also on the main looper, so the periodic runnable runs on the UI thread alongside the player
     * calls.
     */
    private final android.os.Handler progressHandler =
            new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Posted 60 s after initializePlayer and after every onResume, and removed in onPause.
     */
    private final Runnable periodicSaveRunnable = new ActivityRunnable(this, 1);
    /**
     * Held so onDestroy can remove this same instance from the shared player; a new instance would
     * not match.
     */
    private PlayerListener playerListener;

    private ImageView imageViewCharge;

    // --- VARIABLES DE LA PELÍCULA PARA EL HISTORIAL ---
    private String movieId;
    /**
     * Key of the local progress entry; when null no position is restored or saved, and when empty
     * no history is sent and no local fallback is read.
     */
    private String movieTitle;
    /**
     * Media URL; when null the player keeps whatever item it already holds.
     */
    private String movieUrl;

    /**
     * Image URLs from the Intent, only passed through to the local progress entry.
     */
    private String movieIcon;
    private String movieIconHorizontal;
    /**
     * Release year: from the Intent, else from the local entry, and sent as an empty string when
     * still missing.
     */
    private String movieAnio;
    /**
     * Genre text: starts from the Intent or local entry and is replaced on the background thread
     * by the comma-joined names from the genre API when it returns any.
     */
    private String movieGenero;


    // ====== detección de VPN en caliente ======
    private android.net.ConnectivityManager connectivityManager;
    /**
     * Kept so onDestroy can unregister the exact callback registered in setupVpnDetection.
     */
    private android.net.ConnectivityManager.NetworkCallback networkCallback;

    /** Salida total de la app (cierra el proceso) */
    private void exitAppProcess() {
        // finishAffinity closes this activity and those below it in the same task, then
        // System.exit ends the process so no other screen stays alive.
        finishAffinity();
        System.exit(0);
    }

    /** Chequeo inmediato de VPN, si la hay => cerrar la app */
    private void checkVpnAndExitImmediately() {
        // Runs on the caller's thread and exits directly, so it is used from lifecycle methods,
        // which run on the main thread.
        if (isVpnActive()) {
            exitAppProcess();
        }
    }

    /** Chequeo desde callback (no crash si no es main thread) */
    private void checkVpnAndExitFromCallback() {
        // Only the exit is moved to the UI thread; the network scan itself runs on whatever thread
        // the callback uses.
        if (isVpnActive()) {
            runOnUiThread(this::exitAppProcess);
        }
    }

    /** Devuelve true si hay alguna red activa con transporte VPN */
    private boolean isVpnActive() {
        // The manager is fetched lazily because this can run before setupVpnDetection; a missing
        // system service counts as no VPN. Every network is scanned, not only the default one, and
        // networks whose capabilities are null are skipped.
        if (connectivityManager == null) {
            connectivityManager = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) return false;

        for (android.net.Network n : connectivityManager.getAllNetworks()) {
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Window flags and system UI are set before super.onCreate and setContentView, and the VPN
     * check comes first so a blocked device exits before any layout, network call or playback. The
     * local fallback runs before the history thread starts, so that thread sees any filled fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // ================== chequeo VPN ANTES de cargar ==================
        checkVpnAndExitImmediately();

        // Keeps the display awake during playback and hides the status bar at window level, on top
        // of the immersive flags below.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Same immersive set as hideSystemUI; sticky immersive lets a swipe show the bars briefly
        // before they hide again.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);

        // ===== detección de VPN mientras la app está abierta =====
        setupVpnDetection();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // ============================================
        // [LOGS DE AUDITORÍA 1]: Verificar origen del Intent
        // ============================================
        movieId = getIntent().getStringExtra("movieId");
        // Any extra can be null; later steps treat null and empty alike, except the progress
        // paths, which check movieTitle only for null.
        movieTitle = getIntent().getStringExtra("movieTitle");
        movieUrl = getIntent().getStringExtra("movieUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        movieAnio = getIntent().getStringExtra("movieAnio");
        movieGenero = getIntent().getStringExtra("movieGenero");

        Log.d(TAG_AUDIT, "=== INICIO DE ACTIVIDAD ===");
        Log.d(TAG_AUDIT, "Intent recibido -> movieId: " + movieId +
                ", movieTitle: " + movieTitle +
                ", movieAnio: " + (movieAnio == null ? "NULL" : movieAnio.isEmpty() ? "VACÍO" : movieAnio) +
                ", movieGenero: " + (movieGenero == null ? "NULL" : movieGenero.isEmpty() ? "VACÍO" : movieGenero));

        // ============================================
        // [LOGS DE AUDITORÍA 2]: Lectura de SharedPreferences
        // ============================================
        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        String idCliente = prefs.getString("userEmail", "").trim();

        // ============================================
        // [LOGS DE AUDITORÍA 3]: Verificar carga local antes de red
        // ============================================
        completarDatosDesdeFuenteOriginal();

        // ============================================
        // [LOGS DE AUDITORÍA 5]: Orquestación de API
        // ============================================
        obtenerGenerosYEnviarHistorial();

        // 2. Configurar visor de video
        initializePlayer();
    }

    /**
     * Registers a request built with no added criteria; the callback is given this activity, so
     * onDestroy must unregister it through the stored reference.
     */
    private void setupVpnDetection() {
        if (connectivityManager == null) {
            connectivityManager = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null) return;

        android.net.NetworkRequest request = new android.net.NetworkRequest.Builder().build();
        networkCallback = new VpnNetworkCallback(this, 1);

        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    /**
     * Order matters: the media item is set or kept before prepare, and the saved position is
     * restored before playWhenReady so playback starts at the resumed point.
     */
    private void initializePlayer() {
        playerViewFull = findViewById(R.id.playerViewFull);
        imageViewPause = findViewById(R.id.imageViewPause);
        imageViewCharge = findViewById(R.id.imageViewCharge);

        // First periodic run comes 60 s after opening; onResume, which follows onCreate, removes
        // and reposts it, restarting this timer.
        progressHandler.postDelayed(periodicSaveRunnable, 60_000);

        // OBTENEMOS EL PLAYER DE PELÍCULAS COMPARTIDO
        exoPlayer = ExoPlayerManagerMovies.getMoviePlayer(this);

        playerViewFull.setPlayer(null); // detach por las dudas
        playerViewFull.setPlayer(exoPlayer);
        playerViewFull.setUseController(true); // Muestra los controles del reproductor
        playerViewFull.requestFocus(); // Pide foco para que D-pad/teclas lleguen al root del PlayerView

        // True means the player already holds this URL or no URL was given, so prepare is skipped
        // here.
        boolean alreadyHasSameItem = setOrCheckMediaItem();

        if (!alreadyHasSameItem) {
            exoPlayer.prepare();
        }

        // ------------------- Cargar progreso guardado -------------------
        loadLastPositionIfAny();

        // Listener de estado del reproductor
        playerListener = new PlayerListener(this, 0);
        // Added after prepare and seek; it stays on the shared player until onDestroy removes it.
        exoPlayer.addListener(playerListener);
    }

    /**
     * Reads the item at the current index of the shared player's timeline and compares its URI
     * text with movieUrl exactly. Example: the player still holds the same URL from an earlier
     * visit, so it returns true and the old item stays; any other text, or an empty timeline, sets
     * a new item and returns false. A null movieUrl returns true without touching the player.
     */
    private boolean setOrCheckMediaItem() {
        boolean alreadyHasSameItem = true;

        if (movieUrl != null) {
            MediaItem currentItem = null;
            // An empty timeline has no window to read, so getWindow is only called when the player
            // holds something.
            if (!exoPlayer.getCurrentTimeline().isEmpty()) {
                currentItem = exoPlayer.getCurrentTimeline()
                        .getWindow(exoPlayer.getCurrentMediaItemIndex(),
                                new Timeline.Window()).mediaItem;
            }

            if (currentItem != null
                    && currentItem.localConfiguration != null
                    && currentItem.localConfiguration.uri.toString().equals(movieUrl)) {
                alreadyHasSameItem = true;
            } else {
                MediaItem mediaItem = MediaItem.fromUri(movieUrl);
                exoPlayer.setMediaItem(mediaItem);
                alreadyHasSameItem = false;
            }
        }

        return alreadyHasSameItem;
    }

    /**
     * The saved entry is a JSON string stored under the movie title; Gson parses its numbers into
     * Double, hence the round trip through String.
     */
    private void loadLastPositionIfAny() {
        // Without a title there is no key to look up, so playback is just requested and prepare is
        // left to initializePlayer.
        if (movieTitle == null) {
            exoPlayer.setPlayWhenReady(true);
            return;
        }

        Map<String, String> map = WatchProgressManager.getAllRawEntries(this); // Obtenemos el JSON Map desde el servicio de progreso en reproducción
        Gson g = new Gson();
        String jsonEntry = map.get(movieTitle);

        if (jsonEntry != null) {
            Map<String, Object> data = g.fromJson(jsonEntry, Map.class);
            long pos = 0;
            long dur = 0;
            // Example: position 125000.0 and duration 5400000.0 become 125000 and 5400000, so the
            // player seeks to 2 min 5 s. A missing field becomes the text "null", the parse
            // throws, and the value stays 0.
            try {
                pos = (long) Double.parseDouble(String.valueOf(data.get("position")));
                dur = (long) Double.parseDouble(String.valueOf(data.get("duration")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A position of 0, or one at or past the duration, starts from the beginning; a failed
            // duration parse leaves dur at 0, which also blocks the seek.
            if (pos > 0 && pos < dur) {
                exoPlayer.seekTo(pos);
            }
        }

        // Runs after the seek, and even when initializePlayer already prepared, so the restored
        // position is where playback begins.
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Saves, pauses and detaches the shared player before finish, the same steps as the BACK
     * branch of onKeyDown.
     */
    @Override
    public void onBackPressed() {
        // FORZAMOS LA SALVADA DE DATOS A LA MEMORIA LOCAL AL CERRAR
        saveWatchProgress();

        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
        playerViewFull.setPlayer(null);
        finish();
    }

    /**
     * ============================================================================================
     * [MÉTODO: obtenerGenerosYEnviarHistorial]
     * Orquesta la apertura de un hilo secundario (Thread) para consultar rutas de la API y mandar la
     * petición POST de registro en el historial.
     * ============================================================================================
     */
    private void obtenerGenerosYEnviarHistorial() {
        // Without a title there is nothing to record; without the stored device id the genre query
        // cannot be built, so the history POST is skipped too, even when an email exists.
        if (TextUtils.isEmpty(movieTitle)) return;

        SharedPreferences prefs = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        // An empty email is allowed here; enviarHistorialApiReal drops the POST later in that
        // case, after the genre lookup has run.
        String idCliente = prefs.getString("userEmail", "").trim();
        String androidId = prefs.getString("android_id", "").trim();

        if (TextUtils.isEmpty(androidId)) {
            Log.d(TAG_AUDIT, "obtenerGenerosYEnviarHistorial: androidId está vacío. No se puede consultar getGeneroPeli.php");
            return;
        }

        // Runs GenresHistoryTask on a new thread with the device id and email, so onCreate does
        // not wait on it.
        new Thread(new GenresHistoryTask(this, androidId, idCliente, 2)).start();
    }


    /**
     * ============================================================================================
     * [MÉTODO: fetchGenresAndSendHistory]
     * Consulta los géneros por ID de película usando el androidId y luego envía el historial.
     * ============================================================================================
     */
    private void fetchGenresAndSendHistory(String androidId, String idCliente) {
        // Three steps run in order on the calling thread: genre lookup by movieId, year fallback
        // from local storage, then the history POST. All of them sit in one try, so an encoding or
        // JSON error in the lookup, such as a non-JSON body, skips the POST as well; an empty
        // movieId, null response or non-success status only skips the lookup.
        try {
            // ============================================
            // [LOGS DE AUDITORÍA 6]: Consultar API de Géneros (Usando exclusivamente IDPelicula)
            // ============================================
            if (!TextUtils.isEmpty(movieId)) {
                Log.d(TAG_AUDIT, "Consultando API géneros con movieId: " + movieId);

                // Both values are URL-encoded so spaces or symbols in the ids do not break the
                // query string.
                String urlGeneros = "https://media.example/api/getGeneroPeli.php" +
                        "?android_id=" + URLEncoder.encode(androidId, "UTF-8") + // Parámetro android_id
                        "&idPeli=" + URLEncoder.encode(movieId, "UTF-8");       // Parámetro idPeli del backend

                String genresResponse = httpGetSimple(urlGeneros);

                if (genresResponse != null) {
                    Log.d(TAG_AUDIT, "Respuesta getGeneroPeli.php: " + genresResponse);
                    JSONObject genreJson = new JSONObject(genresResponse);

                    String status = genreJson.optString("status");

                    // Only a case-insensitive "success" status is used; any other status keeps the
                    // current genre.
                    if ("success".equalsIgnoreCase(status)) {
                        JSONArray dataArray = genreJson.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            StringBuilder sb = new StringBuilder();
                            // Example: data [{"nombre":"Drama"},{"nombre":""},{"nombre":"Terror"}]
                            // gives "Drama, Terror"; the separator is added only once something is
                            // present, so empty names leave no stray comma.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject genreObj = dataArray.getJSONObject(i);
                                String nombre = genreObj.optString("nombre", "");
                                if (!TextUtils.isEmpty(nombre)) {
                                    if (sb.length() > 0) sb.append(", ");
                                    sb.append(nombre);
                                }
                            }
                            // If every name was empty, the genre from the Intent or local entry is
                            // kept.
                            if (sb.length() > 0) {
                                this.movieGenero = sb.toString();
                                Log.d(TAG_AUDIT, "Géneros obtenidos de API exitosamente: " + this.movieGenero);
                            }
                        } else {
                            Log.d(TAG_AUDIT, "getGeneroPeli.php devolvió 'data' vacío o nulo para movieId: " + movieId);
                        }
                    } else {
                        Log.d(TAG_AUDIT, "getGeneroPeli.php falló en el status para movieId: " + movieId);
                    }
                } else {
                    Log.d(TAG_AUDIT, "getGeneroPeli.php retornó una respuesta nula.");
                }
            } else {
                Log.d(TAG_AUDIT, "movieId está vacío/nulo. Se omite la consulta a getGeneroPeli.php");
            }

            // Aseguramos la carga del año del lanzamiento desde el disco local si sigue nulo
            if (TextUtils.isEmpty(this.movieAnio)) {
                Log.d(TAG_AUDIT, "movieAnio sigue nulo tras la inicialización. Ejecutando completarDatosDesdeFuenteOriginal() dentro del hilo...");
                completarDatosDesdeFuenteOriginal();
            }

            // ============================================
            // [LOGS DE AUDITORÍA 7]: Llamada a API de Historial setHistorial.php
            // ============================================
            Log.d(TAG_AUDIT, "DISPARANDO API HISTORIAL -> " +
                    "title: " + movieTitle + ", " +
                    "anio: " + (TextUtils.isEmpty(movieAnio) ? "VACÍO/NULO" : movieAnio) + ", " +
                    "genero: " + (TextUtils.isEmpty(movieGenero) ? "VACÍO/NULO" : movieGenero));

            // GUARDADO EN API ÚNICAMENTE CUANDO EL idCliente NO ESTÁ VACÍO.
            enviarHistorialApiReal(
                    idCliente,
                    movieTitle,
                    movieAnio == null ? "" : movieAnio,
                    movieGenero == null ? "" : movieGenero
            );

        } catch (Exception e) {
            // Logged only; there is no retry, and the POST is not attempted after a failure above.
            Log.e(TAG_AUDIT, "Error al procesar géneros para el historial: ", e);
        }
    }

    /** GET simple; devuelve el cuerpo de la respuesta o null si falla. */
    private String httpGetSimple(String urlString) {
        // Returns the whole body with a newline after each line, or null on any exception,
        // including a 4xx or 5xx status, since getInputStream throws for those. Connect and read
        // each wait at most 5 s. The URL goes through ServerOrigin.apply before opening, while the
        // log shows the unchanged URL.
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            conn = (HttpURLConnection) new URL(ServerOrigin.apply(urlString)).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();

            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG_AUDIT, "httpGetSimple error para URL: " + urlString, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * ============================================================================================
     * [MÉTODO: enviarHistorialApiReal]
     * Envía por POST el registro del historial a setHistorial.php.
     * ============================================================================================
     */
    private void enviarHistorialApiReal(String idCliente, String title, String anio, String genero) {
        // Both the email and title must be non-empty; year and genre may be empty strings. The
        // body is a UTF-8 JSON object with the keys idCliente, title, anio and genero, for example
        // {"idCliente":"<email>","title":"X","anio":"","genero":"Drama"}.
        if (TextUtils.isEmpty(idCliente) || TextUtils.isEmpty(title)) {
            Log.d(TAG_AUDIT, "enviarHistorialApiReal abortado: idCliente o title están vacíos.");
            return;
        }

        HttpURLConnection conn = null;
        try {
            // URL de producción para guardar los datos de la historia en la API de tu sitio web.
            String urlHistorial = "https://media.example/api/setHistorial.php";
            // As in httpGetSimple, the URL goes through ServerOrigin.apply before the connection
            // opens.
            URL url = new URL(ServerOrigin.apply(urlHistorial));
            conn = (HttpURLConnection) url.openConnection();

            // CONFIGURACIÓN CRÍTICA PARA PETICIONES JSON C/PHP
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            // setDoOutput must be true before getOutputStream, or HttpURLConnection refuses to
            // write the body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Longer than the 5 s used for the genre GET.
            conn.setConnectTimeout(8000); // Timeout de 8s
            conn.setReadTimeout(8000);

            // ============================================
            // [LOGS DE AUDITORÍA 8]: Construcción del Payload
            // ============================================
            JSONObject payload = new JSONObject();
            payload.put("idCliente", idCliente);
            payload.put("title", title);
            payload.put("anio", anio);
            payload.put("genero", genero);

            String jsonPayload = payload.toString();
            Log.d(TAG_AUDIT, "Payload enviado a setHistorial.php: " + jsonPayload);

            // ESCRITURA DEL FLUJO BINARIO DEL JSON
            OutputStream os = conn.getOutputStream();
            // Encoding to UTF-8 matches the charset declared in Content-Type, so accented titles
            // and genres arrive intact.
            byte[] input = jsonPayload.getBytes("UTF-8");
            os.write(input);
            os.flush();
            os.close();

            // Reading the response code waits for the server's reply; the code is only logged, so
            // a failing status is neither retried nor reported further.
            int responseCode = conn.getResponseCode();
            Log.d(TAG_AUDIT, "Respuesta HTTP setHistorial.php ResponseCode: " + responseCode);

        } catch (Exception e) {
            Log.e(TAG_AUDIT, "Error al enviar historial en setHistorialApiReal: ", e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * ============================================================================================
     * [MÉTODO: completarDatosDesdeFuenteOriginal]
     * Completa anio/genero faltantes desde el progreso guardado localmente.
     * ============================================================================================
     */
    private void completarDatosDesdeFuenteOriginal() {
        // Fills only a year or genre that is still empty, from the "anio" and "genero" strings of
        // the local entry saved under the same title; present values are never overwritten. It
        // runs in onCreate and may run again on the history thread.
        if (TextUtils.isEmpty(movieTitle)) {
            Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: movieTitle es nulo o vacío, se omite búsqueda local.");
            return;
        }

        // With both present there is nothing to fill, so the local store is not read.
        if (!TextUtils.isEmpty(movieAnio) && !TextUtils.isEmpty(movieGenero)) {
            Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: movieAnio y movieGenero ya están presentes. No se requiere fallback.");
            return;
        }

        Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: Faltan datos (anio=" + movieAnio + ", genero=" + movieGenero + "). Buscando en WatchProgressManager...");
        Map<String, String> map = WatchProgressManager.getAllRawEntries(this);
        String jsonEntry = map.get(movieTitle);

        if (jsonEntry != null) {
            try {
                Gson g = new Gson();
                Map<String, Object> data = g.fromJson(jsonEntry, Map.class);

                if (TextUtils.isEmpty(movieAnio)) {
                    String anio = (String) data.get("anio");
                    if (!TextUtils.isEmpty(anio)) {
                        movieAnio = anio;
                        Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: 'anio' recuperado exitosamente de almacenamiento local -> " + movieAnio);
                    } else {
                        Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: El almacenamiento local tampoco tiene el campo 'anio'.");
                    }
                }

                if (TextUtils.isEmpty(movieGenero)) {
                    String genero = (String) data.get("genero");
                    if (!TextUtils.isEmpty(genero)) {
                        movieGenero = genero;
                        Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: 'genero' recuperado exitosamente de almacenamiento local -> " + movieGenero);
                    } else {
                        Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: El almacenamiento local tampoco tiene el campo 'genero'.");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: Excepción al parsear JSON local para " + movieTitle, e);
            }
        } else {
            Log.d(TAG_AUDIT, "completarDatosDesdeFuenteOriginal: No se encontró registro previo en WatchProgressManager para la película: " + movieTitle);
        }
    }

    /**
     * Removing the pending hide first keeps the icon up during rapid presses: presses at 0 and 0.6
     * s make the hide runnable run at 1.6 s rather than 1 s. Each call starts a new rotation about
     * the icon's centre, one turn per 700 ms, repeating indefinitely.
     */
    private void showAndSpinChargeIcon() {
        // resetea el temporizador corto:
        chargeHandler.removeCallbacks(hideChargeRunnable);

        //muestra el favicon ("giratoria")
        imageViewCharge.setVisibility(View.VISIBLE);

        //animación de rotación infinita
        RotateAnimation anim = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(700);               // 500–800ms se ve fluido
        anim.setRepeatCount(Animation.INFINITE);
        imageViewCharge.startAnimation(anim);

        // (1s) oculta el ícono
        chargeHandler.postDelayed(hideChargeRunnable, 1_000);
    }

    // saveWatchProgress
    private void saveWatchProgress() {
        // Skips when the player or title is missing, and when the duration is unknown, which
        // ExoPlayer reports as a negative value. Example: a duration of 6,000,000 ms gives a
        // 5,700,000 ms threshold; a position of 5,800,000 removes the entry so the next opening
        // starts from zero, while 3,000,000 is saved with the URL, images, year and genre.
        if (exoPlayer == null || movieTitle == null) return;

        //  tiempo actual y total
        long currentPos = exoPlayer.getCurrentPosition();
        long duration = exoPlayer.getDuration();
        if (duration <= 0) return;

        // The title, not movieId, is the key, so the restore and fallback lookups must use the
        // same title text.
        String key = movieTitle;

        // --- CRITERIO: elimina el progreso para contenidos vistos/casi completados. ---
        if (currentPos > duration * 0.95) { //el 95% en adelante.
            WatchProgressManager.removeProgress(this, key);
            return;
        }

        // ============================================
        // [LOGS DE AUDITORÍA 4]: Guardado en SharedPreferences
        // Se registra específicamente los datos capturados y retenidos temporalmente
        // antes de escribirlos en el disco local del dispositivo.
        // ============================================
        Log.d(TAG_AUDIT, "Guardando progreso local para: " + key + " | anio: " + (TextUtils.isEmpty(movieAnio) ? "VACÍO/NULO" : movieAnio) + " | genero: " + (TextUtils.isEmpty(movieGenero) ? "VACÍO/NULO" : movieGenero));

        // --- GUARDAMOS localmente progreso + image ---
        WatchProgressManager.saveProgress(
                this,
                key,
                currentPos,
                duration,
                movieUrl,
                movieIcon,
                movieIconHorizontal,
                movieAnio,
                movieGenero
        );
    }

    /**
     * Saves, stops the periodic runnable and detaches the view; the player is not paused here,
     * onStop pauses it.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Guardamos progreso y detenemos el guardado periódico.
        saveWatchProgress();
        progressHandler.removeCallbacks(periodicSaveRunnable);

        if (playerViewFull != null) {
            playerViewFull.setPlayer(null); // detach explícito
        }
    }

    /**
     * Keys are handled only once the player exists; unhandled keys, and all keys before
     * initializePlayer, fall through to super. Returning true consumes the event so the default
     * handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //el metodo que captura las teclas del telecontrol
        if (exoPlayer != null) {
            long pos = exoPlayer.getCurrentPosition();

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:   // botón central del d-pad
                case KeyEvent.KEYCODE_ENTER:         // cualquier ENTER (no todos los controles usan el código CENTER)
                    // play/pause toggle
                    if (exoPlayer.isPlaying()) {
                        exoPlayer.setPlayWhenReady(false);
                        imageViewPause.setVisibility(View.VISIBLE);
                    } else {
                        exoPlayer.setPlayWhenReady(true);
                        imageViewPause.setVisibility(View.GONE);
                    }
                    return true;

                case KeyEvent.KEYCODE_BACK:          // tecla BACK (teclado/pantalla)
                case KeyEvent.KEYCODE_ESCAPE:        // tecla ESCAPE
                    // FORZAMOS salvado de progreso capturado a JSON
                    saveWatchProgress();

                    // asegurar pause
                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                    }

                    // limpiar el player de la vista antes de salir
                    playerViewFull.setPlayer(null);

                    // finalizar la Activity
                    finish();
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:     // ◀ d-pad
                    showAndSpinChargeIcon();
                    // Example: at 4,000 ms a left press seeks to max(-6,000, 0) = 0.
                    exoPlayer.seekTo(Math.max(pos - SEEK_STEP_MS, 0));
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:    // ▶ d-pad
                    showAndSpinChargeIcon();
                    // No upper clamp; a seek past the end is left to the player.
                    exoPlayer.seekTo(pos + SEEK_STEP_MS);
                    return true;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Also runs right after onCreate, so the VPN check happens twice on first open. Re-attaching
     * the view undoes the detach done in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        //  VOLVER A VERIFICAR la VPN al regresar al "FullScreenPlayerActivity"
        checkVpnAndExitImmediately();

        // Immersive flags are reapplied on each resume because the system can clear them while the
        // screen is away.
        hideSystemUI();

        //  no volvemos a crear nada ; la instancia sigue viva y «attachamos» de nuevo el player
        if (playerViewFull != null && exoPlayer != null) {
            playerViewFull.setPlayer(null);
            playerViewFull.setPlayer(exoPlayer);
        }

        // onPause() stopped the periodic save; it starts again 60 s after each resume.
        progressHandler.removeCallbacks(periodicSaveRunnable);
        progressHandler.postDelayed(periodicSaveRunnable, 60_000);
    }

    /**
     * Saves again, so a position reached between onPause and onStop is kept; only a player that is
     * actively playing is paused.
     */
    @Override
    public void onStop() {
        super.onStop();
        // al salir de la pantalla guardamos el progreso y pausamos si se está reproduciendo
        // ============================================
        // [LOGS DE AUDITORÍA 9]: FORZAR GUARDADO EN SALIDA
        // ============================================
        saveWatchProgress();

        if (exoPlayer != null && exoPlayer.isPlaying()) {
            exoPlayer.setPlayWhenReady(false);
        }
        if (playerViewFull != null) {
            playerViewFull.setPlayer(null); // detach aquí también.
        }
    }

    /**
     * Unregistering stops the callback, which was given this activity, from acting on it after it
     * is gone.
     */
    @Override
    public void onDestroy() {
        // deja de escuchar cambios de red
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        // The shared player outlives this screen: it stops telling this screen its states.
        if (exoPlayer != null) exoPlayer.removeListener(playerListener);
        super.onDestroy();
    }

    private void hideSystemUI() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // esconde la barra nav
                | View.SYSTEM_UI_FLAG_FULLSCREEN    // esconde la barra de estado y notificaciones
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // mantiene el modo inmersivo
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Pause overlay, shown when ENTER pauses and hidden when it resumes; looked up in
     * initializePlayer.
     */
    private ImageView imageViewPause; // icono “pausa”

    // Accesos estáticos usados por los callbacks y tareas auxiliares.
    public static ImageView getImageViewPause(FullScreenPlayerActivity activity) {
        return activity.imageViewPause;
    }

    public static ImageView getImageViewCharge(FullScreenPlayerActivity activity) {
        return activity.imageViewCharge;
    }

    public static Handler getProgressHandler(FullScreenPlayerActivity activity) {
        return activity.progressHandler;
    }

    public static void runExitAppProcess(FullScreenPlayerActivity activity) {
        // Calls exitAppProcess on the caller's thread with no hop, unlike runVpnCheckFromCallback.
        activity.exitAppProcess();
    }

    public static void runFetchGenresAndSendHistory(FullScreenPlayerActivity activity, String androidId, String idCliente) {
        // Runs fetchGenresAndSendHistory on the caller's thread; it blocks on network I/O, so it
        // belongs off the UI thread.
        activity.fetchGenresAndSendHistory(androidId, idCliente);
    }

    public static void runVpnCheckFromCallback(FullScreenPlayerActivity activity) {
        activity.checkVpnAndExitFromCallback();
    }

    public static void runSaveWatchProgress(FullScreenPlayerActivity activity) {
        activity.saveWatchProgress();
    }
}
