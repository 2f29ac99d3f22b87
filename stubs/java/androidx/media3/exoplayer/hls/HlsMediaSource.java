/*
 * Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls is not served here): only
 * HlsMediaSource.Factory, which media3's DefaultMediaSourceFactory looks up by this name for ".m3u8"
 * items. The source it makes reads the media playlist and plays its segments one after another as
 * one stream through the real ProgressiveMediaSource (so the segments must join into one stream:
 * MPEG-TS, or a single segment of any progressive format). No master playlists, no live reloads,
 * no encryption.
 */
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HlsMediaSource {

    public static final class Factory implements MediaSource.Factory {
        private final ProgressiveMediaSource.Factory progressive;

        public Factory(DataSource.Factory dataSourceFactory) {
            progressive = new ProgressiveMediaSource.Factory(() -> new SegmentsDataSource(dataSourceFactory.createDataSource()));
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            progressive.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            progressive.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_HLS};
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return progressive.createMediaSource(mediaItem);
        }
    }

    /** Opened at the playlist's URI, it reads the playlist, then the bytes of each segment in turn. */
    private static final class SegmentsDataSource implements DataSource {
        private final DataSource upstream;
        private final List<Uri> segments = new ArrayList<>();
        private int next;
        private boolean segmentOpen;

        SegmentsDataSource(DataSource upstream) {
            this.upstream = upstream;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            upstream.open(new DataSpec(dataSpec.uri));
            String playlist = new String(DataSourceUtil.readToEnd(upstream), StandardCharsets.UTF_8);
            upstream.close();
            segments.clear();
            for (String line : playlist.split("\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) segments.add(UriUtil.resolveToUri(dataSpec.uri.toString(), line));
            }
            next = 0;
            if (!segments.isEmpty()) openSegment(dataSpec.buildUpon().setUri(segments.get(0)).build());
            return C.LENGTH_UNSET;
        }

        private void openSegment(DataSpec spec) throws IOException {
            next++;
            upstream.open(spec);
            segmentOpen = true;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (!segmentOpen) return C.RESULT_END_OF_INPUT;
            int read = upstream.read(buffer, offset, length);
            while (read == C.RESULT_END_OF_INPUT && next < segments.size()) {
                upstream.close();
                openSegment(new DataSpec(segments.get(next)));
                read = upstream.read(buffer, offset, length);
            }
            return read;
        }

        @Override
        public Uri getUri() {
            return upstream.getUri();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return upstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            segmentOpen = false;
            upstream.close();
        }
    }
}
