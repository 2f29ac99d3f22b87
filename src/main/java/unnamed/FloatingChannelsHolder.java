/*
 * Holds one channel row of the floating panel: the owning adapter, the channel name text view, and
 * a row click listener. That listener is a ClickDispatcher of kind 4, built around this holder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.FloatingChannelsAdapter;
import com.example.myapplication.R;

/** One row of PlayerActivity's channel panel; a click plays that channel (ClickDispatcher kind 4). */
public final class FloatingChannelsHolder extends RecyclerView.ViewHolder {
    public final FloatingChannelsAdapter adapter;
    public final TextView nameView;

    public FloatingChannelsHolder(FloatingChannelsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = view.findViewById(R.id.floatingChannelName);
        view.setOnClickListener(new ClickDispatcher(this, 4));
    }
}
