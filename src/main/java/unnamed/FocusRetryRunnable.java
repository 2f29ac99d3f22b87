package unnamed;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.MiniPlayerSeries;

/** Focuses the season row at seasonIndex; while the row is not laid out yet it scrolls to it and tries again (a few times). */
public final class FocusRetryRunnable implements Runnable {
    public final MiniPlayerSeries series;
    public final int seasonIndex;
    public final Handler handler;
    private int triesLeft = 5;

    public FocusRetryRunnable(MiniPlayerSeries series, int seasonIndex, Handler handler) {
        this.series = series;
        this.seasonIndex = seasonIndex;
        this.handler = handler;
    }

    @Override
    public void run() {
        RecyclerView seasons = MiniPlayerSeries.getRecyclerViewSeasons(series);
        RecyclerView.ViewHolder holder = seasons.findViewHolderForAdapterPosition(seasonIndex);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else if (triesLeft-- > 0) {
            seasons.scrollToPosition(seasonIndex);
            handler.postDelayed(this, 300);
        }
    }
}
