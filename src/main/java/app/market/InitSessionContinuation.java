package app.market;

import app.lifecycle.SessionInfo;
import lib.coroutines.jvm.SuspendLambdaBase;

/**
 * Suspension frame for repeatOnForeground2. It keeps the session and a counter across suspension.
 */
public final class InitSessionContinuation extends SuspendLambdaBase {
    public Object L$0;
    public SessionInfo L$1;
    public int I$0;
    public Object resultValue;
    public int label;
    public final LaunchStatistics owner;

    public InitSessionContinuation(LaunchStatistics owner, SuspendLambdaBase completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes through the static helper, passing the owner explicitly.
        return LaunchStatistics.repeatOnForeground2(this.owner, this);
    }
}
