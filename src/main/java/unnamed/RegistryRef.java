package unnamed;

/**
 * Asks the source once, on the first get, and keeps the answer.
 */
public final class RegistryRef {
    public final RegistrySource source;
    private Object value;
    private boolean loaded;

    public RegistryRef(RegistrySource source) {
        this.source = source;
    }

    public synchronized Object get() {
        if (!loaded) {
            value = source.get();
            loaded = true;
        }
        return value;
    }
}
