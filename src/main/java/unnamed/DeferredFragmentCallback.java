/*
 * Forwards each delivered value to whichever launcher the shared reference holds at call time, so
 * the real launcher can be stored after this wrapper exists.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredFragmentCallback extends ResultLauncher {
    public final AtomicReference atomicReference;

    public DeferredFragmentCallback(AtomicReference atomicReference) {
        this.atomicReference = atomicReference;
    }

    @Override
    public final void deliver(Object obj) {
        ResultLauncher launcher = (ResultLauncher) this.atomicReference.get();
        if (launcher != null) {
            launcher.deliver(obj);
        } else {
            // With nothing stored, delivery goes to CounterFunction.fail instead of a launcher.
            CounterFunction.fail("Operation cannot be started before fragment is in created state");
        }
    }
}
