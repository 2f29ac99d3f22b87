package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The UTF-8 bytes of a string.
 */
public final class Base64Encoder {
    public final byte[] bytes;

    public Base64Encoder(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Base64Encoder fromString(String text) {
        return new Base64Encoder(text.getBytes(StandardCharsets.UTF_8));
    }
}
