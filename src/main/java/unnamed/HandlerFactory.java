/*
 * Builds Handlers for a Looper that prefer asynchronous message delivery, choosing the reflective
 * route by API level. When the class loads, it also tries to wrap such a handler for the main
 * looper in a MainHandlerDispatcher.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class HandlerFactory {
    private static volatile Choreographer choreographer;

    static {
        Object result;
        // A failure while building the main dispatcher is caught and kept as a ResultFailure, so
        // it does not surface as an ExceptionInInitializerError when the class loads.
        try {
            result = new MainHandlerDispatcher(createHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            result = new ResultFailure(th);
        }
        // Null when construction failed, otherwise the dispatcher built above.
        MainHandlerDispatcher mainDispatcher = (MainHandlerDispatcher) (result instanceof ResultFailure ? null : result);
    }

    // Creates an asynchronous handler through reflection, falling back to a plain handler when unavailable.
    public static final Handler createHandler(Looper looper) {
        try {
            Handler handler;
            // API 28 and later expose the static Handler.createAsync(Looper), invoked reflectively
            // with a null receiver; a NoSuchMethodException here skips the inner catch and reaches
            // the outer one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Method declaredMethod = Handler.class.getDeclaredMethod("createAsync", Looper.class);
                handler = (Handler) declaredMethod.invoke(null, looper);
            } else {
                try {
                    // Before API 28 the async flag goes through the three-argument constructor
                    // with a null callback; if that constructor is absent, the fallback handler is
                    // synchronous.
                    Constructor<Handler> declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
                    handler = declaredConstructor.newInstance(looper, null, Boolean.TRUE);
                } catch (NoSuchMethodException e) {
                    handler = new Handler(looper);
                }
            }
            return handler;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * T is erased, so the cast is unchecked at runtime and a checked Throwable escapes without a
     * throws clause; the RuntimeException return type only lets callers write throw, and the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
