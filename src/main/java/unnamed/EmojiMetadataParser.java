package unnamed;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public final class EmojiMetadataParser {
    /**
     * The font's bytes, read-only, from which EmojiRepo reads the emoji metadata table.
     */
    public static ByteBuffer parse(MappedByteBuffer buffer) {
        return buffer.asReadOnlyBuffer();
    }
}
