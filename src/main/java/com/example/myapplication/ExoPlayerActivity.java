/*
 * Plays one video URL full screen with LibVLC on a SurfaceView. onCreate closes the app if the
 * active network uses VPN transport. Otherwise it reads the title, URL, icons, year, genre and
 * resume position from the intent, starts the player, and builds a network callback that onResume
 * registers and onPause unregisters. D-pad center or Enter toggles pause. onDestroy saves or
 * clears watch progress through WatchProgressManager before releasing the VLC objects.
 */
package com.example.myapplication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import unnamed.DispatchRunnable;
import unnamed.ErrorHandler;
import unnamed.VpnNetworkCallback;

public class ExoPlayerActivity extends AppCompatActivity {

    /**
     * Created in initializePlayer; forceCloseApp and onDestroy release it and set it to null,
     * which the null checks elsewhere depend on.
     */
    private LibVLC libVLC = null;
    private MediaPlayer vlcMediaPlayer = null;

    private SurfaceView playerView;

    private TextView textViewTitle;
    private ImageView imageViewPause;
    /**
     * Runnables posted here are removed in onDestroy.
     */
    private final Handler handler = new Handler();
    private String movieTitle;
    private String movieUrl;

    /**
     * These "" defaults are replaced in onCreate by getStringExtra, which returns null when the
     * extra is missing.
     */
    private String movieAnio = "";
    private String movieGenero= "";

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Milliseconds, the unit setTime takes; 0 means start from the beginning.
     */
    private long resumePos = 0;

    private String movieIcon;
    private String movieIconHorizontal;

    /**
     * Static forwarders that let outside callers holding the activity reach its private methods.
     */
    public static void dispatchHideTitle(ExoPlayerActivity activity) {
        activity.hideTitleView();
    }

    public static void dispatchForceClose(ExoPlayerActivity activity, String message) {
        activity.forceCloseApp(message);
    }

    public static boolean dispatchVpnCheck(ExoPlayerActivity activity, Context context) {
        return activity.isVpnActiveOnStartup(context);
    }

    // ================= VPN / Conexión Externa =================

    private boolean isVpnActiveOnStartup(Context context) {
        // Checks only the current active network. It returns true only when that network's
        // capabilities report VPN transport; no network or no capabilities gives false.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }
        return false;
    }

    /**
     * Stops and releases the player before LibVLC, then finishAffinity finishes this activity and
     * the ones below it in the task. On the early onCreate path both fields are still null, so
     * only the toast and finish run.
     */
    private void forceCloseApp(String message) {
        if (vlcMediaPlayer != null) {
            vlcMediaPlayer.stop();
            vlcMediaPlayer.release();
            vlcMediaPlayer = null;
        }
        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finishAffinity();
    }
    /**
     * Immersive sticky mode lets the bars reappear briefly on a swipe. onResume calls this again
     * because the flags can be cleared while the activity is away.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    private void initializePlayer() {
        ArrayList<String> options = new ArrayList<>();
        // Asks LibVLC for verbose logging.
        options.add("-vvv");
        libVLC = new LibVLC(this, options);
        vlcMediaPlayer = new MediaPlayer(libVLC);

        SurfaceHolder holder = playerView.getHolder();
        // The surface is attached before the media is set and play starts, so video draws into
        // playerView.
        vlcMediaPlayer.getVLCVout().setVideoSurface(holder.getSurface(), holder);
        vlcMediaPlayer.getVLCVout().attachViews();

        if (movieUrl != null) {
            Media media = new Media(libVLC, Uri.parse(movieUrl));
            vlcMediaPlayer.setMedia(media);
            media.release(); // importante para liberar
        }

        vlcMediaPlayer.play();
        // Seeks only after play and only for a positive resume position.
        if(resumePos > 0) vlcMediaPlayer.setTime(resumePos);
        vlcMediaPlayer.setEventListener(new ErrorHandler(0));
    }

    private void setupInstantVpnListener() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only built here; onResume, which runs after onCreate, registers it, so it is active only
        // while the activity is in the foreground.
        networkCallback = new VpnNetworkCallback(this, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must still run on this early exit before the activity finishes.
        if (isVpnActiveOnStartup(this)) {
            super.onCreate(savedInstanceState);
            forceCloseApp("Conexión no permitida.");
            return;
        }

        // Window flags are set before the content view is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        hideSystemUI();

        playerView = findViewById(R.id.exo_player_view);
        textViewTitle = findViewById(R.id.text_view_title);
        imageViewPause = findViewById(R.id.image_view_pause);

        movieTitle = getIntent().getStringExtra("title");
        movieUrl = getIntent().getStringExtra("videoUrl");
        movieIcon = getIntent().getStringExtra("movieIcon");
        movieIconHorizontal = getIntent().getStringExtra("movieIconHorizontal");
        resumePos = getIntent().getLongExtra("resumePos", 0);
        movieAnio = getIntent().getStringExtra("movieAnio");
        movieGenero = getIntent().getStringExtra("movieGenero");

        if (movieTitle != null) {
            textViewTitle.setText(movieTitle);
            // Posted only when there is a title to show; onDestroy clears it if it has not run
            // yet.
            handler.postDelayed(new DispatchRunnable(this, 11), 4000); // 4s
        }

        initializePlayer();
        setupInstantVpnListener();
    }

    private void onVlcEvent(MediaPlayer.Event event) {
        throw null;
    }

    private void hideTitleView() {
        textViewTitle.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (vlcMediaPlayer != null) {
            // Only these two keys are consumed; the others, such as Back, go to the default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (vlcMediaPlayer.isPlaying()) {
                    vlcMediaPlayer.pause();
                    // The visible pause image marks a pause the user chose, which onResume checks.
                    if(imageViewPause != null) imageViewPause.setVisibility(View.VISIBLE);
                } else {
                    vlcMediaPlayer.play();
                    if(imageViewPause != null) imageViewPause.setVisibility(View.GONE);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (connectivityManager != null && networkCallback != null) {
            // Unregistering a callback that was never registered throws; that exception is
            // swallowed here.
            try { connectivityManager.unregisterNetworkCallback(networkCallback); } catch (Exception ignored) {}
        }
        if (vlcMediaPlayer != null) vlcMediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
        hideSystemUI();
        // A pause that the user chose (the pause image shows) lasts over the resume.
        if (vlcMediaPlayer != null && (imageViewPause == null || imageViewPause.getVisibility() != View.VISIBLE)) vlcMediaPlayer.play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vlcMediaPlayer != null) {

            // Position and length must be read before stop and release.
            long currentPos = vlcMediaPlayer.getTime();
            long totalDuration = vlcMediaPlayer.getLength();

            vlcMediaPlayer.stop();
            vlcMediaPlayer.release();
            vlcMediaPlayer = null;
            if (movieTitle != null && totalDuration > 0) {
                // Example: a length of 100000 ms gives a threshold of 95000. A position of 96000
                // counts as finished and removes the entry; 90000 is saved. Nothing is stored when
                // the title is missing or the length is unknown (0 or less).
                if (currentPos > totalDuration * 0.95) {
                    WatchProgressManager.removeProgress(this, movieTitle);
                } else {
                    WatchProgressManager.saveProgress(
                            this,
                            movieTitle,
                            currentPos,
                            totalDuration,
                            movieUrl,
                            movieIcon,
                            movieIconHorizontal,
                            movieAnio,
                            movieGenero
                    );
                }
            }
        }
        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }
        // Drops pending runnables so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
