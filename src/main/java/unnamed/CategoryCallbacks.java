/*
 * Implements both the click and the long-press interface, so one instance can serve both roles.
 * Each callback passes the channel, together with the stored activity, to the matching static
 * invoke method of EpisodeItemVertical.
 */
package unnamed;

import com.example.myapplication.ChannelItem;
import com.example.myapplication.EpisodeItemVertical;

/** Hands the channel cards' clicks and long presses to the live-TV home. */
public final class CategoryCallbacks implements ChannelClickListener, ChannelLongClickListener {
    public final EpisodeItemVertical activity;

    public CategoryCallbacks(EpisodeItemVertical activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelClick(ChannelItem channel) {
        EpisodeItemVertical.invokeOnChannelClicked(activity, channel);
    }

    @Override
    public void onChannelLongClick(ChannelItem channel) {
        EpisodeItemVertical.invokeOnChannelLongClicked(activity, channel);
    }
}
