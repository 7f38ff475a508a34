/*
 * Suspension frame for logStatistics on LaunchStatistics, with object, long and int slots that
 * hold its locals between suspensions. invokeSuspend stores the result, sets the resumed flag in
 * label and re-enters logStatistics with this same frame.
 */
package app.market;

import java.io.Serializable;

import lib.coroutines.jvm.SuspendLambdaBase;

public final class UpdateSessionContinuation extends SuspendLambdaBase {
    public int label;
    public Object L$0;
    public Serializable L$1;
    public Long L$2;
    public long J$0;
    public int I$0;
    public int I$1;
    public Object result2;
    public final LaunchStatistics owner;

    public UpdateSessionContinuation(LaunchStatistics owner, SuspendLambdaBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.logStatistics(this);
    }
}
