package unnamed;

import com.example.myapplication.FullScreenPlayerActivity;
import com.example.myapplication.SearchActivity;

/**
 * Runs one of several activity actions chosen by kind and, within a kind, by the target's type.
 */
public final class ActivityRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The movie player's seek icon: stop its spin and hide it.
                android.widget.ImageView charge = FullScreenPlayerActivity.getImageViewCharge((FullScreenPlayerActivity) this.target);
                charge.clearAnimation();
                charge.setVisibility(android.view.View.GONE);
                return;
            }
            case 1:
                // The movie player's periodic save, repeated every 60 s.
                if (this.target instanceof FullScreenPlayerActivity) {
                    FullScreenPlayerActivity.runSaveWatchProgress((FullScreenPlayerActivity) this.target);
                    FullScreenPlayerActivity.getProgressHandler((FullScreenPlayerActivity) this.target).postDelayed(this, 60_000);
                    return;
                }
                // The search catalogue has loaded: show it, filtered by what is typed.
                if (this.target instanceof SearchActivity) {
                    ((SearchActivity) this.target).showResults();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
