/*
 * Holds the suspended state of getFreshAccessToken, saving its locals and label. On resume it
 * stores the result, sets the label's top bit and calls getFreshAccessToken again with itself.
 */
package app.auth;

public final class FlagContinuation extends G6.c_2 {
    public boolean flag;
    public Object firstSaved;
    public Object secondSaved;
    public Object result;
    public int label;
    public final PidAuthManager manager;

    public FlagContinuation(PidAuthManager pidAuthManager, G6.c_2 continuation) {
        super(continuation);
        this.manager = pidAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.getFreshAccessToken(false, this);
    }
}
