/*
 * Caches the name and icon views. Clicks go to a listener passed in by the creator, as the current
 * binding position, rather than to one read from an adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

/** An episode row of SeriesEpisodeAdapterVertical; a click hands its position to the listener. */
public class SeriesEpisodeVerticalViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final ImageView iconImage;

    public SeriesEpisodeVerticalViewHolder(View view, SeriesEpisodeVerticalListener listener) {
        super(view);
        nameText = view.findViewById(R.id.nameText);
        iconImage = view.findViewById(R.id.iconImage);
        view.setOnClickListener(v -> {
            // The click is skipped while the position is NO_POSITION, so the listener never
            // receives -1.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) listener.onEpisodeClick(getBindingAdapterPosition());
        });
    }
}
