/*
 * Wraps a byte array; fromString encodes with UTF-8, so each non-ASCII character takes two or more
 * bytes.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The UTF-8 bytes of a string.
 */
public final class Utf8Bytes {
    public final byte[] bytes;

    public Utf8Bytes(byte[] bytes) {
        // The given array is stored by reference, not copied.
        this.bytes = bytes;
    }

    public static Utf8Bytes fromString(String text) {
        return new Utf8Bytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
