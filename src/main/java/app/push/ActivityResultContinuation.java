/*
 * Keeps the saved manager, activity, flag and resume value of
 * PushManager.showMarketingConsentDialog between its pauses.
 */
package app.push;

import android.app.Activity;

import G6.c_2;

public final class ActivityResultContinuation extends c_2 {
    public PushManager savedManager;
    public Activity savedActivity;
    public boolean savedFlag;
    public Object result;
    public int state;
    public final PushManager outer;

    public ActivityResultContinuation(PushManager pushManager, c_2 continuation) {
        super(continuation);
        this.outer = pushManager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit of state, then re-enters the dialog method with a null activity so it
        // continues from this object.
        state |= Integer.MIN_VALUE;
        return outer.showMarketingConsentDialog(null, this);
    }
}
