package unnamed;

/**
 * Listeners that get queued events; dispatch sends the queued ones.
 */
public abstract class ListenerRegistry {
    public static void dispatch(ListenerRegistry registry) {
        registry.flushEvents();
    }

    public abstract void flushEvents();

    public abstract void release();
}
