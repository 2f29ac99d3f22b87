package unnamed;

/**
 * Bytes of a stream with a read position and a peek position ahead of it; read returns -1 at the
 * end.
 */
public interface ExtractorInput {
    long getLength();

    long getPosition();

    void resetPeekPosition();

    void peekBytes(byte[] target, int offset, int length);

    int read(byte[] target, int offset, int length);
}
