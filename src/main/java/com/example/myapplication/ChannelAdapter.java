/*
 * Binds ChannelItem rows from the item_channel layout. Each row shows the channel name and an icon
 * loaded with Glide, and is made focusable with key and click handlers. A long-click handler is
 * added only when one was given. The handlers are made with the bound channel and the final
 * argument 0, while ChannelAdapter2 passes 1 in the same place.
 */
package com.example.myapplication;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ChannelClickListener;
import unnamed.ChannelLongClickListener;
import unnamed.ChannelViewHolder;
import unnamed.ClickHandler;
import unnamed.KeyHandler;
import unnamed.LongClickHandler;
import unnamed.ViewInflater;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {

    /**
     * Held by reference. Items added to or removed from the caller's list show up only after a
     * notify call.
     */
    private final List<ChannelItem> channelList;
    private final ChannelClickListener clickListener;
    private final ChannelLongClickListener longClickListener;

    /**
     * Copied into each holder's isRemoteInput when the holder is created, so a holder keeps the
     * value it had at creation.
     */
    private boolean isTvRemoteInput = false;

    public ChannelAdapter(List<ChannelItem> channelList, ChannelClickListener clickListener) {
        // A null long-click listener means onBindViewHolder never attaches a long-click handler.
        this(channelList, clickListener, null); // Delegamos al otro constructor
    }

    // Constructor con long click
    public ChannelAdapter(List<ChannelItem> channelList, ChannelClickListener clickListener, ChannelLongClickListener longClickListener) {
        this.channelList = channelList;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_channel, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        viewHolder.isRemoteInput = isTvRemoteInput;
        viewHolder.titleView = view.findViewById(R.id.channel_name);
        viewHolder.iconView = view.findViewById(R.id.channel_icon);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelItem channel = channelList.get(position);

        holder.titleView.setText(channel.getName());

        // dontAnimate shows the loaded icon at once, with no transition. The placeholder fills the
        // view until the image arrives.
        com.bumptech.glide.Glide.with(holder.itemView.getContext())
                .load(channel.getIcono())
                .placeholder(android.R.drawable.ic_menu_gallery)
                .dontAnimate()
                .into(holder.iconView);

        // Configuración para TV
        holder.itemView.setFocusable(true);
        // New handlers are built on every bind with the channel at this position, so a recycled
        // view reports the channel it shows now rather than an earlier one.
        holder.itemView.setOnKeyListener(new KeyHandler(holder, clickListener, channel, 0));
        holder.itemView.setOnClickListener(new ClickHandler(holder, clickListener, channel, 0));

        // Configurar LongClick si está disponible
        if (longClickListener != null) {
            // The handler is only attached when a listener exists, so in an adapter without one,
            // no row ever gets long-click handling.
            holder.itemView.setOnLongClickListener(new LongClickHandler(holder, longClickListener, channel, 0));
        }
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }
}
