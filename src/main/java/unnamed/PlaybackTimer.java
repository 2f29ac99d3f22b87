package unnamed;

/**
 * Counts the time since the last refresh; stateRef.value is the PlayerState to flag.
 */
public class PlaybackTimer {
    public long elapsedMs;
    public ValueHolder stateRef;
}
