package unnamed;

import com.example.myapplication.ChannelItem;

/** A click on a channel card of ChannelAdapter. */
public interface ChannelClickListener {
    void onChannelClick(ChannelItem channel);
}
