/*
 * Holds a suspended pollQrToken call, keeping the manager, device code, secret, timestamp and step
 * across suspensions. Resuming records the result, sets the label's top bit and calls pollQrToken
 * again, passing itself as the continuation.
 */
package app.auth;

public final class LoginContinuation extends G6.c_2 {
    public int label;
    public PidAuthManager savedManager;
    public String deviceCode;
    public String deviceSecret;
    public long timestamp;
    public int step;
    public Object result;
    public final PidAuthManager manager;

    public LoginContinuation(PidAuthManager pidAuthManager, G6.c_2 continuation) {
        super(continuation);
        this.manager = pidAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.pollQrToken(null, null, 0, 0, this);
    }
}
