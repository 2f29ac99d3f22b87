/*
 * Maps a clicked adapter position to the MovieItem at that index of list and passes it to
 * PeliSeriesVertical.openMovie.
 */
package unnamed;

import com.example.myapplication.MovieCategoryItem;
import com.example.myapplication.MovieItem;
import com.example.myapplication.PeliSeriesVertical;

import java.util.ArrayList;

/** A card of one of PeliSeriesVertical's category rows: opens that movie. */
public final class CategoryItemClickHandler implements MovieAdapter.ClickListener {
    public final PeliSeriesVertical activity;
    public final ArrayList list;
    public final MovieCategoryItem category;
    public final int kind;

    public CategoryItemClickHandler(PeliSeriesVertical activity, ArrayList list, MovieCategoryItem category, int kind) {
        this.activity = activity;
        this.list = list;
        this.category = category;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        // list must be the list the row shows: a position outside it throws
        // IndexOutOfBoundsException, and an element that is not a MovieItem fails the cast.
        PeliSeriesVertical.openMovie(activity, (MovieItem) list.get(position));
    }
}
