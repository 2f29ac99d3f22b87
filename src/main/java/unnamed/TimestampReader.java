package unnamed;

import androidx.media3.common.C;

/**
 * The state of the duration scan: the first and last PCR values and the duration between them.
 */
public final class TimestampReader {
    public final int timestampSearchBytes;
    public boolean finished;
    public boolean lastValueRead;
    public boolean firstValueRead;
    public long lastValue = C.TIME_UNSET;
    public long firstValue = C.TIME_UNSET;
    public long durationUs = C.TIME_UNSET;
    public final TimestampAdjuster timestampAdjuster = new TimestampAdjuster(0);
    public final ParsableByteArray buffer = new ParsableByteArray();

    public TimestampReader(int timestampSearchBytes) {
        this.timestampSearchBytes = timestampSearchBytes;
    }

    public void finish(ExtractorInput input) {
        buffer.setData(new byte[0], 0);
        finished = true;
        input.resetPeekPosition();
    }
}
