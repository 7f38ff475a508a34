/*
 * Finds, once when the class loads, the public Throwable method named addSuppressed whose only
 * parameter is exactly Throwable, and keeps it in addSuppressedMethod; the field stays null when
 * no such method turns up.
 */
package app.compat;

import P6.i;

import java.lang.reflect.Method;

/** Looks up {@code Throwable.addSuppressed(Throwable)} by reflection; null when it is not available. */
public abstract class ThrowableSuppressionCompat {
    public static final Method addSuppressedMethod;

    static {
        Method method;
        Method[] throwableMethods = Throwable.class.getMethods();
        i.b(throwableMethods);
        int length = throwableMethods.length;
        int index = 0;
        while (true) {
            // Reset on each pass so that running past the last method leaves null rather than the
            // last method looked at.
            method = null;
            if (index >= length) {
                break;
            }
            method = throwableMethods[index];
            if (i.a(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                i.d(parameterTypes, "getParameterTypes(...)");
                if (parameterTypes.length != 1 ? false : i.a(parameterTypes[0], Throwable.class)) {
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = method;
        for (Method method2 : throwableMethods) {
            if (i.a(method2.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
