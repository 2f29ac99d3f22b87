package unnamed;

/**
 * Owns the view model that keeps the state handles.
 */
public interface StoreOwner {
    HandlesViewModel getHandlesViewModel();
}
