/*
 * Plays one channel's stream full screen, using the name, stream address and icon passed in the
 * launching Intent. onCreate fills the title and icon views, then checks the address and calls
 * initializePlayer only when it ends in ".m3u8". initializePlayer builds one MediaItem, attaches a
 * new ExoPlayer to the PlayerView and starts playback. Back or Escape closes the screen, and
 * onDestroy releases the player. When the address check fails, the player field stays null and the
 * screen shows only the name and icon, so teardown has to allow for a missing player.
 */
package com.example.myapplication;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;


public class AdultPlayerActivity extends AppCompatActivity {

    /**
     * Created only in initializePlayer. It is null before that, for the whole life of a screen
     * whose address failed the HLS check, and again after onDestroy.
     */
    private ExoPlayer player;
    private PlayerView playerView;
    private TextView textViewChannelName;
    /**
     * These three values come from Intent extras and are null when the caller left an extra out.
     */
    private String channelName;
    private ImageView imageViewIcon;
    private String channelIcon;
    private String channelUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Configurar pantalla completa antes de super.onCreate()
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Ocultar ActionBar si existe
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The extra keys must match the ones AdultosActivity.openPlayer writes. Renaming a key on
        // one side only leaves the value null here.
        channelName = getIntent().getStringExtra("channelName");
        channelUrl = getIntent().getStringExtra("channelUrl");
        channelIcon = getIntent().getStringExtra("channelIcon");

        // Inicializar componentes
        playerView = findViewById(R.id.exoPlayerView);
        imageViewIcon = findViewById(R.id.channel_icon);
        textViewChannelName = findViewById(R.id.channel_name);
        // A missing name falls back to "Canal", so the title is never set to null.
        textViewChannelName.setText(channelName != null ? channelName : "Canal");

        // Cargar imagen del canal
        Glide.with(this)
                .load(channelIcon)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(imageViewIcon);

        // Verificar que la URL sea HLS
        if (channelUrl == null || !channelUrl.endsWith(".m3u8")) {
            Toast.makeText(this, "URL no es HLS (.m3u8)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Inicializar reproductor si la URL es válida
        initializePlayer();

    }


    /**
     * Must run after playerView has been looked up in onCreate, because the new player is attached
     * to it straight away.
     */
    private void initializePlayer() {
        // 1. Crear el reproductor
        player = new ExoPlayer.Builder(this).build();

        // 2. Conectar con la vista del reproductor
        playerView.setPlayer(player);

        // 3. Preparar el origen del stream
        Uri contentUri = Uri.parse(channelUrl);

        // Clipping, live settings, stream keys, subtitles and request metadata are all left at
        // their defaults, so the only per-channel input to the item is the URI.
        MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();

        List streamKeys = Collections.emptyList();
        ImmutableList<MediaItem.SubtitleConfiguration> subtitleConfigurations = ImmutableList.of();

        MediaItem.LiveConfiguration.Builder liveConfigBuilder = new MediaItem.LiveConfiguration.Builder();
        MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
        MediaItem.Builder mediaItemBuilder;
        if (contentUri != null) mediaItemBuilder = new MediaItem.Builder().setUri(contentUri).setStreamKeys(streamKeys).setSubtitleConfigurations(subtitleConfigurations).setImageDurationMs(C.TIME_UNSET);
        else mediaItemBuilder = new MediaItem.Builder();

        // Here the optional parts are combined into the final item. The builder chosen above
        // supplies the URI.
        MediaItem mediaItem = mediaItemBuilder.setMediaId("").setClippingConfiguration(clippingBuilder.build()).setLiveConfiguration(liveConfigBuilder.build()).setMediaMetadata(MediaMetadata.EMPTY).setRequestMetadata(requestMetadata).build();

        // 4. Asignar al player
        player.setMediaItem(mediaItem);
        // prepare starts loading the playlist. setPlayWhenReady(true) then starts playback as soon
        // as enough is buffered, with no user action needed.
        player.prepare();
        player.setPlayWhenReady(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Escape is handled the same as Back for keyboards and remotes. Returning true consumes
        // the key, so the default handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        // Nulling the field after release makes a second call harmless, and it also covers a
        // screen where the player was never created.
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
