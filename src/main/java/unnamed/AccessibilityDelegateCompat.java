/*
 * Wraps a platform View.AccessibilityDelegate behind compat types, and every callback except the
 * action one forwards straight to the wrapped delegate. performAccessibilityActionCompat first
 * tries commands stored in the view's tag_accessibility_actions tag, then the wrapped delegate.
 * For the clickable-span action it finally tries a ClickableSpan looked up by id in the view's
 * tag_accessibility_clickable_spans tag. Each instance builds one bridge that holds a reference
 * back to it.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.example.myapplication.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
    /**
     * Shared default for the no-argument constructor; the base platform delegate gives a view's
     * standard accessibility behavior.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final AccessibilityBridge bridge;
    public final View.AccessibilityDelegate delegate;


    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // The bridge is built after delegate is assigned, so the wrapper it receives is already
        // usable.
        this.bridge = new AccessibilityBridge(this);
    }

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    public NodeProviderCompat getAccessibilityNodeProvider(View host) {
        AccessibilityNodeProvider provider = this.delegate.getAccessibilityNodeProvider(host);
        if (provider != null) {
            // A null platform provider yields null rather than a wrapper around nothing.
            return new NodeProviderCompat(provider, 0);
        }
        return null;
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        // The platform node inside the compat object is what the delegate fills.
        this.delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean performAccessibilityActionCompat(View host, int action, Bundle args) {
        boolean clicked = false;
        // The tag holds the view's registered commands. A view without it gets an empty list, so
        // the loop does nothing.
        List<ViewCommand> list = (List) host.getTag(R.id.tag_accessibility_actions);
        if (list == null) {
            list = Collections.emptyList();
        }
        int index = 0;
        boolean handled = false;
        while (index < list.size()) {
            ViewCommand command = list.get(index);
            // Only the first command whose id equals the action is used, because every matching
            // path leaves the loop.
            if (command.getId() == action) {
                Class klass = command.argumentClass;
                AccessibilityViewCommand argument = command.argument;
                // A matching command with no argument ends the search with handled false, so the
                // platform delegate still gets a try.
                if (argument == null) {
                    break;
                }
                AccessibilityViewCommand.CommandArguments arguments = null;
                if (klass != null) {
                    try {
                        // The argument class needs a no-argument constructor. A failure to build
                        // or cast it is logged, and the command then gets null arguments.
                        Object instance = klass.getDeclaredConstructor().newInstance();
                        if (instance == null) {
                            throw new NullPointerException();
                        }
                        // The created argument carries the action's Bundle to the command.
                        arguments = (AccessibilityViewCommand.CommandArguments) instance;
                        arguments.setBundle(args);
                    } catch (Exception e) {
                        Log.e("A11yActionCompat", "Failed to execute command with argument class ViewCommandArgument: " + klass.getName(), e);
                    }
                }
                // The argument runs even after the argument-class attempt above fails, then without arguments.
                handled = argument.perform(host, arguments);
                break;
            } else {
                index++;
            }
        }
        // The delegate is asked only when no stored command returned true.
        if (!handled) {
            handled = this.delegate.performAccessibilityAction(host, action, args);
        }
        // Span handling needs this exact action id and a non-null Bundle. A missing span id reads
        // as -1, which finds a span only if one is stored under -1.
        if (!handled && action == R.id.accessibility_action_clickable_span && args != null) {
            int spanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray<WeakReference<ClickableSpan>> spans = (SparseArray) host.getTag(R.id.tag_accessibility_clickable_spans);
            if (spans != null) {
                WeakReference<ClickableSpan> weakSpan = spans.get(spanId);
                ClickableSpan clickable = weakSpan != null ? weakSpan.get() : null;
                if (clickable != null) {
                    ClickableSpan[] matchingSpans = null;
                    // The span must still be in the view's current accessibility text. A span
                    // whose text was replaced is not clicked, even if its weak reference is still
                    // alive.
                    CharSequence cs = host.createAccessibilityNodeInfo().getText();
                    if (cs instanceof Spanned) {
                        matchingSpans = ((Spanned) cs).getSpans(0, cs.length(), ClickableSpan.class);
                    }

                    boolean found = false;
                    for (int j = 0; matchingSpans != null && j < matchingSpans.length; j++) {
                        if (clickable.equals(matchingSpans[j])) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        clickable.onClick(host);
                        clicked = true;
                    } else {
                        clicked = false;
                    }
                }
            }
            // True only when the span was found in the text and clicked.
            handled = clicked;
        }
        return handled;
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        this.delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }
}
