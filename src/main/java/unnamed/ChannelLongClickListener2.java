package unnamed;

import com.example.myapplication.ChannelItem;

/** A long press on a channel card of ChannelAdapter2, with the card's current position. */
public interface ChannelLongClickListener2 {
    boolean onChannelLongClick(ChannelItem channel, int position);
}
