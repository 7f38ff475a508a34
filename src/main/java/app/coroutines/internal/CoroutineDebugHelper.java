/*
 * Builds, once at class load, a synthetic stack frame with class "_COROUTINE." plus a simple class
 * name and method "_", then resolves two canonical class names, swapping in fixed Kotlin names
 * when the check on a lookup result returns non-null.
 */
package app.coroutines.internal;

import A6.j;
import I4.C_2;
import a.a_2;

public abstract class CoroutineDebugHelper {
    public static final int NO_FLAGS = 0;

    static {
        String simpleName = a_2.class.getSimpleName();
        // Element 0 of a new exception's trace is this initializer's own frame, so the synthetic
        // frame gets this file and line.
        StackTraceElement stackTraceElement = new Exception().getStackTrace()[0];
        StackTraceElement stackTraceElement2 = new StackTraceElement("_COROUTINE.".concat(simpleName), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
        Object canonicalName;
        try {
            canonicalName = G6.a_2.class.getCanonicalName();
        } catch (Throwable th) {
            canonicalName = C_2.f(th);
        }
        // Fall back to the well-known class name when the lookup failed
        if (j.a(canonicalName) != null) {
            canonicalName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }
        String str = (String) canonicalName;
        Class<?> helperClass = CoroutineDebugHelper.class;
        Object canonicalName3;
        try {
            canonicalName3 = helperClass.getCanonicalName();
        } catch (Throwable th) {
            canonicalName3 = C_2.f(th);
        }
        if (j.a(canonicalName3) != null) {
            canonicalName3 = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
        String str2 = (String) canonicalName3;
    }
}
