package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.SeriesEpisodeListener;
import unnamed.SeriesEpisodeViewHolder;
import unnamed.ViewInflater;

/**
 * Lists episodes, each held as a MovieItem, and shows only the episode name in each row.
 */
public class SeriesEpisodeAdapter extends RecyclerView.Adapter<SeriesEpisodeViewHolder> {

    // Asumiendo que MovieItem ahora representa un episodio.
    private ArrayList<MovieItem> episodesList;
    private SeriesEpisodeListener onEpisodeClickListener;

    public SeriesEpisodeAdapter(ArrayList<MovieItem> episodesList, SeriesEpisodeListener listener) {
        this.episodesList = episodesList;
        this.onEpisodeClickListener = listener;
    }

    @NonNull
    @Override
    public SeriesEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558490, parent, false);
        SeriesEpisodeViewHolder holder = new SeriesEpisodeViewHolder( view);

        // The name view is looked up once per created holder and cached, so binding never searches
        // the layout again.
        holder.nameText = view.findViewById(2131362456);
        return holder;
    }

    // Los clics en episodios pasan al listener, con la posición del episodio.
    private void handleItemClick(int i, View view) {
        onEpisodeClickListener.onEpisodeClick(i);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesEpisodeViewHolder holder, int position) {
        // The click lambda captures this bind-time position, so it keeps that value even if items
        // later shift.
        MovieItem episode = episodesList.get(position);

        // Configurar la vista para un solo episodio
        holder.nameText.setText(episode.getName());

        // Configurar el click listener para el elemento completo
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return episodesList.size();
    }
}
