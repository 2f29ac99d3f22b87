/*
 * A single-element Tree that matches keys by identity: without returns the empty tree on a match,
 * and findValue returns the entry itself.
 */
package unnamed;

/**
 * A tree of one element.
 */
public interface Entry extends Tree {
    Key getKey();

    @Override
    default Tree without(Key key) {
        return getKey() == key ? EmptyTree.INSTANCE : this;
    }

    @Override
    default Object findValue(Key key) {
        return getKey() == key ? this : null;
    }
}
