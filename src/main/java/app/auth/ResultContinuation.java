/*
 * Continuation for a suspended exchangeAuthCode call. spilled keeps one local across the
 * suspension, and resuming stores the result, sets the label's top bit and calls exchangeAuthCode
 * again.
 */
package app.auth;

public final class ResultContinuation extends G6.c_2 {
    public Object spilled;
    public Object result;
    public int label;
    public final PidAuthManager manager;

    public ResultContinuation(PidAuthManager pidAuthManager, G6.c_2 continuation) {
        super(continuation);
        this.manager = pidAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.exchangeAuthCode(null, this);
    }
}
