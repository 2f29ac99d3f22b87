package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** An episode row of SeriesEpisodeAdapter; the adapter sets nameText. */
public class SeriesEpisodeViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;

    public SeriesEpisodeViewHolder(View view) {
        super(view);
    }
}
