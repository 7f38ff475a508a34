package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Turns one ApprovalResult into a RoundOutcome after clearing flow.
 */
public final class PollResultMapper extends G6.i implements Function2 {
    public Object result;
    public final a7.I_2 flow;

    public PollResultMapper(a7.I_2 flow, Continuation continuation) {
        super(2, continuation);
        this.flow = flow;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        PollResultMapper pollResultMapper = new PollResultMapper(this.flow, continuation);
        pollResultMapper.result = obj;
        return pollResultMapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PollResultMapper)this.create((Continuation)obj2, (ApprovalResult)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ApprovalResult approvalResult = (ApprovalResult)this.result;
        // The flow is cleared before mapping, whatever the status.
        this.flow.f(null);
        // Ordinals 0 to 3 map to APPROVED, DENIED, EXPIRED and ERROR; reordering that enum changes
        // the mapping, and any other ordinal throws.
        int ordinal = approvalResult.status.ordinal();
        if (ordinal != 0) {
            AuthException authException = approvalResult.error;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        return new RoundOutcome(RoundStatus.ERROR, null, authException);
                    }
                    throw new A6.b_2(0, 0);
                }
                // EXPIRED drops any error the result carried.
                return new RoundOutcome(RoundStatus.EXPIRED, null, null);
            }
            return new RoundOutcome(RoundStatus.DENIED, null, authException);
        }
        // On approval the message field carries the access token.
        return new RoundOutcome(RoundStatus.APPROVED, approvalResult.message, null);
    }
}
