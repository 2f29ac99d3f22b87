package unnamed;

import com.example.myapplication.EpisodeItemVertical;

/** Delayed steps of the live-TV home: 0 ends the double-Back window, 1 focuses the first channel. */
public final class FocusDelayRunnable implements Runnable {
    public final EpisodeItemVertical activity;
    public final int kind;

    public FocusDelayRunnable(EpisodeItemVertical activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            EpisodeItemVertical.invokeResetDoubleBackFlag(activity);
        } else {
            EpisodeItemVertical.invokeFocusFirstChannel(activity);
        }
    }
}
