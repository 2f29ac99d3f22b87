/*
 * Iterates an IterableSource by taking its iterator once at construction and forwarding hasNext
 * and next unchanged. remove keeps the Iterator default, which throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks the elements of an IterableSource.
 */
public final class ConvertingIterator implements Iterator {
    public final Iterator iterator;

    public ConvertingIterator(IterableSource source) {
        this.iterator = source.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
