package unnamed;

/**
 * Asks the supplier on the first getValue and keeps the answer.
 */
public final class LazyValue {
    public final OwnerSupplier supplier;
    private Object value;
    private boolean initialized;

    public LazyValue(OwnerSupplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object getValue() {
        if (!initialized) {
            value = supplier.get();
            initialized = true;
        }
        return value;
    }
}
