/*
 * Binds MovieCategoryItem names into item_movie_category rows and attaches click and focus
 * listeners that report to the supplied MovieCategoryListener. The adapter keeps the caller's list
 * itself, so later changes to it only appear after a notify call.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CategoryClickListener;
import unnamed.CategoryFocusListener;
import unnamed.MovieCategoryListener;
import unnamed.MovieCategoryViewHolder;
import unnamed.ViewInflater;

public class MovieCategoryAdapter extends RecyclerView.Adapter<MovieCategoryViewHolder> {
    private final List<MovieCategoryItem> categoryList;
    private final MovieCategoryListener listener;

    public MovieCategoryAdapter(List<MovieCategoryItem> categoryList, MovieCategoryListener listener) {
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @Override
    public MovieCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_movie_category, parent, false);
        MovieCategoryViewHolder holder = new MovieCategoryViewHolder(view);
        holder.position = -1;
        holder.nameView = view.findViewById(R.id.category_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(MovieCategoryViewHolder holder, int position) {
        MovieCategoryItem item = categoryList.get(position);
        holder.nameView.setText(item.getName());

        // Listeners are recreated on every bind and replace those left on a recycled row from its
        // previous item.
        holder.itemView.setOnClickListener(new CategoryClickListener(holder, listener, 0));

        holder.itemView.setOnFocusChangeListener(new CategoryFocusListener(holder, listener));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
