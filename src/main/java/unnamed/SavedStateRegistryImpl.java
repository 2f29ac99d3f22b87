/*
 * Merges saved state for a set of state handles. performRestore combines the owner's bundle under
 * a fixed key with any earlier restored state. saveState copies that merged state and adds each
 * handle's current bundle. The handles come from a lazily created view model, and performRestore
 * does nothing again until saveState clears the flag.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class SavedStateRegistryImpl implements BundleStateProvider {

    public boolean restored;

    public Bundle restoredState;

    public final LazyValue handlesProvider;

    public final SavedStateSource owner;

    public SavedStateRegistryImpl(SavedStateSource owner, StoreOwner storeOwner) {
        owner.getClass();
        this.owner = owner;
        this.handlesProvider = new LazyValue(new OwnerSupplier(storeOwner, 2));
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle previous = this.restoredState;
        if (previous != null) {
            bundle.putAll(previous);
        }


        // Handle bundles overwrite restored entries with the same key, but a handle whose bundle
        // equals Bundle.EMPTY leaves any restored value for its key in place.
        for (Map.Entry entry : ((HandlesViewModel) this.handlesProvider.getValue()).handles.entrySet()) {
            String key = (String) entry.getKey();
            Bundle handleState = ((StateHandle) entry.getValue()).stateProvider.saveState();
            if (!EqualityUtil.areEqual(handleState, Bundle.EMPTY)) {
                bundle.putBundle(key, handleState);
            }
        }
        // Clearing the flag lets the next performRestore merge the owner's state again.
        this.restored = false;
        return bundle;
    }

    public final void performRestore() {
        if (!this.restored) {
            Bundle consumed = this.owner.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle bundle = new Bundle();
            Bundle previous = this.restoredState;
            if (previous != null) {
                bundle.putAll(previous);
            }
            if (consumed != null) {
                bundle.putAll(consumed);
            }
            this.restoredState = bundle;
            this.restored = true;
            // Forces the lazily created view model into existence
            this.handlesProvider.getValue();
        }
    }

}
