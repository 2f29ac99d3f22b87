package unnamed;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

/**
 * The output an extractor writes to when subtitles are to be parsed as they are extracted; tracks
 * and the seek map go to the wrapped output.
 */
public final class SubtitleOutput implements ExtractorOutput {
    public final ExtractorOutput output;
    public final PayloadReaderFactory factory;

    public SubtitleOutput(ExtractorOutput output, PayloadReaderFactory factory) {
        this.output = output;
        this.factory = factory;
    }

    @Override
    public TrackOutput track(int id, int type) {
        return output.track(id, type);
    }

    @Override
    public void endTracks() {
        output.endTracks();
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        output.seekMap(seekMap);
    }
}
