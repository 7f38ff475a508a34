/*
 * Suspension frame for ensureFirstLaunchTime on the owning LaunchStatistics. It holds an object
 * and two LongRef slots across suspension. invokeSuspend records the result, flags label as
 * resumed and re-enters that method with this frame.
 */
package app.market;

import lib.checks.LongRef;
import lib.coroutines.jvm.SuspendLambdaBase;

public final class OwnerCallContinuation extends SuspendLambdaBase {
    public Object L$0;
    public LongRef L$1;
    public LongRef L$2;
    public Object resultValue;
    public int label;
    public final LaunchStatistics owner;

    public OwnerCallContinuation(LaunchStatistics owner, SuspendLambdaBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.ensureFirstLaunchTime(this);
    }
}
