package unnamed;

import com.example.myapplication.ChannelItem;

/** A click on a channel card of ChannelAdapter2. */
public interface ChannelClickListener2 {
    void onChannelClick(ChannelItem channel);
}
