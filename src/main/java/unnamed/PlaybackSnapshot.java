package unnamed;

/**
 * The playback state a player reports: its timeline, current period and positions.
 */
public class PlaybackSnapshot {
    public MediaTimeline timeline;
    public PeriodId mediaPeriodId;
    public long contentPositionMs;
    public long requestedContentPositionUs;
}
