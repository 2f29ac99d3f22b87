package unnamed;

import com.example.myapplication.SeriesItem;

/** Receives the series clicked in SeriesListAdapter. */
public interface SeriesListListener {
    void onSeriesClick(SeriesItem series);
}
