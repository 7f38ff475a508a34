/*
 * Continuation for a suspended applyQrLogin call. On resume it records the result, sets the
 * label's high bit and calls applyQrLogin again with null arguments, passing itself as the
 * continuation.
 */
package app.auth;

public final class RefreshTokenContinuation extends G6.c_2 {
    public Object result;
    public int label;
    public final PidAuthManager manager;

    public RefreshTokenContinuation(PidAuthManager pidAuthManager, G6.c_2 continuation) {
        super(continuation);
        this.manager = pidAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        PidAuthManager pidAuthManager = this.manager;
        return pidAuthManager.applyQrLogin(null, null, null, this);
    }
}
