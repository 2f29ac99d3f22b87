/*
 * Binds one episode row. It keeps the owning EpisodesAdapter and the episode number and title text
 * views. It routes every click on the row to a ClickDispatcher of kind 2, which is built with this
 * holder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.EpisodesAdapter;
import com.example.myapplication.R;

/** One episode row; its click goes through ClickDispatcher kind 2. */
public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final EpisodesAdapter adapter;
    public final TextView tvEpisodeNum;
    public final TextView tvEpisodeTitle;

    public EpisodeViewHolder(EpisodesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.tvEpisodeNum = view.findViewById(R.id.tvEpisodeNum);
        this.tvEpisodeTitle = view.findViewById(R.id.tvEpisodeTitle);
        view.setOnClickListener(new ClickDispatcher(this, 2));
    }
}
