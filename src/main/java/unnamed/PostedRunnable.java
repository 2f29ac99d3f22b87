package unnamed;

import android.app.Application;

/**
 * Kind 1 hands the recreating token (second) to the lifecycle listener (first); kind 2 unregisters
 * the lifecycle listener (second) from the application (first).
 */
public final class PostedRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public PostedRunnable(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ActivityLifecycleListener) first).recreatingToken = second;
                return;
            default:
                ((Application) first).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) second);
        }
    }
}
