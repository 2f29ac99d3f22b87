/*
 * Same shape as ChannelViewHolder: the public view fields start null and are assigned by whoever
 * creates the holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One channel card of ChannelAdapter2. */
public final class ChannelViewHolder2 extends RecyclerView.ViewHolder {
    public boolean isRemoteInput;
    public TextView titleView;
    public ImageView iconView;

    public ChannelViewHolder2(View view) {
        super(view);
    }
}
