/*
 * Shows the given series list, kept by reference, as a horizontal strip of cards with a title and
 * an image. Each holder is built with the adapter itself and can reach the click listener and the
 * list through the two static accessors.
 */
package com.example.myapplication;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import unnamed.RecomendadoClickListener;
import unnamed.RecomendadosHolder;
import unnamed.ViewInflater;

/** SeriesVertical's recommended strip: one wide card per series (a click: ClickDispatcher kind 17). */
public class RecomendadosPagerAdapter extends RecyclerView.Adapter<RecomendadosHolder> {
    private final List<SeriesItem> recomendadosList;
    private final RecomendadoClickListener clickListener;

    public RecomendadosPagerAdapter(List<SeriesItem> recomendadosList, RecomendadoClickListener clickListener) {
        this.recomendadosList = recomendadosList;
        this.clickListener = clickListener;
    }

    public static RecomendadoClickListener getClickListener(RecomendadosPagerAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * Returns the live list, not a copy; a holder's position indexes it.
     */
    public static List<SeriesItem> getRecomendadosList(RecomendadosPagerAdapter adapter) {
        return adapter.recomendadosList;
    }

    @Override
    public RecomendadosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecomendadosHolder(this, ViewInflater.inflate(parent, R.layout.item_movie_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(RecomendadosHolder holder, int position) {
        SeriesItem series = recomendadosList.get(position);
        holder.title.setText(series.getNombre());
        // Prefers the wide logo and falls back to the square icon only when the logo is null; for
        // example, a series with no logoHorizontal key shows its icono.
        String image = series.getLogoHorizontal() != null ? series.getLogoHorizontal() : series.getIcono();
        // The gallery icon shows while Glide loads the image.
        Glide.with(holder.itemView.getContext()).load(image).placeholder(android.R.drawable.ic_menu_gallery).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return recomendadosList.size();
    }
}
