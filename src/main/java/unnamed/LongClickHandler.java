/*
 * Handles long presses on channel cards by casting the stored listener, and in mode 1 the holder
 * as well, to the type that mode expects.
 */
package unnamed;

import android.view.View;

import com.example.myapplication.ChannelItem;

/**
 * A long press on a channel card: mode 0 ChannelAdapter, mode 1 ChannelAdapter2 (which also gets the
 * card's current position).
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final Object holder;
    public final Object listener;
    public final ChannelItem channel;
    public final int mode;

    public LongClickHandler(Object holder, Object listener, ChannelItem channel, int mode) {
        this.holder = holder;
        this.listener = listener;
        this.channel = channel;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View view) {
        // Mode 0 always consumes the long press, whatever the listener does.
        if (mode == 0) {
            ((ChannelLongClickListener) listener).onChannelLongClick(channel);
            return true;
        }
        // Every other mode returns the ChannelLongClickListener2 result, so that listener decides
        // whether the press is consumed. The position is NO_POSITION when the card is not bound.
        return ((ChannelLongClickListener2) listener).onChannelLongClick(channel,
                ((ChannelViewHolder2) holder).getBindingAdapterPosition());
    }
}
