/*
 * Pairs an AccessibilityNodeProvider with an int kind, both fixed at construction and read
 * directly.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeProvider;

public final class NodeProviderCompat {
    public final AccessibilityNodeProvider provider;
    public final int kind;

    public NodeProviderCompat(AccessibilityNodeProvider provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }
}
