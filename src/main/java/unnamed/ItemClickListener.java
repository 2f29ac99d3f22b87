package unnamed;

import android.view.View;

import com.example.myapplication.MovieCategoryItem;

/** SeriesGridAdapter's card click (kind 3): it hands the card's season to the adapter's listener. */
public final class ItemClickListener implements View.OnClickListener {
    public final SeriesGridListener listener;
    public final MovieCategoryItem season;
    public final int kind;

    public ItemClickListener(SeriesGridListener listener, MovieCategoryItem season, int kind) {
        this.listener = listener;
        this.season = season;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        listener.onSeasonClick(season);
    }
}
