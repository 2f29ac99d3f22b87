package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An entry of an Updater's settings list.
 */
public class RecentHolder extends RecyclerView.ViewHolder {
    public final Updater updater;

    public RecentHolder(View itemView, Updater updater) {
        super(itemView);
        this.updater = updater;
    }
}
