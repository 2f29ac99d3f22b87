/*
 * Holds a channel card's views. The constructor assigns no field, so titleView and iconView stay
 * null until the adapter sets them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One channel card of ChannelAdapter. */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public boolean isRemoteInput;
    public TextView titleView;
    public ImageView iconView;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
