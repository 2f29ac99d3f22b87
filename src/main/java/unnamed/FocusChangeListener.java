package unnamed;

import android.view.View;

import com.example.myapplication.EpisodeItemVertical;

/**
 * One focus listener serves many views; kind picks the branch: 0 EpisodeItemVertical top bar,
 * 2 FloatingCategoryHolder, 6 Series side menu.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public FocusChangeListener(int kind) {
        this(null, kind);
    }

    public FocusChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                EpisodeItemVertical.invokeOnTopBarFocusChange(view, hasFocus);
                return;
            case 2:
                // PlayerActivity's category panel: the focused row's title turns red.
                ((FloatingCategoryHolder) target).titleView.setTextColor(hasFocus ? 0xFFE50914 : 0xFFFFFFFF);
                return;
            case 6:
                // Series side menu item: the active background while focused.
                view.setBackgroundResource(hasFocus ? 2131230985 : android.R.color.transparent);
                return;
            default:
        }
    }
}
