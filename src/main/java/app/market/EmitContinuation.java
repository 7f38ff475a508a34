/*
 * Suspension frame for the collector's emit. invokeSuspend stores the resumed result and sets the
 * sign bit of label, which the callee tests to recognise its own frame being resumed. It then
 * calls emit again with this same frame.
 */
package app.market;

import app.coroutines.Continuation;
import app.invalidation.EmitSink;
import lib.coroutines.jvm.SuspendLambdaBase;

public final class EmitContinuation extends SuspendLambdaBase {
    public Object result;
    public int label;
    public final EmitSink collector;

    public EmitContinuation(EmitSink collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
