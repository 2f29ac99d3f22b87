/*
 * Keys of trees, matched by identity; KEY is the shared kind-0 instance.
 */
package unnamed;

public final class Key {
    public static final Key KEY = new Key(0);
    public final int kind;

    public Key(int kind) {
        this.kind = kind;
    }
}
