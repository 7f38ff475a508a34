/*
 * A Function1 that casts its argument to Throwable, ignores it and returns Unit; a non-Throwable
 * argument throws ClassCastException, while null passes the cast.
 */
package membership.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ThrowableIgnorer extends Lambda implements Function1 {
    public ThrowableIgnorer(int size) {
        super(size);
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        return Unit.INSTANCE;
    }
}
