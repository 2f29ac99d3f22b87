package unnamed;

/**
 * A batch of operations acknowledged at once; playbackInfo holds the PlaybackSnapshot to apply.
 */
public class PendingPlaybackUpdate {
    public int size;
    public boolean isRelative;
    public int maxPendingResetId;
    public PlaybackSnapshot playbackInfo;
}
