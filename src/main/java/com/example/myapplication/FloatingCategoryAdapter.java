/*
 * Binds the category list it is given, by reference, to side-panel rows that show each name; each
 * row's holder is built with the adapter itself and can reach the pick listener through
 * getListener.
 */
package com.example.myapplication;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.FloatingCategoryHolder;
import unnamed.ViewInflater;

/** PlayerActivity's category side panel: one row a category name. */
public class FloatingCategoryAdapter extends RecyclerView.Adapter<FloatingCategoryHolder> {

    /** A row was picked (click or D-pad right), by its position. */
    public interface Listener {
        void onItemClick(int position);
    }

    /**
     * The caller's list, not a copy: after changing it the caller must notify the adapter.
     */
    private final List<CategoryItem> categories;
    private final Listener listener;

    public FloatingCategoryAdapter(List<CategoryItem> categories, Listener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * Static accessor for code that holds only the adapter, such as the holder created with it.
     */
    public static Listener getListener(FloatingCategoryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public FloatingCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FloatingCategoryHolder(this, ViewInflater.inflate(parent, R.layout.item_floating_category, parent, false));
    }

    @Override
    public void onBindViewHolder(FloatingCategoryHolder holder, int position) {
        // Positions index straight into the list, so getItemCount must match its current size.
        holder.titleView.setText(categories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
