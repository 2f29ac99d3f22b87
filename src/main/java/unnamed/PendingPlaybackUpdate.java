package unnamed;

/**
 * A batch of operations acknowledged at once; filters holds the PlaybackSnapshot to apply.
 */
public class PendingPlaybackUpdate {
    public int size;
    public boolean isRelative;
    public int maxPendingResetId;
    public Object filters;
}
