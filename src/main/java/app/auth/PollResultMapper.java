/*
 * Coroutine step that maps an ApprovalResult to a RoundOutcome after cancelling the given job. The
 * result arrives through create, is stored in the result field and is read in invokeSuspend.
 * Mapping goes by status ordinal: 0 becomes APPROVED with the message as token, 1 becomes DENIED,
 * 2 becomes EXPIRED and 3 becomes ERROR.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

public final class PollResultMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final Job flow;

    public PollResultMapper(Job flow, Continuation continuation) {
        super(2, continuation);
        this.flow = flow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PollResultMapper pollResultMapper = new PollResultMapper(this.flow, continuation);
        pollResultMapper.result = obj;
        return pollResultMapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PollResultMapper)this.create((ApprovalResult)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ApprovalResult approvalResult = (ApprovalResult)this.result;
        // The job is cancelled before mapping, so it stops whatever the status turns out to be.
        this.flow.cancel((java.util.concurrent.CancellationException) null);
        int ordinal = approvalResult.status.ordinal();
        // Example: ordinal 1 gives DENIED carrying approvalResult.error, while ordinal 2 drops the
        // error and gives a bare EXPIRED.
        if (ordinal != 0) {
            AuthException authException = approvalResult.error;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        return new RoundOutcome(RoundStatus.ERROR, null, authException);
                    }
                    // An ordinal above 3 has no mapping and throws NoWhenBranchMatchedException.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return new RoundOutcome(RoundStatus.EXPIRED, null, null);
            }
            return new RoundOutcome(RoundStatus.DENIED, null, authException);
        }
        return new RoundOutcome(RoundStatus.APPROVED, approvalResult.message, null);
    }
}
