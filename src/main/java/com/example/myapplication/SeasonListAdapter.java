/*
 * Backs a RecyclerView of seasons. Each row is inflated from item_season into a SeasonHolder,
 * which is given the adapter itself, and is then bound with the season's label. The click listener
 * is only held here, and getClickListener is the static way for code outside the adapter to read
 * it.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.SeasonHolder;
import unnamed.ViewInflater;

/** The season strip of the series detail screens; a click hands the season's position to the listener. */
public class SeasonListAdapter extends RecyclerView.Adapter<SeasonHolder> {
    /** Receives the position of the clicked season. */
    public interface ClickListener {
        void onItemClick(int position);
    }

    private final List<SeasonItem> seasonList;
    private final ClickListener clickListener;

    public SeasonListAdapter(List<SeasonItem> seasonList, ClickListener clickListener) {
        this.seasonList = seasonList;
        this.clickListener = clickListener;
    }

    public static ClickListener getClickListener(SeasonListAdapter adapter) {
        return adapter.clickListener;
    }

    @Override
    public SeasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_season, parent, false);
        return new SeasonHolder(this, view);
    }

    @Override
    public void onBindViewHolder(SeasonHolder holder, int position) {
        SeasonItem season = seasonList.get(position);
        // A null name falls back to the number, so a season numbered 3 with no name shows
        // Temporada 3.
        holder.tvSeasonName.setText(season.getNombre() != null ? season.getNombre() : "Temporada " + season.getNumero());
    }

    @Override
    public int getItemCount() {
        return seasonList.size();
    }
}
