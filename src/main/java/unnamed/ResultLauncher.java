/*
 * Subclasses decide how deliver handles each untyped input.
 */
package unnamed;

public abstract class ResultLauncher {
    public abstract void deliver(Object input);
}
