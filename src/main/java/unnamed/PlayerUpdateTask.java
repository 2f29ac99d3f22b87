package unnamed;

import android.view.View;

import com.example.myapplication.FullScreenPlayerActivitySeries;

public final class PlayerUpdateTask implements Runnable {

    public final int taskType;
    public final FullScreenPlayerActivitySeries activity;

    public PlayerUpdateTask(FullScreenPlayerActivitySeries activity, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Type 0 is the two-minute periodic update; every other value runs the one-second
        // next-episode check.
        switch (taskType) {
            case 0:
                FullScreenPlayerActivitySeries.performPeriodicUpdate(activity);
                // 2 * 60 * 1000 = 120000 ms. The task reposts itself, so it keeps running until it
                // is removed from the handler.
                FullScreenPlayerActivitySeries.getPeriodicHandler(activity).postDelayed(this, 2 * 60 * 1000);
                break;

            default:
                if (FullScreenPlayerActivitySeries.getExoPlayer(activity) != null && FullScreenPlayerActivitySeries.getExoPlayer(activity).isPlaying()) {
                    long currentPosition = FullScreenPlayerActivitySeries.getExoPlayer(activity).getCurrentPosition();
                    long duration = FullScreenPlayerActivitySeries.getExoPlayer(activity).getDuration();

                    // A zero or unknown duration skips the button logic, but the task still
                    // reposts below.
                    if (duration > 0) {
                        // For example, a duration of 1800000 at position 1775000 leaves 25000 ms,
                        // which is inside the 30000 ms window.
                        long timeRemaining = duration - currentPosition;

                        // Check if this is the last episode
                        boolean isLastEpisode = FullScreenPlayerActivitySeries.getCurrentEpisodeIndex(activity) >= FullScreenPlayerActivitySeries.getEpisodesList(activity).size() - 1;

                        // Show the button only if it's not the last episode and there are 30 seconds or less remaining
                        boolean showButton = !isLastEpisode && timeRemaining <= 30000;

                        if (showButton) {
                            // Focus is requested only when the button first becomes visible, so it
                            // isn't taken again on every tick.
                            if (FullScreenPlayerActivitySeries.getButtonNextEpisode(activity).getVisibility() != View.VISIBLE) {
                                FullScreenPlayerActivitySeries.getButtonNextEpisode(activity).setVisibility(View.VISIBLE);
                                FullScreenPlayerActivitySeries.getButtonNextEpisode(activity).requestFocus();
                            }
                        } else {
                            // Hide the button if it is visible and the menu is not visible
                            if (FullScreenPlayerActivitySeries.getButtonNextEpisode(activity).getVisibility() == View.VISIBLE &&
                                    FullScreenPlayerActivitySeries.getPauseOverlay(activity).getVisibility() != View.VISIBLE) {
                                // While the menu is showing, the button stays visible even outside
                                // the window.
                                FullScreenPlayerActivitySeries.getButtonNextEpisode(activity).setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Reposts even when paused or with no player, so the check picks up again without
                // being rescheduled. It goes back on the handler that onPause clears.
                FullScreenPlayerActivitySeries.getTimeCheckHandler(activity).postDelayed(this, 1000); // repeat every 1 second
                break;
        }
    }
}
