/*
 * Maps a clicked card position into activity.recommendedList and opens that MovieItem through
 * PeliSeriesVertical.openMovie.
 */
package unnamed;

import com.example.myapplication.MovieItem;
import com.example.myapplication.PeliSeriesVertical;

/** A card of PeliSeriesVertical's recommended strip: opens that movie. */
public final class RecommendedClickListener implements MovieAdapter.ClickListener {
    public final PeliSeriesVertical activity;

    public RecommendedClickListener(PeliSeriesVertical activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the list as it stands at click time. An out-of-range position makes
        // get throw.
        PeliSeriesVertical.openMovie(activity, (MovieItem) activity.recommendedList.get(position));
    }
}
