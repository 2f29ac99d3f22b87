/*
 * Lists episodes, each a MovieItem, in a RecyclerView with a name and an icon per row. The click
 * listener goes to each view holder when the holder is created, not at bind time. Click handling
 * therefore lives in the holder, and this adapter only fills in the name and image.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import unnamed.SeriesEpisodeVerticalListener;
import unnamed.SeriesEpisodeVerticalViewHolder;
import unnamed.ViewInflater;

public class SeriesEpisodeAdapterVertical extends RecyclerView.Adapter<SeriesEpisodeVerticalViewHolder> {


    private final ArrayList<MovieItem> episodesList;
    private final SeriesEpisodeVerticalListener clickListener;

    public SeriesEpisodeAdapterVertical(ArrayList<MovieItem> episodesList, SeriesEpisodeVerticalListener clickListener) {
        this.episodesList = episodesList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SeriesEpisodeVerticalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558491, parent, false);

        // El view holder vertical recibe el listener de clics
        return new SeriesEpisodeVerticalViewHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        return episodesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesEpisodeVerticalViewHolder holder, int position) {
        // position indexes episodesList directly. The list is shared with the caller and not
        // copied, so its size must match what the adapter has been notified of.
        MovieItem episode = episodesList.get(position);

        // Configurar el nombre
        holder.nameText.setText(episode.getName());

        // Carga el icono
        Glide.with(holder.itemView.getContext()).load(episode.getIcono()).into(holder.iconImage);
    }
}
