package unnamed;

/**
 * The descriptor a ValueHolder carries next to its value.
 */
public final class Descriptor {
}
