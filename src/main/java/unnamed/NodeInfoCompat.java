/*
 * Wraps one mutable AccessibilityNodeInfo reference and adds no behavior.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfoCompat {
    public AccessibilityNodeInfo nodeInfo;
}
