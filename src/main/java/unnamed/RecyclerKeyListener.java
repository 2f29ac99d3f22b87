package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.example.myapplication.EpisodeItemVertical;
import com.example.myapplication.Series;

/**
 * One key listener serves many views; kind picks the branch: 0 EpisodeItemVertical list,
 * 1 FloatingCategoryHolder, 7 Series.
 */
public final class RecyclerKeyListener implements View.OnKeyListener {
    public final Object target;
    public final int kind;

    public RecyclerKeyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                return EpisodeItemVertical.invokeOnRecyclerKey((EpisodeItemVertical) target, view, keyCode, event);
            case 1:
                // FloatingCategoryHolder (PlayerActivity's category panel): D-pad right opens the
                // row's channels, as a click does.
                if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return false;
                return view.performClick();
            case 7: {
                // Series side menu: D-pad right collapses it and returns to the last focused card.
                Series series = (Series) target;
                if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return false;
                series.setSidebarExpanded(false);
                if (series.lastFocusedView != null) series.lastFocusedView.requestFocus();
                return true;
            }
            default:
                return false;
        }
    }
}
