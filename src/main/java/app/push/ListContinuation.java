/*
 * Keeps the saved strings, list, ref and resume value of PushNotifier.recordHistory between its
 * pauses.
 */
package app.push;

import java.util.ArrayList;

import G6.c_2;

public final class ListContinuation extends c_2 {
    public String savedFirst;
    public String savedSecond;
    public ArrayList savedList;
    public P6.o_2 savedRef;
    public Object result;
    public int state;
    public final PushNotifier outer;

    public ListContinuation(PushNotifier pushNotifier, c_2 continuation) {
        super(continuation);
        this.outer = pushNotifier;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the top bit of state, then re-enters recordHistory with a null first argument so it
        // continues from this object.
        state |= Integer.MIN_VALUE;
        return outer.recordHistory(null, this);
    }
}
