package unnamed;

import android.os.Handler;

/**
 * Hands audio renderer events to listener on handler's thread; with no handler, events are dropped.
 */
public class AudioEventDispatcher {
    public Handler handler;
    public PlayerComponentListener listener;
}
