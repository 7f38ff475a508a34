/*
 * Stores the resume state of a suspend call: when the coroutine runtime resumes it, invokeSuspend
 * saves the resumed value in result, flags label and returns whatever N1_2.o gives for this
 * continuation.
 */
package membership.coroutines;

import com.google.android.gms.internal.measurement.N1_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return N1_2.o(null, this);
    }
}
