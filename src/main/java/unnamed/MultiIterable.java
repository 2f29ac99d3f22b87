/*
 * An Iterable over one of two sources chosen by kind: 0 means the source is an ArrayList iterated
 * directly, and any other kind wraps an IterableSource in a ConvertingIterator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class MultiIterable implements Iterable {
    public final int kind;
    public final Object source;

    public MultiIterable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((ArrayList) this.source).iterator();
            default:
                return new ConvertingIterator((IterableSource) this.source);
        }
    }
}
