/*
 * An abstract base that holds an input field; subclasses decide how to refresh its state,
 * optionally animated, and how to clear it.
 */
package unnamed;

import android.widget.EditText;

public abstract class ViewStateUpdater {
    public EditText inputField;

    public abstract void update(boolean animate);

    public abstract void clearState();
}
