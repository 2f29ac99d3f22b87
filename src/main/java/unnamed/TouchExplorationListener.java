package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final ControllerHolder holder;

    public TouchExplorationListener(ControllerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean equals(Object obj) {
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
        if (textView != null) {
            if (textView.getInputType() != 0) {
                return;
            }
            View view = controller.targetView;
            // 2 = IMPORTANT_FOR_ACCESSIBILITY_NO, 1 = IMPORTANT_FOR_ACCESSIBILITY_YES
            int i = enabled ? 2 : 1;
            WeakHashMap viewMap = ViewCompatState.viewMap;
            view.setImportantForAccessibility(i);
        }
    }
}
