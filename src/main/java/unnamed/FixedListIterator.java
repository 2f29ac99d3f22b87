package unnamed;

import java.util.NoSuchElementException;

/**
 * An iterator over no elements.
 */
public final class FixedListIterator extends UnmodifiableIterator {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
