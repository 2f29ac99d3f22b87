/*
 * Builds one ExoPlayer in onCreate and reuses it for every channel, swapping its media source in
 * playChannel. Both channel sources come from GlobalCache JSON parsed once at start. The category
 * panel holds that list, and the channel panel holds panelChannels, which showCategory refills in
 * place. Key handling only toggles the panel's visibility and moves focus into it with
 * focusFirstRow. A pick in the channel panel hides the panel and goes through the same playChannel
 * as the start-up channel.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlobalCache;

/**
 * Plays one live channel full screen: the entry of GlobalCache.channelsJson whose globalIndex is
 * the extra "globalIndex", requested with that channel's headers. OK or D-pad left opens the side
 * panels: the categories of GlobalCache.categoriesJson and the channels of the picked one; a
 * channel picked there plays. Back closes the panels, then the screen.
 */
public class PlayerActivity extends AppCompatActivity {

    private ExoPlayer player;
    private View floatingPanel;
    private RecyclerView categoriesView;
    private RecyclerView channelsView;
    private List<CategoryItem> categories;
    private final ArrayList<ChannelItem> panelChannels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_channel_player);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The player is created before the panels and the start-up channel, since playChannel
        // assumes it exists.
        player = new ExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.channelPlayerView)).setPlayer(player);

        floatingPanel = findViewById(R.id.floatingPanel);
        categoriesView = findViewById(R.id.floatingCategories);
        channelsView = findViewById(R.id.floatingChannels);
        Gson gson = new Gson();
        categories = gson.fromJson(GlobalCache.categoriesJson, new TypeToken<ArrayList<CategoryItem>>() {}.getType());
        // A missing or null cache gives an empty panel instead of a crash in the adapter.
        if (categories == null) categories = new ArrayList<>();
        categoriesView.setLayoutManager(new LinearLayoutManager(this));
        categoriesView.setAdapter(new FloatingCategoryAdapter(categories, this::showCategory));
        channelsView.setLayoutManager(new LinearLayoutManager(this));
        // The panel is hidden before playing, so a WEBVIEW2 pick that opens Player2 also leaves
        // the panel closed on return.
        channelsView.setAdapter(new FloatingChannelsAdapter(panelChannels, position -> {
            floatingPanel.setVisibility(View.GONE);
            playChannel(panelChannels.get(position));
        }));

        List<ChannelItem> channels = gson.fromJson(GlobalCache.channelsJson, new TypeToken<ArrayList<ChannelItem>>() {}.getType());
        // A missing extra means index 0.
        int globalIndex = getIntent().getIntExtra("globalIndex", 0);
        // With no channel data nothing plays, but the panels set up above still work.
        if (channels == null) return;
        for (ChannelItem channel : channels) {
            // Every entry with this index is played in turn; for direct streams each call replaces
            // the previous media source, so the last match wins.
            if (channel.getGlobalIndex() == globalIndex) playChannel(channel);
        }
    }

    /** A "WEBVIEW2" channel opens Player2 with its headers2, as the channel lists do; any other plays here. */
    private void playChannel(ChannelItem channel) {
        if ("WEBVIEW2".equals(channel.getType())) {
            Intent intent = new Intent(this, Player2.class);
            intent.putExtra("webUrl", channel.getUrl());
            // The header map travels as JSON text, which Player2 parses back into a Map.
            intent.putExtra("headers2", new Gson().toJson(channel.getHeaders2()));
            startActivity(intent);
            return;
        }
        MediaItem item = MediaItem.fromUri(channel.getUrl());
        // A new factory is built for each channel, so one channel's headers are not sent with the
        // next.
        player.setMediaSource(new DefaultMediaSourceFactory(new ConditionalHttpDataSourceFactory(channel.getHeaders())).createMediaSource(item));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** The category row picked in the panel: its channels fill the channel panel, which takes the focus. */
    private void showCategory(int position) {
        panelChannels.clear();
        // A category without samples leaves the channel panel empty.
        if (categories.get(position).getSamples() != null) panelChannels.addAll(categories.get(position).getSamples());
        channelsView.getAdapter().notifyDataSetChanged();
        focusFirstRow(channelsView);
    }

    private static void focusFirstRow(RecyclerView list) {
        // Posted so it runs after the adapter's pending layout, because before that the list has
        // no child rows; an empty list has no first child, so nothing takes focus.
        list.post(() -> {
            View first = list.getChildAt(0);
            if (first != null) first.requestFocus();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean panelShown = floatingPanel.getVisibility() == View.VISIBLE;
        if (panelShown && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
            floatingPanel.setVisibility(View.GONE);
            return true;
        }
        // These keys open the panel only while it is hidden; while it is shown they go to the
        // default handling instead.
        if (!panelShown && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MENU)) {
            floatingPanel.setVisibility(View.VISIBLE);
            focusFirstRow(categoriesView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the single player built in onCreate.
        player.release();
    }
}
