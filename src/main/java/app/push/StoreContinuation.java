/*
 * Keeps the saved notifier, info, data, result, index and resume value of
 * PushNotifier.showNotification between its pauses.
 */
package app.push;

import G6.c_2;

public final class StoreContinuation extends c_2 {
    public int state;
    public PushNotifier savedStore;
    public PushExtInfo savedInfo;
    public Object savedData;
    public Object savedResult;
    public int savedIndex;
    public Object result;
    public final PushNotifier outer;

    public StoreContinuation(PushNotifier pushNotifier, c_2 continuation) {
        super(continuation);
        this.outer = pushNotifier;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit of state, then re-enters showNotification with null and zero arguments
        // so it continues from this object.
        state |= Integer.MIN_VALUE;
        return outer.showNotification(null, 0, null, this);
    }
}
