/*
 * Abstract toolbar surface. Subclasses must supply the title, display options, home button,
 * collapsing, popup dismissal, menu visibility and shortcut handling. Optional features default to
 * doing nothing: false for title truncation, the overflow menu, expanded action views and key
 * shortcuts, and null from startActionMode.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

public abstract class ToolbarController {

    public abstract void setCollapsible(boolean collapsible);

    public abstract void setDisplayHomeAsUp(boolean showHomeAsUp);

    public abstract void setHomeButtonEnabled(boolean enable);

    public abstract void setTitle(CharSequence title);

    public abstract void collapseActionMode();

    public abstract int getDisplayOptions();

    public abstract Context getContext();

    public abstract void dismissPopups();

    public boolean isTitleTruncated() {
        return false;
    }

    public abstract boolean isMenuVisible();

    public boolean canShowOverflowMenu() {
        return false;
    }

    public boolean hasExpandedActionView() {
        return false;
    }

    public void collapseActionView() {
    }

    public abstract boolean performShortcut(int keyCode, KeyEvent event);

    public boolean onKeyShortcut(KeyEvent event) {
        return false;
    }

    /**
     * Returning null means no action mode was started.
     */
    public ActionModeDelegate startActionMode(ActionModeCallback callback) {
        return null;
    }
}
