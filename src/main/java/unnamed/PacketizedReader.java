package unnamed;

/**
 * A reader of packetized elementary stream payloads: state is its parse state, payloadSize -1 when
 * unbounded, reader the elementary stream reader it feeds.
 */
public abstract class PacketizedReader implements PayloadReader {
    public int state;
    public int payloadSize;
    public Object reader;
}
