/*
 * Shows the channels of one category in a grid and starts their playback. onCreate reads the
 * category name from the intent and finds the matching category in GlobalCache.categoriesJson. It
 * copies that category's samples into categoryChannels, fills globalChannels from
 * GlobalCache.channelsJson, and copies each channel's globalIndex across by name. The adapter gets
 * openChannel and addChannelToFavorites as its two callbacks. The grid has 3 columns, or 5 in
 * landscape, and the count is recomputed on configuration changes.
 */
package com.example.myapplication;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.GlobalCache;

public class ChannelListActivity extends AppCompatActivity {
    private RecyclerView recyclerViewChannels;
    private ChannelAdapter channelAdapter;

    private ArrayList<ChannelItem> categoryChannels = new ArrayList<>();
    private ArrayList<ChannelItem> globalChannels = new ArrayList<>();
    private String categoryName;

    private String allCategoriesJson = null;

    /**
     * Landscape gives 5 columns; portrait or any other orientation gives 3. onCreate and
     * onConfigurationChanged both use it, so the grid always matches the current orientation.
     */
    private int getSpanCountBasedOnOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * The item type picks the launcher. WEBVIEW2 items go to Player2 with their URL and headers;
     * every other type passes only globalIndex, so PlayerActivity has to find the channel by that
     * number.
     */
    private void openChannel(ChannelItem item) {
        int globalIndex = item.getGlobalIndex();

        if ("WEBVIEW2".equals(item.getType())) {
            Intent intent = new Intent(this, Player2.class);
            intent.putExtra("webUrl", item.getUrl());

            // ===> PASA LOS HEADERS <===
            intent.putExtra("headers2", new Gson().toJson(item.getHeaders2()));

            // NEW_TASK together with CLEAR_TASK starts Player2 in a fresh, emptied task.
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep it off the back stack and out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            // Termina el proceso actual tras lanzar el reproductor web
            android.os.Process.killProcess(android.os.Process.myPid());
            // Stops the WEBVIEW2 path from falling through to the PlayerActivity launch below.
            return;
        }

        // Cualquier otro tipo de canal usa el lanzador estándar
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("globalIndex", globalIndex);
        startActivity(intent);
    }

    private void addChannelToFavorites(ChannelItem item) {
        FavoritesManager.addFavorite(this, item);
        Toast.makeText(this, "Canal agregado a favoritos", Toast.LENGTH_SHORT).show();
    }

    /**
     * The list is replaced only when data is non-null and Gson returns a non-null list; otherwise
     * the old contents stay. Malformed JSON makes Gson throw, and nothing here catches it. clear
     * plus addAll keeps the same list instance, which is the one later handed to the adapter.
     */
    private void parseCategoryChannels(String data) {
        if (data != null) {
            Type listType = new TypeToken<ArrayList<ChannelItem>>() {}.getType();
            ArrayList<ChannelItem> parsedCategoryChannels = new Gson().fromJson(data, listType);
            if (parsedCategoryChannels != null) {
                this.categoryChannels.clear();
                this.categoryChannels.addAll(parsedCategoryChannels);
            }
        }
    }

    /**
     * Same rules as parseCategoryChannels, applied to the flattened list of every channel.
     */
    private void parseGlobalChannels(String data) {
        if (data != null) {
            Type listType = new TypeToken<ArrayList<ChannelItem>>() {}.getType();
            ArrayList<ChannelItem> parsedGlobalChannels = new Gson().fromJson(data, listType);
            if (parsedGlobalChannels != null) {
                this.globalChannels.clear();
                this.globalChannels.addAll(parsedGlobalChannels);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The cast relies on onCreate having installed a GridLayoutManager. requestLayout reflows
        // the items under the new span count.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerViewChannels.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanCount(getSpanCountBasedOnOrientation());
            layoutManager.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        recyclerViewChannels = findViewById(R.id.recycler_view_channels);
        int spanCount = getSpanCountBasedOnOrientation();
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerViewChannels.setLayoutManager(layoutManager);
        // D-pad or remote navigation can focus the list, but a touch does not give it focus.
        recyclerViewChannels.setFocusable(true);
        recyclerViewChannels.setFocusableInTouchMode(false);

        // If this is null, getName().equals(null) never matches, so categoryChannels stays empty.
        categoryName = getIntent().getStringExtra("categoryName");

        // --- LECTURA DESDE LA CACHÉ ---
        allCategoriesJson = GlobalCache.categoriesJson;
        if (allCategoriesJson != null) {
            // Every category whose name matches gets parsed; each parse clears the list first, so
            // with duplicate names the last one wins. The samples are serialized to JSON and read
            // back so they become ChannelItem objects.
            for (Object category : JsonUtils.parseChannels(allCategoriesJson)) {
                if (((CategoryItem) category).getName().equals(categoryName)) {
                    parseCategoryChannels(new Gson().toJson(((CategoryItem) category).getSamples()));
                }
            }
            // The categories may be stored without globalIndex: take it from the flattened list.
            parseGlobalChannels(GlobalCache.channelsJson);
            // For each category channel, every global entry with the same name is checked, so the
            // last match supplies the index. If channelsJson is null, globalChannels is empty and
            // no index changes.
            for (ChannelItem channel : categoryChannels) {
                for (ChannelItem global : globalChannels) {
                    if (global.getName().equals(channel.getName())) channel.setGlobalIndex(global.getGlobalIndex());
                }
            }
            // The adapter holds categoryChannels itself, not a copy.
            channelAdapter = new ChannelAdapter(categoryChannels, this::openChannel, this::addChannelToFavorites);
            recyclerViewChannels.setAdapter(channelAdapter);
            return;
        }

        // Reached only when the cache has no categories JSON; the list then gets no adapter.
        Toast.makeText(this, "Faltan datos de canales", Toast.LENGTH_SHORT).show();
    }
}
