/*
 * Binds the given channel list, by reference, to panel rows that show each channel's name, and
 * reports a pick by position through the same Listener type the category panel uses;
 * PlayerActivity refills that list in place for each category.
 */
package com.example.myapplication;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.FloatingChannelsHolder;
import unnamed.ViewInflater;

/** PlayerActivity's channel side panel: the channels of the picked category. */
public class FloatingChannelsAdapter extends RecyclerView.Adapter<FloatingChannelsHolder> {

    private final List<ChannelItem> channels;
    /**
     * Reuses FloatingCategoryAdapter.Listener; the position it receives indexes this adapter's
     * channel list, not the categories.
     */
    private final FloatingCategoryAdapter.Listener listener;

    public FloatingChannelsAdapter(List<ChannelItem> channels, FloatingCategoryAdapter.Listener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    public static FloatingCategoryAdapter.Listener getListener(FloatingChannelsAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public FloatingChannelsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FloatingChannelsHolder(this, ViewInflater.inflate(parent, R.layout.item_floating_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(FloatingChannelsHolder holder, int position) {
        holder.nameView.setText(channels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
