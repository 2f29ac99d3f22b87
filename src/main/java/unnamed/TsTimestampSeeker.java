package unnamed;

/**
 * Finds PCR timestamps of one PID while seeking.
 */
public final class TsTimestampSeeker {
    public final int pcrPid;
    public final TimestampAdjuster timestampAdjuster;

    public TsTimestampSeeker(int pcrPid, TimestampAdjuster timestampAdjuster) {
        this.pcrPid = pcrPid;
        this.timestampAdjuster = timestampAdjuster;
    }
}
