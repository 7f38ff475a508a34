/*
 * Suspension frame for onAppLaunched on LaunchStatistics. invokeSuspend saves the resumed result,
 * sets the resumed flag in label and calls onAppLaunched again with this frame.
 */
package app.market;

import lib.coroutines.jvm.SuspendLambdaBase;

public final class UpdateContinuation extends SuspendLambdaBase {
    public LaunchStatistics L$0;
    public Object result;
    public int label;
    public final LaunchStatistics ownerRef;

    public UpdateContinuation(LaunchStatistics ownerRef, SuspendLambdaBase completion) {
        super(completion);
        this.ownerRef = ownerRef;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.ownerRef.onAppLaunched(this);
    }
}
