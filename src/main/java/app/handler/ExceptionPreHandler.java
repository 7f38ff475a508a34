/*
 * Acts as a coroutine exception handler that, only on API 26 and 27, passes each exception to the
 * thread pre-handler it finds by reflection on Thread. On other API levels handleException does
 * nothing. The outcome of the reflective lookup, either the Method or null, is kept in preHandler
 * so that later calls skip the reflection.
 */
package app.handler;

import app.coroutines.AbstractCoroutineElement;
import app.coroutines.CoroutineContext;

import app.concurrent.ExceptionHandler;

import app.concurrent.PidDataCollector;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ExceptionPreHandler extends AbstractCoroutineElement implements ExceptionHandler {

    // Holds this until the lookup has run, afterwards the looked-up Method or null
    private volatile java.lang.Object preHandler = this;

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        int sdkInt = Build.VERSION.SDK_INT;
        // Only API 26 and 27 need the pre-handler to be called by hand
        if (26 <= sdkInt && sdkInt < 28) {
            java.lang.Object cached = this.preHandler;
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
            Method method;
            // A value other than the sentinel means a lookup has already finished; a null result
            // is cached as well, so a missing method is not searched for again.
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // The method is called below with a null receiver, so only a public static
                    // method is kept and anything else counts as absent.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable unused) {
                    method = null;
                }
                this.preHandler = method;
            }
            java.lang.Object obj;
            if (method != null) {
                // IllegalAccessException and InvocationTargetException from this call propagate to
                // the caller of handleException.
                obj = method.invoke((java.lang.Object) null);
            } else {
                obj = null;
            }
            if (obj instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) obj;
            }
            // When the getter returns null or something that is not an UncaughtExceptionHandler,
            // the exception is not forwarded.
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }

    public ExceptionPreHandler() {
        super(PidDataCollector.INSTANCE);
    }
}
