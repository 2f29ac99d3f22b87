package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What recreating an activity through the activity thread needs on API 26 and 27. The reflective
 * members are not looked up here: they stay null, so Activity.recreate() is used.
 */
public final class RecreateCompat {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Method relaunchMethod;
    public static Method lifecycleHook;
    public static Method legacyLifecycleHook;
    public static Field tokenField;
    public static Field receiverField;
}
