/*
 * Keeps the saved builder, strings, flag, index and resume value of
 * SessionInfoBuilder.buildSessionInfo between its pauses.
 */
package app.push;

import G6.c_2;

public final class ResultContinuation extends c_2 {
    public SessionInfoBuilder savedSyncer;
    public String savedName;
    public String savedTag;
    public String savedMessage;
    public String savedPath;
    public String savedTitle;
    public boolean savedEnabled;
    public int savedIndex;
    public int state;
    public Object result;

    public ResultContinuation(E6.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit of state, then re-enters buildSessionInfo on the shared instance with
        // null and false arguments so it continues from this object.
        state |= Integer.MIN_VALUE;
        SessionInfoBuilder instance = SessionInfoBuilder.INSTANCE;
        return instance.buildSessionInfo(null, null, false, this);
    }
}
