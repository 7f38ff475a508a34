/*
 * Continuation for a suspended registerQrLogin call. Resuming stores the result, sets the label's
 * sign bit and calls registerQrLogin again with itself.
 */
package app.auth;

public final class RefreshContinuation extends G6.c_2 {
    public Object result;
    public int label;
    public final PidAuthManager manager;

    public RefreshContinuation(PidAuthManager pidAuthManager, G6.c_2 continuation) {
        super(continuation);
        this.manager = pidAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.registerQrLogin(this);
    }
}
