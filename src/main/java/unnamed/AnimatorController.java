package unnamed;

import android.animation.Animator;

/**
 * Shows and hides the overflow controls; reset restarts the hide timeout.
 */
public abstract class AnimatorController {
    public Animator forwardAnim;
    public Animator reverseAnim;

    public abstract void reset();
}
