/*
 * Binds a list of movies, held by reference, to recommendation cards with a poster and a title.
 * Each holder, an inner class, wires its own click in its constructor and reports the current
 * adapter position to the listener, which leaves the caller to index its own list.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import unnamed.ViewInflater;

/** The detail screen's row of recommended movies: poster and title; a click reports the position. */
public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.RecommendationHolder> {
    public interface OnRecommendationClickListener {
        void onItemClick(int position);
    }

    private final ArrayList<MovieItem> items;
    private final OnRecommendationClickListener listener;

    public RecommendationAdapter(ArrayList<MovieItem> items, OnRecommendationClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecommendationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendationHolder(ViewInflater.inflate(parent, R.layout.item_recommendation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendationHolder holder, int position) {
        MovieItem item = items.get(position);
        holder.title.setText(item.getName());
        // The poster comes from the square icono, with the gallery icon shown while it loads.
        Glide.with(holder.itemView.getContext()).load(item.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery).into(holder.poster);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder is inner, not static, so each one reaches the adapter's listener directly.
     */
    public class RecommendationHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        RecommendationHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.recommendationPoster);
            title = itemView.findViewById(R.id.recommendationTitle);
            itemView.setOnClickListener(v -> {
                // Read at click time, not bind time, so a row moved by later changes still reports
                // its current index.
                int position = getAdapterPosition();
                // NO_POSITION, for example for a row being removed, is ignored instead of reaching
                // the listener as -1.
                if (position != RecyclerView.NO_POSITION) listener.onItemClick(position);
            });
        }
    }
}
