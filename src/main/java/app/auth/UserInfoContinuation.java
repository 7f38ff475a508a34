/*
 * Continuation for a suspended logout call. It keeps a token and flag across the suspension, and
 * on resume it stores the value, sets the label's top bit and calls logout(false, itself).
 */
package app.auth;

public final class UserInfoContinuation extends G6.c_2 {
    public Object result;
    public String token;
    public boolean flag;
    public Object resumeResult;
    public int label;
    public final PidAuthManager manager;

    public UserInfoContinuation(PidAuthManager pidAuthManager, G6.c_2 continuation) {
        super(continuation);
        this.manager = pidAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.logout(false, this);
    }
}
