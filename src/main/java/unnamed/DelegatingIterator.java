/*
 * Wraps an iterator and passes each element through the subclass's transform on next. hasNext and
 * remove go straight to the wrapped iterator, so whether removal works depends on that iterator.
 */
package unnamed;

import java.util.Iterator;

/**
 * Gives each element of the wrapped iterator through transform.
 */
public abstract class DelegatingIterator implements Iterator {
    public final Iterator iterator;

    public DelegatingIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    public abstract Object transform(Object from);

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        return transform(iterator.next());
    }

    @Override
    public final void remove() {
        iterator.remove();
    }
}
