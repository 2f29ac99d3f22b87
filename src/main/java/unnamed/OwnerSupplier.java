/*
 * Each get delegates to the owner's getHandlesViewModel. Kind is stored, but get does not use it.
 */
package unnamed;

/**
 * Gives the owner's view model.
 */
public final class OwnerSupplier {
    public final StoreOwner owner;
    public final int kind;

    public OwnerSupplier(StoreOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public Object get() {
        return owner.getHandlesViewModel();
    }
}
