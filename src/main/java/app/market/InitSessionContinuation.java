package app.market;

import app.lifecycle.SessionInfo;
import lib.coroutines.jvm.SuspendLambdaBase;

/**
 * Suspension frame for repeatOnForeground. It keeps the session and a counter across suspension.
 */
public final class InitSessionContinuation extends SuspendLambdaBase {
    public Object L$0;
    public SessionInfo L$1;
    public int I$0;
    public Object resultValue;
    public int label;
    public final LaunchStatistics owner;

    public InitSessionContinuation(LaunchStatistics owner, SuspendLambdaBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes repeatOnForeground on the owner with this same frame.
        return this.owner.repeatOnForeground(this);
    }
}
