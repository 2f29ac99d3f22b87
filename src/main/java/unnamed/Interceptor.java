package unnamed;

/**
 * The entry stored under Key.KEY.
 */
public interface Interceptor extends Entry {
    @Override
    default Key getKey() {
        return Key.KEY;
    }
}
