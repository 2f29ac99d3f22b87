/*
 * Sends every message with its throwable to Android's error log level.
 */
package unnamed;

import android.util.Log;

public final class PlayerLog {
    public static void log(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
