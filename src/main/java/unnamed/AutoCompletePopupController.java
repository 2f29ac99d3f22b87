package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Shows and hides the drop-down of an AutoCompleteTextView; targetView is the icon that opens it.
 */
public abstract class AutoCompletePopupController {
    public AutoCompleteTextView autoCompleteTextView;
    public View targetView;
    public boolean popupShowing;

    public abstract void onPopupStateChanged(boolean showing);

    public abstract void refresh();
}
