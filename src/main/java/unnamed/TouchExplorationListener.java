/*
 * Reacts to changes in touch exploration. For a text field whose input type is TYPE_NULL, it hides
 * the controller's target view from accessibility services while exploration is on and exposes it
 * again when exploration turns off.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final ControllerHolder holder;

    public TouchExplorationListener(ControllerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and the hash follow the holder alone, so the two stay consistent.
        return this == obj
                || ((obj instanceof TouchExplorationListener) && this.holder.equals(((TouchExplorationListener) obj).holder));
    }

    @Override
    public final int hashCode() {
        return this.holder.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        AutoCompletePopupController controller = (AutoCompletePopupController) this.holder.owner;
        TextView textView = controller.autoCompleteTextView;
        // A null text view, or one with any input type other than TYPE_NULL, leaves the target
        // view unchanged.
        if (textView != null) {
            if (textView.getInputType() != InputType.TYPE_NULL) {
                return;
            }
            View view = controller.targetView;
            view.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
}
