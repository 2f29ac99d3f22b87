package unnamed;

import com.example.myapplication.PeliSeriesVertical;

/** Every 20 s while the screen lives, PeliSeriesVertical's recommended strip moves on one card (back to the first after the last). */
public final class DelayedActivityTask implements Runnable {
    public final PeliSeriesVertical activity;
    public final int kind;
    private int shown;

    public DelayedActivityTask(PeliSeriesVertical activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.recommendedList.isEmpty()) return;
        shown = (shown + 1) % activity.recommendedList.size();
        activity.recommendedRecycler.smoothScrollToPosition(shown);
        activity.recommendedRecycler.postDelayed(this, 20000L);
    }
}
