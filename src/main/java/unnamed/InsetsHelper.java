package unnamed;

import android.view.WindowInsetsController;

/** Lets hidden system bars come back for a moment on a swipe. */
public final class InsetsHelper {
    public static void setTransientBarsBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
