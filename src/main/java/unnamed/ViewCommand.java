package unnamed;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * An accessibility action a view offers: its id, and what performs it.
 */
public class ViewCommand {
    public final int id;
    public Class argumentClass;
    public AccessibilityViewCommand argument;

    public ViewCommand(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
