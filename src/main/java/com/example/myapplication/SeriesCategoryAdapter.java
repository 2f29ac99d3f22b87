/*
 * Shows one RecyclerView row per SeriesCategory and writes only the category name into each row.
 * Each holder is built with this adapter. The static accessors give that holder the adapter's
 * listener and list, so the holder works with the same list that binding indexes by position.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.SeriesCategoryListener;
import unnamed.SeriesCategoryViewHolder;
import unnamed.ViewInflater;

public class SeriesCategoryAdapter extends RecyclerView.Adapter<SeriesCategoryViewHolder> {

    private final List<SeriesCategory> categoryList;
    private SeriesCategoryListener listener;

    public SeriesCategoryAdapter(List<SeriesCategory> categoryList, SeriesCategoryListener listener) {
        this.categoryList = categoryList;
        this.listener = listener;
    }

    // Acceso al listener y a la lista para el view holder
    public static SeriesCategoryListener accessListener(SeriesCategoryAdapter adapter) {
        return adapter.listener;
    }

    public static List<SeriesCategory> accessCategoryList(SeriesCategoryAdapter adapter) {
        return adapter.categoryList;
    }

    @NonNull
    @Override
    public SeriesCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558504, parent, false);
        return new SeriesCategoryViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesCategoryViewHolder holder, int position) {
            // position must lie in 0..size-1 of categoryList. The list is the caller's own
            // reference and is not copied, so a caller that changes it must notify the adapter to
            // keep getItemCount and binding in step.
            SeriesCategory category = categoryList.get(position);
            holder.nameText.setText(category.getNombre());
    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
