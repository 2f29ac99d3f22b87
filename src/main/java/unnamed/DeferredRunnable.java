/*
 * Holds one mutable Runnable reference, which stays null until it is assigned.
 */
package unnamed;

public class DeferredRunnable {
    public Runnable pendingRunnable;
}
