/*
 * Binds the outer vertical list, where each row shows a category name above its own horizontal
 * RecyclerView of that category's channels. Every bind creates a new horizontal
 * LinearLayoutManager and a new ChannelAdapter over the category's samples. The same click and
 * long-click listeners are handed to every row, so a channel event from any category reaches the
 * listeners given to this adapter.
 */
package com.example.myapplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CategoryViewHolder;
import unnamed.ChannelClickListener;
import unnamed.ChannelLongClickListener;
import unnamed.ViewInflater;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * Kept by reference; getItemCount reads its size at call time, so changing the list needs a
     * notify call to show up.
     */
    private List<CategoryItem> categoryList;
    private final ChannelClickListener channelClickListener;
    private final ChannelLongClickListener channelLongClickListener;

    // Constructor con todos los parámetros
    public CategoryAdapter(List<CategoryItem> categoryList, ChannelClickListener channelClickListener, ChannelLongClickListener channelLongClickListener) {
        this.categoryList = categoryList;
        this.channelClickListener = channelClickListener;
        this.channelLongClickListener = channelLongClickListener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_category, parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        viewHolder.titleView = view.findViewById(R.id.CategoryName);
        viewHolder.samplesView = view.findViewById(R.id.RecyclerViewChannel);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // A recycled row gets a fresh inner adapter and layout manager on each bind, so no channel
        // list or scroll state carries over from the category it showed before.
        CategoryItem category = categoryList.get(position);

        holder.titleView.setText(category.getName());

        Context context = holder.itemView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.samplesView.setLayoutManager(linearLayoutManager);

        // Pasamos ambos listeners al adapter de canales
        List<ChannelItem> channels = category.getSamples();
        ChannelAdapter channelAdapter = new ChannelAdapter(channels, channelClickListener, channelLongClickListener);
        holder.samplesView.setAdapter(channelAdapter);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
