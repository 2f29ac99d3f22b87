/*
 * A stateless singleton whose only member is its shared INSTANCE.
 */
package unnamed;

public final class HexDecoder {
    public static final HexDecoder INSTANCE = new HexDecoder();
}
