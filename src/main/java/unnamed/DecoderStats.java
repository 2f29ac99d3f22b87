package unnamed;

/**
 * Decoder counters, updated under this object's lock.
 */
public class DecoderStats {
}
