package unnamed;

import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;

/**
 * Seeks in a transport stream of known duration. It does no binary search over the PCRs: a pending
 * seek goes straight to the byte position that the seek map estimates for the target time.
 */
public final class TsSeeker {
    public final Key converter;
    public final TsTimestampSeeker timestampSeeker;
    public final SeekMap seekMap;
    public Object pendingOperation;

    public TsSeeker(Key converter, TsTimestampSeeker timestampSeeker, long durationUs, long ceilingTimePosition,
                    long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame, int minimumSearchRange) {
        this.converter = converter;
        this.timestampSeeker = timestampSeeker;
        this.seekMap = new BinarySearchSeeker.BinarySearchSeekMap(new BinarySearchSeeker.DefaultSeekTimestampConverter(),
                durationUs, 0, ceilingTimePosition, floorBytePosition, ceilingBytePosition, approxBytesPerFrame);
    }

    public void setSeekTargetUs(long timeUs) {
        pendingOperation = timeUs;
    }

    public int handlePendingSeek(ExtractorInput input, PositionHolder positionHolder) {
        long timeUs = (Long) pendingOperation;
        pendingOperation = null;
        positionHolder.position = seekMap.getSeekPoints(timeUs).first.position;
        return 1;
    }
}
