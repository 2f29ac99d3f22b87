/*
 * Joins two trees so removal reaches both and findValue returns the first non-null answer. If a
 * key is in both trees, the value in first wins.
 */
package unnamed;

/**
 * Two trees joined; a lookup tries the first, then the second.
 */
public final class Node implements Tree {
    public final Tree first;
    public final Tree second;

    public Node(Tree first, Tree second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Tree without(Key key) {
        // Removal runs on both branches. A branch that empties collapses away, so only the other
        // tree is returned.
        Tree a = first.without(key);
        Tree b = second.without(key);
        if (a == EmptyTree.INSTANCE) {
            return b;
        }
        if (b == EmptyTree.INSTANCE) {
            return a;
        }
        // If both branches come back as the same objects, nothing was removed and this node is
        // returned instead of a copy.
        return a == first && b == second ? this : new Node(a, b);
    }

    @Override
    public Object findValue(Key key) {
        Object value = first.findValue(key);
        return value != null ? value : second.findValue(key);
    }

    @Override
    public String toString() {
        return "[" + first + ", " + second + "]";
    }
}
