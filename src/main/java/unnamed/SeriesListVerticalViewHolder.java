/*
 * Caches a card's name and icon. On click, it looks up the series at the current binding position
 * in the adapter's list and hands it to the adapter's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.SeriesListAdapterVertical;

/** A series card of SeriesListAdapterVertical: a click hands the series to the listener. */
public class SeriesListVerticalViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final ImageView iconImage;

    public SeriesListVerticalViewHolder(SeriesListAdapterVertical adapter, View view) {
        super(view);
        nameText = view.findViewById(R.id.nameText);
        iconImage = view.findViewById(R.id.iconImage);
        view.setOnClickListener(v -> {
            // An unbound holder reports NO_POSITION; the guard keeps get from being called with
            // -1.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                SeriesListAdapterVertical.accessClickListener(adapter)
                        .onSeriesClick(SeriesListAdapterVertical.accessSeriesList(adapter).get(getBindingAdapterPosition()));
            }
        });
    }
}
