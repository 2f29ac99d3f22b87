/*
 * Shared mutable state for playback updates: the pending operation count, the highest reset id,
 * and a pending discontinuity's window and position. It also holds the current snapshot.
 * Subclasses decide through maybeNotifyOfPendingDiscontinuity how a snapshot and these values are
 * reported.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The player side of playback state updates: pending operations and discontinuities.
 */
public abstract class PlayerImpl {
    public AnalyticsDispatcher analyticsDispatcher;
    public int pendingOperationCount;
    public int maxPendingResetId;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityWindowId;
    public long pendingDiscontinuityPositionUs;
    public PlaybackSnapshot playbackInfo;
    public final List mediaSourceHolders = new ArrayList();
    public final TimelinePeriod period = new TimelinePeriod();

    public abstract void maybeNotifyOfPendingDiscontinuity(PlaybackSnapshot snapshot, int reason, boolean notify,
                                                           int resetId, long positionUs, int windowId, boolean repeat);
}
