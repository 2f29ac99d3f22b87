/*
 * Keeps only its view and the MovieCardAdapter that created it; it registers no listeners itself.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A MovieCardAdapter card (ClickDispatcher kind 8). */
public class ItemHolder extends RecyclerView.ViewHolder {
    final MovieCardAdapter adapter;

    public ItemHolder(View itemView, MovieCardAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }
}
