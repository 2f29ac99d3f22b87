package unnamed;

import com.example.myapplication.MovieCategoryItem;

/** Receives the season clicked in SeriesGridAdapter. */
public interface SeriesGridListener {
    void onSeasonClick(MovieCategoryItem season);
}
