/*
 * Calls onChannelClick with the channel fixed when the handler was made, casting listener to the
 * interface that mode selects.
 */
package unnamed;

import android.view.View;

import com.example.myapplication.ChannelItem;

/** A click on a channel card: mode 0 ChannelAdapter, mode 1 ChannelAdapter2. */
public final class ClickHandler implements View.OnClickListener {
    public final Object holder;
    public final Object listener;
    public final ChannelItem channel;
    public final int mode;

    public ClickHandler(Object holder, Object listener, ChannelItem channel, int mode) {
        this.holder = holder;
        this.listener = listener;
        this.channel = channel;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 0 takes the ChannelAdapter2 branch. A listener of the wrong
        // interface for its mode throws ClassCastException only when the card is clicked.
        if (mode == 0) {
            ((ChannelClickListener) listener).onChannelClick(channel);
        } else {
            ((ChannelClickListener2) listener).onChannelClick(channel);
        }
    }
}
