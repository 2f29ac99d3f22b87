/*
 * The shared empty Tree: removing any key returns this same instance, and looking up any key finds
 * null.
 */
package unnamed;

public final class EmptyTree implements Tree {
    public static final EmptyTree INSTANCE = new EmptyTree();

    @Override
    public Tree without(Key key) {
        return this;
    }

    @Override
    public Object findValue(Key key) {
        return null;
    }

    @Override
    public String toString() {
        return "EmptyTree";
    }
}
