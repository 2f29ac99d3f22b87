/*
 * An enum with the single constant RESUMED.
 */
package unnamed;

public enum LifecycleState {
    RESUMED
}
