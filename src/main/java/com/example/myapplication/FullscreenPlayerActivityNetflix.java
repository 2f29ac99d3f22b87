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

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.util.Collections;
import java.util.List;

import unnamed.Base64Encoder;
import unnamed.BaseActivity;
import unnamed.BufferAllocator;
import unnamed.ClippingBuilder;
import unnamed.ClippingConfig;
import unnamed.ControllerHolder;
import unnamed.ExoPlayerBuilder;
import unnamed.ExtractorConstants;
import unnamed.HeaderMap;
import unnamed.HeaderMaps;
import unnamed.HttpOptions;
import unnamed.LiveConfigBuilder;
import unnamed.LiveConfigHolder;
import unnamed.LoadControlBuilder;
import unnamed.LoadControlFactory;
import unnamed.LocalConfig;
import unnamed.MediaItemHolder;
import unnamed.MetadataHolder;
import unnamed.PlayerImpl;
import unnamed.PlayerListener;
import unnamed.RequestInfo;
import unnamed.StateChecks;
import unnamed.SubtitleList;
import unnamed.Supplier;
import unnamed.TraceSectionHelper;
import unnamed.n01;
import unnamed.ss;

public class FullscreenPlayerActivityNetflix extends BaseActivity {

    private PlayerView playerView;
    private View infoPanel;
    private ImageView imagePoster;
    private TextView textTitle, textGenre, textSinopsis;
    private ExoPlayer player;

    private Button buttonVer;

    private String movieName, movieUrl, movieIcon, movieIconHorizontal, movieSinopsis, movieGenre;

    private boolean isInfoVisible = true; // estado del panel

    private Handler hideHandler = new Handler();

    // Tarea que oculta el panel de información
    private Runnable hideRunnable = () -> {
        infoPanel.setVisibility(View.GONE);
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
        scheduleHidePanel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Establecer la bandera de pantalla ANTES de onCreate:
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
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
            com.bumptech.glide.a.b(this)
                    .c(this)
                    .k(movieIcon)
                    .A(imagePoster);
        }

        buttonVer.requestFocus();

        initPlayer();

        scheduleHidePanel();
    }

    private void initPlayer() {
        int DEFAULT_MIN_BUFFER_MS = 30000;
        int DEFAULT_MAX_BUFFER_MS = 60000;
        int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2_500;
        int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

        // Validar los valores del buffer
        LoadControlBuilder.checkAtLeast(DEFAULT_BUFFER_FOR_PLAYBACK_MS, 0, "bufferForPlaybackMs", "0");
        LoadControlBuilder.checkAtLeast(DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, 0,
                "bufferForPlaybackAfterRebufferMs", "0");
        LoadControlBuilder.checkAtLeast(DEFAULT_MIN_BUFFER_MS, DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                "minBufferMs", "bufferForPlaybackMs");
        LoadControlBuilder.checkAtLeast(DEFAULT_MIN_BUFFER_MS, DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
                "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        LoadControlBuilder.checkAtLeast(DEFAULT_MAX_BUFFER_MS, DEFAULT_MIN_BUFFER_MS, "maxBufferMs", "minBufferMs");

        BufferAllocator allocator = new BufferAllocator();
        LoadControlBuilder loadControlBuilder = new LoadControlBuilder(
                allocator,
                DEFAULT_MIN_BUFFER_MS,
                DEFAULT_MAX_BUFFER_MS
        );

        ExoPlayerBuilder playerBuilder = new ExoPlayerBuilder(this);
        StateChecks.checkState(!playerBuilder.buildCalled);
        playerBuilder.loadControlSupplier = new LoadControlFactory(loadControlBuilder, 1);
        PlayerImpl playerImpl = (PlayerImpl) (player = playerBuilder.build());
        playerView.setPlayer(playerImpl);

        // Listener
        ((PlayerImpl) player).listeners.add(new PlayerListener(this, 2));

        if (movieUrl != null) {

            HttpOptions httpOptions = new HttpOptions();
            httpOptions.userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36";
            httpOptions.allowCrossProtocolRedirects = true;

            Supplier factory = new Supplier(2);
            factory.context = TraceSectionHelper.contextOf(this);
            factory.httpOptions = httpOptions;
            factory.mode = 2;

            ss extractorsFactory = new ss();
            ControllerHolder mediaSourceFactory = new ControllerHolder(extractorsFactory, 26);
            Base64Encoder loadErrorHandlingPolicy = new Base64Encoder(17);

            // Construir el elemento multimedia a partir de la URL
            Uri uri = Uri.parse(movieUrl);
            ClippingBuilder clippingBuilder = new ClippingBuilder();
            HeaderMap headers = HeaderMaps.DEFAULT;
            SubtitleList subtitles = SubtitleList.DEFAULT;
            List emptyList = Collections.EMPTY_LIST;
            HeaderMap localHeaders = HeaderMaps.DEFAULT;
            SubtitleList localSubtitles = SubtitleList.DEFAULT;
            LiveConfigBuilder liveConfigBuilder = new LiveConfigBuilder();
            RequestInfo requestInfo = RequestInfo.DEFAULT;
            LocalConfig localConfig;
            if (uri != null) {
                localConfig = new LocalConfig(uri, null, null, emptyList, localSubtitles, -9223372036854775807L);
            } else {
                localConfig = null;
            }
            MediaItemHolder mediaItem = new MediaItemHolder(
                    "",
                    new ClippingConfig(clippingBuilder),
                    localConfig,
                    new LiveConfigHolder(liveConfigBuilder),
                    MetadataHolder.DEFAULT,
                    requestInfo
            );

            n01 mediaSource = new n01(
                    mediaItem,
                    factory,
                    mediaSourceFactory,
                    ExtractorConstants.DEFAULT,
                    loadErrorHandlingPolicy,
                    1048576,
                    false
            );

            PlayerImpl activePlayer = (PlayerImpl) player;
            activePlayer.verifyThread();
            List mediaSources = Collections.singletonList(mediaSource);
            activePlayer.verifyThread();
            activePlayer.setMediaSources(mediaSources);

            ((PlayerImpl) player).prepare();
            ((PlayerImpl) player).setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideHandler.removeCallbacksAndMessages(null);

        if (player != null) {
            ((PlayerImpl) player).release();
            player = null;
        }
    }

    // Cuando presiones una tecla en el control remoto, si el panel está oculto, vuelve a aparecer
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Si el panel está oculto, al presionar cualquier tecla se vuelve a mostrar
        if (!isInfoVisible) {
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
        if (player != null && ((PlayerImpl) player).isPlaying()) {
            ((PlayerImpl) player).setPlayWhenReady(false);
        }
    }
}
