/*
 * Turns a clicked card position into the MovieItem at that index of the given list, then asks the
 * activity to resume playing it.
 */
package unnamed;

import com.example.myapplication.MovieItem;
import com.example.myapplication.PeliSeriesVertical;

import java.util.ArrayList;

/** A card of PeliSeriesVertical's "Continuar Viendo" row: plays it from its saved position. */
public final class ListItemClickHandler implements MovieAdapter.ClickListener {
    public final PeliSeriesVertical activity;
    public final ArrayList list;
    public final int kind;

    public ListItemClickHandler(PeliSeriesVertical activity, ArrayList list, int kind) {
        this.activity = activity;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        // The position must be a valid index into list, and that element must be a MovieItem;
        // otherwise get or the cast throws.
        activity.resumeMovie((MovieItem) list.get(position));
    }
}
