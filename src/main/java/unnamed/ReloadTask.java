/*
 * A single-method callback that triggers a reload with no arguments.
 */
package unnamed;

public interface ReloadTask {
    void reload();
}
