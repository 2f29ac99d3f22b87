/*
 * Presents a sorted map's keys as a SortedSet backed by that map. Size, ordering, first, last and
 * iteration are all read from map, so later map changes show here. The range views wrap the map's
 * own head, sub and tail maps in new instances that share the same owner.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * The keys of a sorted map, as a sorted set backed by that map.
 */
public class SortedKeySet extends AbstractSet implements SortedSet {
    public final MultiMapOwner owner;
    public final SortedMap map;

    public SortedKeySet(MultiMapOwner owner, SortedMap map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Comparator comparator() {
        return map.comparator();
    }

    @Override
    public Object first() {
        // An empty map makes firstKey throw NoSuchElementException rather than return null.
        return map.firstKey();
    }

    @Override
    public Object last() {
        return map.lastKey();
    }

    @Override
    public SortedSet headSet(Object to) {
        // The bound is exclusive, as with headMap, so the key equal to to is left out.
        return new SortedKeySet(owner, map.headMap(to));
    }

    @Override
    public SortedSet subSet(Object from, Object to) {
        return new SortedKeySet(owner, map.subMap(from, to));
    }

    @Override
    public SortedSet tailSet(Object from) {
        return new SortedKeySet(owner, map.tailMap(from));
    }
}
