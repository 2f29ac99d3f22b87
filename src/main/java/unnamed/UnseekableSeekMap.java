package unnamed;

import androidx.media3.extractor.SeekMap;

public final class UnseekableSeekMap extends SeekMap.Unseekable {
    public UnseekableSeekMap(long durationUs) {
        super(durationUs);
    }
}
