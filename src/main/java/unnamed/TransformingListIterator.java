/*
 * A ListIterator that hands the wrapped iterator's elements through a function of its source list.
 * Moving and index calls go straight to the wrapped iterator. previous and transform apply the
 * function, and add and set always throw UnsupportedOperationException. Mode 0 requires the source
 * to be a TransformingList; any other mode requires a TransformingSequentialList.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class TransformingListIterator extends DelegatingIterator implements ListIterator {
    public final int mode;
    public final AbstractList source;

    /**
     * The iterator must be a ListIterator, because the backward and index methods cast it to that
     * type.
     */
    public TransformingListIterator(AbstractList source, ListIterator iterator, int mode) {
        super(iterator);
        this.mode = mode;
        this.source = source;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return ((ListIterator) this.iterator).hasPrevious();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return ((ListIterator) this.iterator).nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        return transform(((ListIterator) this.iterator).previous());
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return ((ListIterator) this.iterator).previousIndex();
    }

    @Override // unnamed.DelegatingIterator
    public final Object transform(Object obj) {
        // The source field is cast on each call, so a source that does not match the mode fails
        // with a ClassCastException on the first element.
        switch (this.mode) {
            case 0:
                return ((TransformingList) this.source).function.apply(obj);
            default:
                return ((TransformingSequentialList) this.source).function.apply(obj);
        }
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
