package unnamed;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;

import java.io.IOException;
import java.util.List;

/**
 * Reads a container from an ExtractorInput into an ExtractorOutput. read returns 0 to go on, 1 when
 * positionHolder holds the position to continue from, and -1 at the end of the input.
 */
public interface Extractor {
    boolean sniff(ExtractorInput input);

    void init(ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder positionHolder) throws IOException;

    void seek(long position, long timeUs);

    List getTracks();

    Extractor getExtractor();

    void release();
}
