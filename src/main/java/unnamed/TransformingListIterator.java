package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

/**
 * Read-only list iterator that maps each element through the owning list's function; add and set
 * always throw. Mode 0 takes the function from a TransformingList and any other mode from a
 * TransformingSequentialList, so source must match mode.
 */
public final class TransformingListIterator extends DelegatingIterator implements ListIterator {
    public final int mode;
    public final AbstractList source;

    public TransformingListIterator(AbstractList abstractList, ListIterator listIterator, int i) {
        super(listIterator);
        this.mode = i;
        this.source = abstractList;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * Indices and hasPrevious come straight from the delegate, since every element maps to exactly
     * one result.
     */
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
        int i = this.mode;
        AbstractList abstractList = this.source;
        switch (i) {
            case 0:
                return ((TransformingList) abstractList).function.apply(obj);
            default:
                return ((TransformingSequentialList) abstractList).function.apply(obj);
        }
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
