/*
 * Holds the BundleStateProvider for a state handle; the field stays null until assigned.
 */
package unnamed;

public class StateHandle {
    public BundleStateProvider stateProvider;
}
