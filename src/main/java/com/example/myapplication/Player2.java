package com.example.myapplication;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import unnamed.ActionRunnable2;
import unnamed.Player2Ref;
import unnamed.PlayerListener;

/**
 * Plays a "WEBVIEW2" channel: the stream at the extra "webUrl", requested with the headers of the
 * extra "headers2" (a JSON map). Its states come through PlayerListener variant 3; a player error
 * shows a toast and closes the screen (ActionRunnable2 kinds 25 and 23).
 */
public class Player2 extends AppCompatActivity {

    /** The URL being played; ActionRunnable2 kind 24 rebuilds the player only when it changes. */
    public String currentUrl;

    private ExoPlayer player;
    private PlayerView playerView;
    private ProgressBar loadingView;
    private Map<String, String> headers2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        playerView = findViewById(R.id.player2View);
        loadingView = findViewById(R.id.player2Loading);
        headers2 = new Gson().fromJson(getIntent().getStringExtra("headers2"), new TypeToken<Map<String, String>>() {}.getType());
        new ActionRunnable2(new Player2Ref(this), getIntent().getStringExtra("webUrl"), 24).run();
    }

    public void initPlayer(String url) {
        if (player != null) {
            player.release();
        }
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new ConditionalHttpDataSourceFactory(headers2)))
                .build();
        player.addListener(new PlayerListener(this, 3));
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** ActionRunnable built with a PlayerListener: the loading wheel while buffering. */
    public static void showLoading(Player2 player2, boolean visible) {
        player2.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
