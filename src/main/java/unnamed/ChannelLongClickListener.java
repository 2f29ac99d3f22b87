package unnamed;

import com.example.myapplication.ChannelItem;

/** A long press on a channel card of ChannelAdapter. */
public interface ChannelLongClickListener {
    void onChannelLongClick(ChannelItem channel);
}
