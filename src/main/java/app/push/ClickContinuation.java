/*
 * Keeps the saved payload, pair arrays, action, index and resume value of L3.D_2.t between its
 * pauses.
 */
package app.push;

import G6.c_2;

import kr.co.sysavan.sspush.SSPushNotificationClickedActivity;

public final class ClickContinuation extends c_2 {
    public Object savedPayload;
    public A6.h_2[] savedPairs;
    public String savedAction;
    public A6.h_2[] savedExtras;
    public int savedIndex;
    public Object result;
    public int state;

    public ClickContinuation(E6.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit of state, then re-enters L3.D_2.t with a null first argument so it
        // continues from this object.
        state |= Integer.MIN_VALUE;
        int i = SSPushNotificationClickedActivity.requestCode;
        return L3.D_2.t(null, this);
    }
}
