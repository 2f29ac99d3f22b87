/*
 * Keeps entries in a HashMap for lookup by key; removal runs the base class removal first, then
 * drops the map entry.
 */
package unnamed;

import java.util.HashMap;

public final class CacheMap extends CacheBase {
    public final HashMap cache = new HashMap();

    @Override
    public final CacheEntry getEntry(Object obj) {
        return (CacheEntry) this.cache.get(obj);
    }

    @Override
    public final Object removeEntry(Object obj) {
        Object rem = super.removeEntry(obj);
        this.cache.remove(obj);
        return rem;
    }
}
