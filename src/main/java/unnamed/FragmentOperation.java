/*
 * A mutable record of one operation on a fragment in a container, holding animation resources, the
 * target and impact lifecycle states and a cancel flag.
 */
package unnamed;

public final class FragmentOperation {

    public int enterAnim;

    public int exitAnim;

    public androidx.fragment.app.Fragment fragment;

    public LifecycleState lifecycleImpact;

    public int popEnterAnim;

    public int popExitAnim;

    public boolean isCanceled;

    public int containerId;

    public LifecycleState finalState;

    public FragmentOperation(androidx.fragment.app.Fragment fragment, int containerId) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.isCanceled = false;
        this.finalState = LifecycleState.RESUMED;
        this.lifecycleImpact = LifecycleState.RESUMED;
    }

    /**
     * Same as the two-argument constructor, except that the operation starts out canceled.
     */
    public FragmentOperation(androidx.fragment.app.Fragment fragment, int containerId, int i2) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.isCanceled = true;
        this.finalState = LifecycleState.RESUMED;
        this.lifecycleImpact = LifecycleState.RESUMED;
    }

    /**
     * Leaves every field at its Java default: zero container and animations, null fragment and
     * states, not canceled.
     */
    public FragmentOperation() {
    }

}
