package unnamed;

import android.os.Handler;

/**
 * Runs work through a main-thread Handler; invokeImmediately allows running in place when already
 * on that thread.
 */
public final class MainHandlerDispatcher {
    public final Handler handler;
    public final boolean invokeImmediately;

    public MainHandlerDispatcher(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
    }
}
