/*
 * Keeps the saved manager, permission state and resume value of
 * PushManager.requestPostNotificationPermission between its pauses.
 */
package app.push;

import G6.c_2;

import app.permission.PermissionState;

public final class SyncStateContinuation extends c_2 {
    public PushManager savedManager;
    public PermissionState savedState;
    public Object result;
    public int state;
    public final PushManager outer;

    public SyncStateContinuation(PushManager pushManager, c_2 continuation) {
        super(continuation);
        this.outer = pushManager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit of state, then re-enters the request with null arguments so it
        // continues from this object.
        state |= Integer.MIN_VALUE;
        return outer.requestPostNotificationPermission(null, null, this);
    }
}
