package unnamed;

import android.view.Choreographer;

/**
 * Utility for frame callbacks.
 */
public abstract class FrameCallbacks {
    /**
     * Posts a runnable callback to execute on the next frame.
     */
    public static void postOnNextFrame(Runnable runnable) {
        // Choreographer.getInstance is per thread and throws if the calling thread has no Looper.
        Choreographer.getInstance().postFrameCallback(new FrameCallbackWrapper(runnable));
    }
}
