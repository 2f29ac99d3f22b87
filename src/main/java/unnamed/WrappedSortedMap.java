/*
 * Sorted view over a SortedMap, tied to a MultiMapOwner. Ordering queries go straight to the
 * sorted delegate. headMap, subMap and tailMap wrap the delegate's range view in a new
 * WrappedSortedMap with the same owner. keySet returns a SortedKeySet over the delegate.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class WrappedSortedMap extends WrappedMap implements SortedMap {

    public final MultiMapOwner owner;
    public SortedSet sortedKeySet;

    public WrappedSortedMap(MultiMapOwner owner, SortedMap map) {
        super(owner, map);
        this.owner = owner;
    }

    public SortedSet createSortedKeySet() {
        return new SortedKeySet(owner, getSortedDelegate());
    }

    /**
     * Created on first call and cached in sortedKeySet, so keySet returns the same instance
     * afterwards.
     */
    public SortedSet getSortedKeySet() {
        SortedSet keys = sortedKeySet;
        if (keys == null) {
            keys = createSortedKeySet();
            this.sortedKeySet = keys;
        }
        return keys;
    }

    public SortedMap getSortedDelegate() {
        return (SortedMap) delegate;
    }

    @Override
    public final Comparator comparator() {
        return getSortedDelegate().comparator();
    }

    @Override
    public final Object firstKey() {
        return getSortedDelegate().firstKey();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        // The returned range stays a view of the delegate and shares this map's owner.
        return new WrappedSortedMap(owner, getSortedDelegate().headMap(toKey));
    }

    @Override
    public Set keySet() {
        return getSortedKeySet();
    }

    @Override
    public final Object lastKey() {
        return getSortedDelegate().lastKey();
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return new WrappedSortedMap(owner, getSortedDelegate().subMap(fromKey, toKey));
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return new WrappedSortedMap(owner, getSortedDelegate().tailMap(fromKey));
    }
}
