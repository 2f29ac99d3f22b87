/*
 * A mutable holder whose value CacheBase.removeEntry returns.
 */
package unnamed;

public class CacheEntry {
    public Object value;
}
