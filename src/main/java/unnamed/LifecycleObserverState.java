package unnamed;

import androidx.lifecycle.LifecycleRegistry;

/**
 * Counts the started and resumed activities of the process, and whether pause and stop were sent.
 */
public class LifecycleObserverState {
    public LifecycleRegistry registry;
    public int resumedCount;
    public int startedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
