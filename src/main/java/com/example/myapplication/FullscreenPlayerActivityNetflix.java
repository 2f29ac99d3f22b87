/*
 * Shows a movie's title, genre, synopsis and poster from the launching intent in an info panel
 * over a fullscreen player that streams the intent's URL as one progressive file. onCreate binds
 * the views and extras, initPlayer builds an ExoPlayer with custom buffer sizes, and
 * scheduleHidePanel then starts a 3-second countdown. When it runs out, hideRunnable hides the
 * panel and moves focus to the player. The isInfoVisible flag is shared by hideRunnable, the panel
 * helpers and onKeyDown: while it is false, the next key press only brings the panel back and
 * restarts the countdown. onStop pauses playback, and onDestroy cancels pending hides and releases
 * the player.
 */
package com.example.myapplication;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;

import java.util.Collections;

import unnamed.PlayerListener;

public class FullscreenPlayerActivityNetflix extends AppCompatActivity {

    private PlayerView playerView;
    private View infoPanel;
    private ImageView imagePoster;
    private TextView textTitle, textGenre, textSinopsis;
    private ExoPlayer player;

    private Button buttonVer;

    private String movieName, movieUrl, movieIcon, movieIconHorizontal, movieSinopsis, movieGenre;

    /**
     * Starts true because onCreate shows the panel and then schedules its hide; onKeyDown reads it
     * to decide whether a key only reveals the panel.
     */
    private boolean isInfoVisible = true; // estado del panel

    /**
     * Built without a Looper argument, so it posts to the thread that creates the activity, the
     * main thread, which hideRunnable needs because it touches views.
     */
    private Handler hideHandler = new Handler();

    // Tarea que oculta el panel de información
    private Runnable hideRunnable = () -> {
        infoPanel.setVisibility(View.GONE);
        isInfoVisible = false;
        // onCreate put focus on buttonVer inside the panel, so focus moves to the player once the
        // panel is gone.
        playerView.requestFocus();
    };

    // Método para programar su ocultamiento
    private void scheduleHidePanel() {
        // Remueve cualquier cuenta regresiva anterior
        hideHandler.removeCallbacks(hideRunnable);
        // Programa para ocultar después de 3 segundos
        hideHandler.postDelayed(hideRunnable, 3000);
        // Marca que el panel está visible
        isInfoVisible = true;
    }

    // Método para volver a mostrar el panel
    private void showPanelAgain() {
        infoPanel.setVisibility(View.VISIBLE);
        isInfoVisible = true;
        // Restarts the countdown, so each reveal lasts a full 3 seconds from the key press that
        // caused it.
        scheduleHidePanel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Establecer la bandera de pantalla ANTES de onCreate:
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player_netflix);

        // Ocultar la barra de acción (opcional)
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        playerView = findViewById(R.id.playerViewFullscreen);
        infoPanel = findViewById(R.id.infoPanelFullscreen);
        imagePoster = findViewById(R.id.imagePosterFullscreen);
        textTitle = findViewById(R.id.textTitleFullscreen);
        textGenre = findViewById(R.id.textGenreFullscreen);
        textSinopsis = findViewById(R.id.textSinopsisFullscreen);

        buttonVer = findViewById(R.id.buttonVer);

        // Recibir extras
        movieName = getIntent().getStringExtra("movieName");
        // Any extra may be missing: the texts fall back to "", the poster is skipped when null or
        // empty, and a null URL leaves the player with no media.
        movieUrl = getIntent().getStringExtra("movieUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        movieSinopsis = getIntent().getStringExtra("movieSinopsis");
        movieGenre = getIntent().getStringExtra("movieGenre");

        // mostrar datos
        textTitle.setText(movieName != null ? movieName : "");
        textGenre.setText(movieGenre != null ? movieGenre : "");
        textSinopsis.setText(movieSinopsis != null ? movieSinopsis : "");

        if (movieIcon != null && !movieIcon.isEmpty()) {
            // Glide loads the poster asynchronously, so the panel can appear before the image
            // does.
            Glide.with(this)
                    .load(movieIcon)
                    .into(imagePoster);
        }

        buttonVer.requestFocus();

        // Runs before scheduleHidePanel, so playback starts with the panel showing, and the
        // 3-second countdown begins after the player is set up.
        initPlayer();

        scheduleHidePanel();
    }

    private void initPlayer() {
        // The player keeps 30 to 60 s of media buffered, starts once 2.5 s is buffered, and needs
        // 5 s after a stall; the builder requires 2500 and 5000 to be at most 30000, and 30000 at
        // most 60000.
        int minBufferMs = 30000;
        int maxBufferMs = 60000;
        int bufferForPlaybackMs = 2_500;
        int bufferForPlaybackAfterRebufferMs = 5000;

        // Validar los valores del buffer
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // The allocator is created with trimOnReset true, so its memory is trimmed when the player
        // resets, and it uses the default segment size; the load control applies the durations
        // above.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(minBufferMs, maxBufferMs,
                        bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
                .build();

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        playerBuilder.setLoadControl(loadControl);
        player = playerBuilder.build();
        // The view gets the player before any media is set, and the listener is added before
        // prepare(), so it sees the first state changes.
        playerView.setPlayer(player);

        // Listener
        player.addListener(new PlayerListener(this, 2));

        // With no URL, the player exists and is shown but is never prepared, so nothing plays.
        if (movieUrl != null) {

            // Sends a fixed browser-style user agent and follows redirects between http and https,
            // which the HTTP source refuses by default.
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                    .setAllowCrossProtocolRedirects(true);

            // Sends http(s) URIs to the HTTP factory above and handles local schemes, such as file
            // and content, itself.
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), httpDataSourceFactory);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // Each load gets a new adapter over the default extractor set, which sniffs the
            // container format from the bytes; the playerId argument is ignored.
            ProgressiveMediaExtractor.Factory extractorFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

            // Construir el elemento multimedia a partir de la URL
            Uri uri = Uri.parse(movieUrl);
            MediaItem mediaItem = MediaItem.fromUri(uri);

            // The source streams a single file rather than an adaptive manifest, and every item is
            // declared DRM-unsupported, so protected streams cannot play.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory,
                    extractorFactory,
                    item -> DrmSessionManager.DRM_UNSUPPORTED,
                    loadErrorHandlingPolicy,
                    ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES
            ).createMediaSource(mediaItem);

            // Replaces any earlier playlist with this one source.
            player.setMediaSources(Collections.singletonList(mediaSource));

            player.prepare();
            // Playback begins as soon as bufferForPlaybackMs of media has loaded.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token removes every pending callback, so hideRunnable cannot touch views after
        // the activity is destroyed.
        hideHandler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.release();
            // Nulling the field makes the null checks here and in onStop skip the released player.
            player = null;
        }
    }

    /** For PlayerListener variant 2. */
    public static PlayerView getPlayerView(FullscreenPlayerActivityNetflix activity) {
        return activity.playerView;
    }

    // Cuando presiones una tecla en el control remoto, si el panel está oculto, vuelve a aparecer
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Si el panel está oculto, al presionar cualquier tecla se vuelve a mostrar
        if (!isInfoVisible) {
            // The key is consumed: with the panel hidden, the first press of any key, BACK
            // included, only reveals it, and a press within the next 3 seconds gets the default
            // handling.
            showPanelAgain();
            // No cerramos la Activity si el panel estaba oculto
            return true;
        }
        // En caso contrario, dejar el manejo por defecto
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only pauses; the player keeps its media and position and is released only in onDestroy.
        if (player != null && player.isPlaying()) {
            player.setPlayWhenReady(false);
        }
    }
}
