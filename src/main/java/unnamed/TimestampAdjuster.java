package unnamed;

/**
 * Turns 33-bit MPEG timestamps into microseconds from the first sample; backed by media3's
 * adjuster.
 */
public final class TimestampAdjuster {
    public final androidx.media3.common.util.TimestampAdjuster adjuster;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.adjuster = new androidx.media3.common.util.TimestampAdjuster(firstSampleTimestampUs);
    }

    public long getTimestampOffsetUs() {
        return adjuster.getTimestampOffsetUs();
    }

    public long getLastSampleUs() {
        return adjuster.getLastAdjustedTimestampUs();
    }

    public void reset(long firstSampleTimestampUs) {
        adjuster.reset(firstSampleTimestampUs);
    }

    public long adjustTimestamp(long pts) {
        return adjuster.adjustTsTimestamp(pts);
    }

    /**
     * For a timestamp known to come after the previous one, so a wrap-around counts forward.
     */
    public long adjustLaterTimestamp(long pts) {
        return adjuster.adjustTsTimestampGreaterThanPreviousTimestamp(pts);
    }
}
