package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A player control view: progress updates, the full-screen toggle and the settings window.
 */
public abstract class Updater {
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
