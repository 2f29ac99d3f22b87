package unnamed;

import com.example.myapplication.SeriesVertical;

/** SeriesVertical's recommended strip listener: ClickDispatcher kind 17 opens the series on its activity. */
public final class RecomendadoClickHandler implements RecomendadoClickListener {
    public final SeriesVertical activity;

    public RecomendadoClickHandler(SeriesVertical activity) {
        this.activity = activity;
    }
}
