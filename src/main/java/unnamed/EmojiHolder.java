package unnamed;

import android.content.Context;

/**
 * Loads the emoji font for the listener, which is null once loading is no longer wanted.
 */
public abstract class EmojiHolder {
    public final Object lock = new Object();
    public ListenerProvider listener;
    public Context context;

    public abstract FontResult fetchFont();

    public abstract void cleanUp();
}
