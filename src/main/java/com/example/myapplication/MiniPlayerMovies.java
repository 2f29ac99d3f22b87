/*
 * Shows a movie's details and a small preview of it, read from Intent extras, plus a horizontal
 * row of recommendations parsed from a JSON list carried in the same Intent. Playback runs on a
 * shared ExoPlayer obtained from ExoPlayerManagerMovies. The PlayerView is attached in setupPlayer
 * and onResume and detached before full screen and in onStop, so another screen can take the
 * player. Clicking the overlay or the button, or pressing DPAD center or Enter on either, opens
 * FullScreenPlayerActivity with the same metadata. Watch progress is saved in onStop and on back,
 * except while moving to full screen, and a recommendation click replaces this screen with a new
 * instance for the chosen movie.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class MiniPlayerMovies extends AppCompatActivity {

    private static final String TAG_AUDIT = "AUDIT_HISTORIAL"; // Identificador auditado

    private ImageView imageViewBackgroundWide, imageViewPoster;
    private TextView textViewTitle, textViewSinopsis;

    private PlayerView playerView;
    private ExoPlayer exoPlayer;
    private View clickOverlay;
    private Button btnFullScreen;

    /**
     * Filled only in handleIntentData; getStringExtra gives null for any extra the caller left
     * out, so each of these may be null.
     */
    private String movieTitle, movieUrl, movieIcon, movieIconHorizontal, movieDescription;
    private String movieAnio, movieGenero;
    private String movieId;

    /**
     * Main-thread handler used only for the delayed focus request; onDestroy clears its pending
     * callbacks.
     */
    private Handler focusHandler = new Handler(Looper.getMainLooper());

    // Componentes de Recomendación
    private TextView textViewRecsTitle;
    private RecyclerView recyclerViewRecommendations;
    /**
     * Shared with recommendationAdapter by reference: parseRecommendations changes it in place and
     * handleRecommendationClick indexes into it, so it must not be reassigned.
     */
    private ArrayList<MovieItem> recommendationList = new ArrayList<>();
    private RecommendationAdapter recommendationAdapter;

    /**
     * Set just before opening full screen, so onStop skips saving progress while playback moves to
     * the other screen; cleared when this screen comes back.
     */
    private boolean goingFullScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558437);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Order matters: setupRecyclerView creates the adapter before handleIntentData fills the
        // list and calls notifyDataSetChanged on it, and setupPlayer needs the movieUrl that
        // handleIntentData reads.
        initializeViews();
        setupRecyclerView();
        handleIntentData(); // Captura movieId, title, description, etc.
        setupPlayer();
        setupFullScreenButton();

        // Solicitar foco para que funcione el KeyListener
        focusHandler.postDelayed(() -> {
            // Runs 300 ms after onCreate; the overlay must hold focus for onKeyDown to turn DPAD
            // center or Enter into a full-screen launch.
            if (clickOverlay != null) clickOverlay.requestFocus();
        }, 300);
    }

    private void initializeViews() {
        imageViewBackgroundWide = findViewById(R.id.imageViewBackgroundWide);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewSinopsis = findViewById(R.id.textViewSinopsis);
        imageViewPoster = findViewById(R.id.imageViewPoster);
        playerView = findViewById(R.id.playerView);
        clickOverlay = findViewById(R.id.clickOverlay);
        btnFullScreen = findViewById(R.id.btnFullScreen);

        textViewRecsTitle = findViewById(R.id.textViewRecsTitle);
        recyclerViewRecommendations = findViewById(R.id.recyclerViewRecommendations);

        // Asegurar que el overlay recibe el clic
        if (clickOverlay != null) {
            // Focusable in touch mode as well, so the overlay can keep focus for remote key
            // handling and not only take taps.
            clickOverlay.setOnClickListener(v -> launchFullScreenPlayer());
            clickOverlay.setFocusable(true);
            clickOverlay.setFocusableInTouchMode(true);
        }

        // El RecyclerView en sí no recibe el foco
        recyclerViewRecommendations.setFocusable(false);
        // Keeps focus from settling on the list container itself.
        recyclerViewRecommendations.setFocusableInTouchMode(false);
    }

    private void handleIntentData() {
        movieTitle = getIntent().getStringExtra("movieTitle");
        movieUrl = getIntent().getStringExtra("movieUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        movieDescription = getIntent().getStringExtra("movieDescription");
        movieAnio = getIntent().getStringExtra("movieAnio");
        movieGenero = getIntent().getStringExtra("movieGenero");
        movieId = getIntent().getStringExtra("movieId");

        // Audita la recepción de todos los metadatos críticos
        Log.d(TAG_AUDIT, "MiniPlayerMovies: Datos recibidos del Intent -> movieId: " + movieId +
                ", movieTitle: " + movieTitle +
                ", movieAnio: " + (movieAnio == null ? "NULL" : movieAnio.isEmpty() ? "VACÍO" : movieAnio) +
                ", movieGenero: " + (movieGenero == null ? "NULL" : movieGenero.isEmpty() ? "VACÍO" : movieGenero));

        // TextUtils.isEmpty treats null and empty alike, so a missing value leaves the layout's
        // own text or image in place.
        if (!TextUtils.isEmpty(movieTitle)) textViewTitle.setText("Título: " + movieTitle);
        if (!TextUtils.isEmpty(movieDescription)) textViewSinopsis.setText("Sinopsis: " + movieDescription);

        if (!TextUtils.isEmpty(movieIcon)) {
            Glide.with(this).load(movieIcon).placeholder(android.R.drawable.ic_menu_gallery).into(imageViewPoster);
        }

        // Carga la imagen horizontal si está disponible
        if (!TextUtils.isEmpty(movieIconHorizontal)) {
            Glide.with(this).load(movieIconHorizontal).placeholder(android.R.drawable.ic_menu_gallery).into(imageViewBackgroundWide);
        }

        // Cargar lista de recomendaciones desde el JSON pasado por el Intent
        String categoryJson = getIntent().getStringExtra("categorySamplesJson");
        // The current title is passed so the movie on screen is dropped from its own
        // recommendations.
        parseRecommendations(categoryJson, movieTitle);
    }

    private void setupRecyclerView() {
        recyclerViewRecommendations.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The callback gets an adapter position that handleRecommendationClick uses directly as an
        // index into recommendationList.
        recommendationAdapter = new RecommendationAdapter(recommendationList, position -> handleRecommendationClick(position));
        recyclerViewRecommendations.setAdapter(recommendationAdapter);
    }

    private void parseRecommendations(String categoryJson, String currentMovieTitle) {
        // A null or empty string leaves the list as it was; malformed JSON throws before clear and
        // is caught below, so it also leaves the list unchanged.
        if (!TextUtils.isEmpty(categoryJson)) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<MovieItem>>(){}.getType();
                ArrayList<MovieItem> allItems = gson.fromJson(categoryJson, listType);
                if (allItems != null) {
                    // Filtrar para que la película actual no aparezca en recomendaciones
                    ArrayList<MovieItem> filteredItems = new ArrayList<>();
                    for (MovieItem item : allItems) {
                        // Objects.equals compares by value and accepts nulls, so an item with a
                        // null name is dropped only when the current title is null too.
                        if (!Objects.equals(item.getName(), currentMovieTitle)) filteredItems.add(item);
                    }
                    recommendationList.clear();
                    recommendationList.addAll(filteredItems);
                    recommendationAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    private void setupPlayer() {
        exoPlayer = ExoPlayerManagerMovies.getMoviePlayer(this);
        // PlayerView.setPlayer ignores a call with the player it already holds, so clearing it
        // first forces the view to bind to the shared player again.
        playerView.setPlayer(null);
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);

        if (!TextUtils.isEmpty(movieUrl)) {
            Timeline timeline = exoPlayer.getCurrentTimeline();
            // The shared player may already hold an item from an earlier screen; an empty timeline
            // means nothing is loaded.
            MediaItem currentItem = timeline.isEmpty() ? null : timeline.getWindow(exoPlayer.getCurrentMediaItemIndex(), new Timeline.Window(), 0).mediaItem;
            // Solo carga la URL si el elemento actual no es ya esa película
            if (currentItem == null || (currentItem.localConfiguration != null && !currentItem.localConfiguration.uri.toString().equals(movieUrl))) {
                // Reached when nothing is loaded or a different URL is; an item with this same URL
                // keeps its position and state.
                exoPlayer.setMediaItem(MediaItem.fromUri(movieUrl));
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
            }
        }
    }

    private void setupFullScreenButton() {
        btnFullScreen.setOnClickListener(v -> launchFullScreenPlayer());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key only while the overlay or the button has focus; any
        // other key or focus goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (clickOverlay.isFocused()) { launchFullScreenPlayer(); return true; }
            else if (btnFullScreen.isFocused()) { launchFullScreenPlayer(); return true; }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void launchFullScreenPlayer() {
        // Must be set before startActivity so this screen's onStop sees it and skips saving
        // progress; onResume clears it.
        goingFullScreen = true;
        // Frees the shared player from this view so the full-screen screen can render it.
        playerView.setPlayer(null);
        Intent intent = new Intent(this, FullScreenPlayerActivity.class);
        // Only the extras listed here are forwarded; the description and the recommendation JSON
        // are not.
        intent.putExtra("movieTitle", movieTitle);
        intent.putExtra("movieUrl", movieUrl);
        intent.putExtra("movieIcon", movieIcon);
        intent.putExtra("movieIconHorizontal", movieIconHorizontal);
        intent.putExtra("movieAnio", movieAnio);
        intent.putExtra("movieGenero", movieGenero);
        intent.putExtra("movieId", movieId);

        // Audita qué datos se están enviando al FullScreenPlayerActivity
        Log.d(TAG_AUDIT, "MiniPlayerMovies: Lanzando FullScreenPlayerActivity. Intent payload -> movieId: " + movieId +
                ", movieTitle: " + movieTitle +
                ", movieAnio: " + (movieAnio == null ? "NULL" : movieAnio.isEmpty() ? "VACÍO" : movieAnio) +
                ", movieGenero: " + (movieGenero == null ? "NULL" : movieGenero.isEmpty() ? "VACÍO" : movieGenero));

        startActivity(intent);
    }

    private void saveWatchProgress() {
        // Nothing is stored without a player, a title or a URL; both WatchProgressManager calls
        // below are addressed by the title.
        if (exoPlayer == null || TextUtils.isEmpty(movieTitle) || TextUtils.isEmpty(movieUrl)) return;
        long current = exoPlayer.getCurrentPosition(), duration = exoPlayer.getDuration();
        // getDuration is not positive while the length is unknown, and then nothing is saved or
        // removed.
        if (duration > 0) {
            // Past 95% the movie counts as finished: with a 6,000,000 ms duration the cut is
            // 5,700,000 ms, so 5,800,000 removes the entry and 3,000,000 saves it.
            if (current > duration * 0.95) WatchProgressManager.removeProgress(this, movieTitle);
            else WatchProgressManager.saveProgress(this, movieTitle, current, duration, movieUrl, movieIcon, movieIconHorizontal, movieAnio, movieGenero);
        }
    }

    private void handleRecommendationClick(int position) {
        MovieItem clickedMovie = recommendationList.get(position);
        Intent intent = new Intent(this, MiniPlayerMovies.class);
        intent.putExtra("movieTitle", clickedMovie.getName());
        intent.putExtra("movieUrl", clickedMovie.getUrl());
        intent.putExtra("movieIcon", clickedMovie.getIcono());
        intent.putExtra("movieIconHorizontal", clickedMovie.getIconoHorizontal());
        intent.putExtra("movieDescription", clickedMovie.getDescripcion());
        intent.putExtra("movieAnio", clickedMovie.getAnio());
        intent.putExtra("movieGenero", clickedMovie.getGenero());
        intent.putExtra("movieId", clickedMovie.getId());

        // Mantener la lista de recomendaciones para el siguiente
        String originalJson = getIntent().getStringExtra("categorySamplesJson");
        // Forwarding the unfiltered JSON lets the next instance filter out its own movie, so the
        // movie being left shows up again among its recommendations.
        intent.putExtra("categorySamplesJson", originalJson);

        if (exoPlayer != null) {
            // Playback of this movie is stopped and the player released before the next instance
            // starts and calls setupPlayer.
            exoPlayer.stop();
            ExoPlayerManagerMovies.releaseMoviePlayer();
        }

        startActivity(intent);
        // Finishing keeps back navigation from stacking one screen per recommendation clicked.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from full screen lands here, so the flag is cleared before any later onStop,
        // and the view reattaches the shared player the same way setupPlayer does.
        goingFullScreen = false;
        if (playerView != null && exoPlayer != null) { playerView.setPlayer(null); playerView.setPlayer(exoPlayer); }
        if (clickOverlay != null) clickOverlay.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving is skipped only when the stop comes from opening full screen; the view is
        // detached in every case so the next screen can attach the player.
        if (!goingFullScreen) saveWatchProgress();
        if (playerView != null) playerView.setPlayer(null);
    }

    @Override
    public void onBackPressed() {
        // Saved before stop and release, since saveWatchProgress reads the player's position and
        // duration.
        saveWatchProgress();
        if (exoPlayer != null) { exoPlayer.stop(); ExoPlayerManagerMovies.releaseMoviePlayer(); }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending 300 ms focus request if the screen is destroyed before it fires.
        focusHandler.removeCallbacksAndMessages(null);
    }

    /** The delayed focus request of onCreate, for DispatchRunnable kind 18. */
    public static void bridgeOnCreateFocus(MiniPlayerMovies activity) {
        // Same null-checked overlay focus request as the delayed lambda in onCreate, applied to
        // the activity passed in.
        if (activity.clickOverlay != null) activity.clickOverlay.requestFocus();
    }
}
