/*
 * A Runnable that calls the EpisodeItemVertical helper making the given view focusable again. The
 * helper for power or for favourites is picked by kind.
 */
package unnamed;

import android.view.View;

import com.example.myapplication.EpisodeItemVertical;

/** Makes a top-bar icon focusable again: 0 power, 1 favourites. */
public final class ViewClearRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewClearRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (kind == 0) {
            EpisodeItemVertical.invokeMakePowerFocusableAgain(view);
        } else {
            EpisodeItemVertical.invokeMakeFavoritesFocusableAgain(view);
        }
    }
}
