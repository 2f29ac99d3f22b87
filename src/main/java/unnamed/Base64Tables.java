package unnamed;

public abstract class Base64Tables {
    /**
     * Bytes of the standard Base64 alphabet. Index 0–63 gives the character for that 6-bit value.
     */
    public static final byte[] encodeTable;

    static {
        // Reading the instance makes sure HexDecoder is initialized first.
        HexDecoder instance = HexDecoder.INSTANCE;
        encodeTable = Utf8Bytes.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").bytes;
        Utf8Bytes.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
