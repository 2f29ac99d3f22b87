package unnamed;

/**
 * Runs queued tasks one after another; runNext starts the next one.
 */
public abstract class SerialTaskRunner {
    public abstract void runNext();
}
