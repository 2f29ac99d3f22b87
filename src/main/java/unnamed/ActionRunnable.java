package unnamed;

import com.example.myapplication.EpisodeItemVertical;
import com.example.myapplication.Player2;

/**
 * One runnable for several screens. Built with (EpisodeItemVertical, text, kind): 0 session refused,
 * 1 fetch the expiry date, 2 show the expiry line, 3 JSON load error. Built with
 * (PlayerListener, kind): Player2's buffering (0), ready (1) and ended (2) states.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public ActionRunnable(EpisodeItemVertical activity, String text, int kind) {
        this.target = activity;
        this.text = text;
        this.kind = kind;
    }

    public ActionRunnable(PlayerListener listener, int kind) {
        this.target = listener;
        this.text = null;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (target instanceof EpisodeItemVertical) {
            EpisodeItemVertical activity = (EpisodeItemVertical) target;
            switch (kind) {
                case 0:
                    EpisodeItemVertical.invokeOnSessionInvalidated(activity, text);
                    return;
                case 1:
                    EpisodeItemVertical.invokeRequestVencimiento(activity, text);
                    return;
                case 2:
                    EpisodeItemVertical.invokeShowVencimiento(activity, text);
                    return;
                default:
                    EpisodeItemVertical.invokeShowJsonLoadError(activity, text);
                    return;
            }
        }
        // Built with a PlayerListener: Player2's states.
        Player2 player2 = (Player2) ((PlayerListener) target).target;
        switch (kind) {
            case 0:
                Player2.showLoading(player2, true);
                return;
            case 1:
                Player2.showLoading(player2, false);
                return;
            default:
                // The stream ended: nothing more to show.
                player2.finish();
        }
    }
}
