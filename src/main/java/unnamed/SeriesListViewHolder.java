/*
 * Caches the card's name and icon views. A click reads the adapter's series list and click
 * listener through its static accessors, at the moment of the click.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.SeriesListAdapter;

/** A series card of SeriesListAdapter: a click hands the series to the adapter's listener. */
public class SeriesListViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final ImageView iconImage;

    public SeriesListViewHolder(SeriesListAdapter adapter, View view) {
        super(view);
        nameText = view.findViewById(R.id.nameText);
        iconImage = view.findViewById(R.id.iconImage);
        view.setOnClickListener(v -> {
            // Guarding NO_POSITION prevents a get(-1) when a holder is clicked while detached or
            // mid-removal.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                SeriesListAdapter.accessClickListener(adapter)
                        .onSeriesClick(SeriesListAdapter.accessSeriesList(adapter).get(getBindingAdapterPosition()));
            }
        });
    }
}
