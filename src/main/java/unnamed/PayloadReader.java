package unnamed;

/**
 * Takes the payloads of the transport stream packets of one PID. Bit 0 of flags marks the start of
 * a payload unit.
 */
public interface PayloadReader {
    void consume(int flags, ParsableByteArray data);

    void onSeek();
}
