package unnamed;

/**
 * Entries are found through getEntry; removing one gives back its value, or null when absent.
 */
public class CacheBase {
    public CacheEntry getEntry(Object key) {
        return null;
    }

    public Object removeEntry(Object key) {
        CacheEntry entry = getEntry(key);
        return entry == null ? null : entry.value;
    }
}
