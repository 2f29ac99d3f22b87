package unnamed;

import android.view.View;

/**
 * The platform delegate that stands for an AccessibilityDelegateCompat.
 */
public final class AccessibilityBridge extends View.AccessibilityDelegate {
    public final AccessibilityDelegateCompat compat;

    public AccessibilityBridge(AccessibilityDelegateCompat compat) {
        this.compat = compat;
    }
}
