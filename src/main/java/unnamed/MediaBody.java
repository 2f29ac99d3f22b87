package unnamed;

import java.util.regex.Pattern;

public final class MediaBody extends j51 {
    public final String contentType;
    public final long length;
    public final s11 source;

    public MediaBody(String mediaType, long mediaLength, s11 source) {
        this.contentType = mediaType;
        this.length = mediaLength;
        this.source = source;
    }

    @Override
    public final long d() {
        return this.length;
    }

    @Override
    public final hp0 g() {
        String contentType = this.contentType;
        if (contentType != null) {
            Pattern pattern = hp0.c;
            try {
                return MediaTypeParser.parse(contentType);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    @Override
    public final BodySource m() {
        return this.source;
    }
}
