/*
 * An OkHttp ResponseBody that serves a given source with a fixed length and a content type kept as
 * a string.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class MediaBody extends ResponseBody {
    public final String contentType;
    public final long length;
    public final BufferedSource source;

    public MediaBody(String mediaType, long mediaLength, BufferedSource source) {
        this.contentType = mediaType;
        this.length = mediaLength;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return this.length;
    }

    @Override
    public final MediaType contentType() {
        // The string is parsed again on each call. A null string gives null, and so does one that
        // MediaType.get rejects with IllegalArgumentException, which is caught here.
        if (contentType != null) {
            try {
                return MediaType.get(contentType);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    @Override
    public final BufferedSource source() {
        return this.source;
    }
}
