/*
 * Binds MovieCategoryItem entries into grid cells that show a name and an icon. Each bind gives
 * the whole cell a new ItemClickListener that carries the adapter's listener and that row's item.
 * A click therefore reports the item bound to the cell at that moment, not one from before the
 * cell was recycled.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import unnamed.ItemClickListener;
import unnamed.SeriesGridListener;
import unnamed.SeriesGridViewHolder;
import unnamed.ViewInflater;

public class SeriesGridAdapter extends RecyclerView.Adapter<SeriesGridViewHolder> {
    private final List<MovieCategoryItem> seriesList;

    private SeriesGridListener listener;

    private static final float NORMAL_SCALE = 1.0f;
    private static final float FOCUS_SCALE = 1.1f;
    private static final int ANIM_DURATION = 200;

    public SeriesGridAdapter(List<MovieCategoryItem> seriesList, SeriesGridListener listener) {
        this.seriesList = seriesList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SeriesGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, 2131558505, parent, false);
        return new SeriesGridViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesGridViewHolder holder, int position) {
        MovieCategoryItem season = seriesList.get(position);

        // 1. Seteamos el título
        holder.nameText.setText(season.getName());

        // Android's stock gallery drawable shows while Glide loads the icon, so a recycled cell
        // does not keep the previous season's image during the load.
        Glide.with(holder.itemView.getContext())
                .load(season.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .into(holder.iconImage);

        // 3. Establecer el ClickListener en el itemView completo
        holder.itemView.setOnClickListener(new ItemClickListener(listener, season, 3));

    }

    @Override
    public int getItemCount() {
        // The size is read live from the caller's list, which the constructor stores without
        // copying.
        return seriesList.size();
    }


}
