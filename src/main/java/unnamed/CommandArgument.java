package unnamed;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/** What performs a ViewCommand: androidx's AccessibilityViewCommand, given the action's arguments. */
public interface CommandArgument extends AccessibilityViewCommand {
}
