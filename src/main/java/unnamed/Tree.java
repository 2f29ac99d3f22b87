package unnamed;

/**
 * An immutable set of entries, each found by its Key.
 */
public interface Tree {
    Tree without(Key key);

    Object findValue(Key key);
}
