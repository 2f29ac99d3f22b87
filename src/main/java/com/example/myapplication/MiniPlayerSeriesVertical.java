/*
 * Shows a series' seasons and the episodes of the selected season without any network access: the
 * series arrives as JSON in the static GlobalCache.seriesJson field and already carries each
 * season's episode list. onCreate fills seasonList from it, wires both adapters to the activity's
 * own lists, and shows the first season. Season and episode selections arrive through the static
 * bridges, which either reload the episode list or open FullScreenPlayerActivitySeries with the
 * whole list serialized.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.GlobalCache;
import unnamed.VerticalSelectionListener;

public class MiniPlayerSeriesVertical extends AppCompatActivity {

    private ImageView imageViewSeriesBackground;
    private RecyclerView recyclerViewSeasons, recyclerViewEpisodes;

    private SeasonListAdapter seasonListAdapter;
    private EpisodesAdapter episodesAdapter;
    private ArrayList<SeasonItem> seasonList = new ArrayList<>();
    private ArrayList<EpisodeItem> currentEpisodes = new ArrayList<>();
    private SeriesItem currentSeries;
    /**
     * Only poster and title are forwarded to the player; this screen sends no year, genre or
     * series id.
     */
    private String seriesPoster, seriesTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_player_series_vertical);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        imageViewSeriesBackground = findViewById(R.id.imageViewSeriesBackground);

        recyclerViewSeasons = findViewById(R.id.recyclerViewSeasons);
        recyclerViewEpisodes = findViewById(R.id.recyclerViewEpisodes);

        // Recibir la serie desde el campo estático global
        String seriesJson = GlobalCache.seriesJson;
        // An empty or null cache value leaves currentSeries null, which leaves both lists empty
        // and the background as the layout defines it.
        if (!TextUtils.isEmpty(seriesJson)) {
            currentSeries = new Gson().fromJson(seriesJson, SeriesItem.class);
        }
        
        if (currentSeries != null) {
            if (currentSeries.getTemporadas() != null) {
                seasonList.addAll(currentSeries.getTemporadas());
            }
            seriesPoster = currentSeries.getIcono();
            seriesTitle = currentSeries.getNombre();
        }

        // With no icon the background keeps whatever the layout sets.
        if (currentSeries != null && !TextUtils.isEmpty(currentSeries.getIcono())) {
            Glide.with(this)
                    .load(currentSeries.getIcono()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewSeriesBackground);
        }

        // Setup RecyclerViews
        recyclerViewSeasons.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        seasonListAdapter = new SeasonListAdapter(seasonList, new VerticalSelectionListener(this, 0));
        recyclerViewSeasons.setAdapter(seasonListAdapter);

        recyclerViewEpisodes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        episodesAdapter = new EpisodesAdapter(currentEpisodes, new VerticalSelectionListener(this, 1));
        recyclerViewEpisodes.setAdapter(episodesAdapter);

        // Mostrar inicialmente la primera temporada
        if (!seasonList.isEmpty()) {
            loadEpisodes(0);
        }
    }

    /**
     * Episodes are already held in memory, so switching season only swaps the list contents;
     * nothing is fetched.
     */
    private void selectSeason(int seasonIndex) {
        loadEpisodes(seasonIndex);
    }

    /**
     * Precondition: episodeIndex must lie within currentEpisodes, since get is not range-checked
     * here; the player receives every episode of the shown season plus the start index.
     */
    private void openEpisodePlayer(int episodeIndex) {
        EpisodeItem playedEpisode = currentEpisodes.get(episodeIndex);
        
        String episodesJson = new Gson().toJson(currentEpisodes);
            
        Intent intent = new Intent(this, FullScreenPlayerActivitySeries.class);
        intent.putExtra("episodesJson", episodesJson);
        intent.putExtra("currentEpisodeIndex", episodeIndex);
        intent.putExtra("seriesPoster", seriesPoster);
        intent.putExtra("seriesTitle", seriesTitle);
        startActivity(intent);
    }

    private void loadEpisodes(int seasonIndex) {
        // Out-of-range indexes are ignored; a season whose episode list is null shows an empty
        // list rather than keeping the previous season's episodes.
        if (seasonIndex >= 0 && seasonIndex < seasonList.size()) {
            SeasonItem season = seasonList.get(seasonIndex);
            currentEpisodes.clear();
            if (season.getCapitulos() != null) {
                currentEpisodes.addAll(season.getCapitulos());
            }
            episodesAdapter.notifyDataSetChanged();
        }
    }

    // Puentes estáticos usados por los listeners externos
    public static void selectSeason(MiniPlayerSeriesVertical activity, int seasonIndex) {
        activity.selectSeason(seasonIndex);
    }

    public static void openEpisodePlayer(MiniPlayerSeriesVertical activity, int episodeIndex) {
        activity.openEpisodePlayer(episodeIndex);
    }
}
