/*
 * Adapts a Runnable to a Choreographer frame callback, running it on each frame it is posted for
 * and ignoring the frame time.
 */
package unnamed;

import android.view.Choreographer;

/**
 * Runs the runnable when the frame comes.
 */
public final class FrameCallbackWrapper implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameCallbackWrapper(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        runnable.run();
    }
}
