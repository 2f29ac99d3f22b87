/*
 * Binds ChannelItem rows from the item_channel_secondary layout, for use with the
 * ChannelClickListener2 and ChannelLongClickListener2 types. It shows the name and a Glide icon,
 * makes the row focusable, and attaches key and click handlers built with the bound channel and
 * the final argument 1. A long-click handler is attached only when a listener was given.
 * isRemoteInput is always set to false on new holders.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ChannelClickListener2;
import unnamed.ChannelLongClickListener2;
import unnamed.ChannelViewHolder2;
import unnamed.ClickHandler;
import unnamed.KeyHandler;
import unnamed.LongClickHandler;
import unnamed.ViewInflater;

public class ChannelAdapter2 extends RecyclerView.Adapter<ChannelViewHolder2> {

    /**
     * Kept by reference, not copied. The caller must notify the adapter after changing the list.
     */
    private final List<ChannelItem> channelList;
    private final ChannelClickListener2 clickListener;
    private final ChannelLongClickListener2 longClickListener;

    public ChannelAdapter2(List<ChannelItem> channelList, ChannelClickListener2 clickListener) {
        // With no long-click listener, the null guard in onBindViewHolder skips the long-click
        // handler.
        this(channelList, clickListener, null); // Delegamos al otro constructor
    }

    // Constructor con long click
    public ChannelAdapter2(List<ChannelItem> channelList, ChannelClickListener2 clickListener, ChannelLongClickListener2 longClickListener) {
        this.channelList = channelList;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public ChannelViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_channel_secondary, parent, false);
        ChannelViewHolder2 viewHolder = new ChannelViewHolder2(view);
        // Fixed at false for every holder, unlike ChannelAdapter, which copies a field here.
        viewHolder.isRemoteInput = false;
        viewHolder.titleView = view.findViewById(R.id.channel_name);
        viewHolder.iconView = view.findViewById(R.id.channel_icon);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder2 holder, int position) {
        ChannelItem channel = channelList.get(position);

        holder.titleView.setText(channel.getName());

        // dontAnimate shows the icon with no transition. The placeholder shows until the image has
        // loaded.
        com.bumptech.glide.Glide.with(holder.itemView.getContext())
                .load(channel.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .dontAnimate()
                .into(holder.iconView);

        // Configuración para TV
        holder.itemView.setFocusable(true);
        // The handlers are recreated on each bind so a recycled row is tied to its current
        // channel. 1 is the value ChannelAdapter passes as 0.
        holder.itemView.setOnKeyListener(new KeyHandler(holder, clickListener, channel, 1));
        holder.itemView.setOnClickListener(new ClickHandler(holder, clickListener, channel, 1));

        // Configurar LongClick si está disponible
        if (longClickListener != null) {
            // Skipped when no listener was given, so rows then have no long-click handler at all.
            holder.itemView.setOnLongClickListener(new LongClickHandler(holder, longClickListener, channel, 1));
        }
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }
}
