package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A player control view: progress updates, the full-screen toggle and the settings window.
 */
public abstract class Updater {
    /**
     * The playback speeds offered in the settings.
     */
    public static final float[] PRESET_VALUES = {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    public boolean expanded;
    public Host host;
    public Labels labels;
    public PopupWindow dialog;
    public View anchorView;
    public FirstItem firstItem;
    public Owner secondItem;

    public abstract void update();

    public abstract void setExpanded(boolean expanded);

    public abstract Resources getResources();

    /**
     * Shows the settings window with the given adapter, anchored to the view.
     */
    public abstract void show(Object adapter, View anchor);
}
