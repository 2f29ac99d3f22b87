/*
 * Binds a list of EpisodeItem into item_episode rows. The list is kept by reference and not
 * copied, so changes made by its owner need a notify call before they show. Each holder is built
 * with the adapter itself.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.EpisodeListener;
import unnamed.EpisodeViewHolder;
import unnamed.ViewInflater;

public class EpisodesAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {
    private final List<EpisodeItem> episodeList;
    private final EpisodeListener listener;

    public EpisodesAdapter(List<EpisodeItem> episodeList, EpisodeListener listener) {
        this.episodeList = episodeList;
        this.listener = listener;
    }

    // Acceso al listener desde el ViewHolder
    public static EpisodeListener getListener(EpisodesAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_episode, parent, false);
        return new EpisodeViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        final EpisodeItem episode = episodeList.get(position);
        // Example: number 3 gives the label "Episodio 3".
        holder.tvEpisodeNum.setText("Episodio " + episode.getNumero());
        holder.tvEpisodeTitle.setText(episode.getTitulo());
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }
}
