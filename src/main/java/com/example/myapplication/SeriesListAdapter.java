/*
 * Shows SeriesItem rows in a RecyclerView with each series' name and icon. Holders are created
 * with this adapter and reach its click listener and list through the static accessors, so clicks
 * resolve against the same list that binding indexes. Icons load through Glide, and a series
 * without one gets a grey fill.
 */
package com.example.myapplication;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import unnamed.SeriesListListener;
import unnamed.SeriesListViewHolder;
import unnamed.ViewInflater;

public class SeriesListAdapter extends RecyclerView.Adapter<SeriesListViewHolder> {
    private SeriesListListener clickListener;
    private final List<SeriesItem> seriesList;

    public SeriesListAdapter(List<SeriesItem> seriesList, SeriesListListener clickListener) {
        this.seriesList = seriesList;
        this.clickListener = clickListener;
    }

    // Acceso al listener para el view holder
    public static SeriesListListener accessClickListener(SeriesListAdapter adapter) {
        return adapter.clickListener;
    }

    // Acceso a la lista para el view holder
    public static List<SeriesItem> accessSeriesList(SeriesListAdapter adapter) {
        return adapter.seriesList;
    }

    @NonNull
    @Override
    public SeriesListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, 2131558506, parent, false);
        return new SeriesListViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesListViewHolder holder, int position) {
        SeriesItem series = seriesList.get(position);
        ImageView imageView = holder.iconImage;

        holder.nameText.setText(series.getNombre());

        // TextUtils.isEmpty treats null and "" alike; a row without an icon only cancels the load
        // a recycled row may still have pending.
        String iconUrl = series.getIcono();

        // Sin icono: fondo gris
        if (TextUtils.isEmpty(iconUrl)) {
            Glide.with(holder.itemView.getContext()).clear(imageView);
            // The return that follows stops the Glide load below from running for an empty URL, so
            // the grey colour resource stays as the row's image.
            imageView.setImageResource(android.R.color.darker_gray);
            return;
        }

        // DiskCacheStrategy.ALL caches both the downloaded data and the resized result, so
        // scrolling back to a row can reuse the disk copy. centerCrop fills the view and trims
        // whatever overflows it.
        Glide.with(holder.itemView.getContext())
                .load(iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    public void onViewFocusChanged(SeriesItem series) {
    }

    @Override
    public int getItemCount() {
        // The size is read live from the caller's list, which the constructor stores without
        // copying.
        return seriesList.size();
    }
}
