package unnamed;

import com.example.myapplication.SeriesItem;

/** Receives the series clicked in SeriesListAdapterVertical. */
public interface SeriesListVerticalListener {
    void onSeriesClick(SeriesItem series);
}
