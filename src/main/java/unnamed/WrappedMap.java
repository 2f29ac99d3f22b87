package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A map view of delegate, which belongs to owner.
 */
public class WrappedMap extends AbstractMap {
    public final MultiMapOwner mapOwner;
    public final Map delegate;

    public WrappedMap(MultiMapOwner owner, Map delegate) {
        this.mapOwner = owner;
        this.delegate = delegate;
    }

    @Override
    public Set entrySet() {
        return delegate.entrySet();
    }
}
