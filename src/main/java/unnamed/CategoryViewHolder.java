package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One category row: its title and its horizontal list of channels. */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public RecyclerView samplesView;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
