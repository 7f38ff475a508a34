/*
 * Sends each lifecycle event (start, stop, destroy) to every registered callback. The callbacks
 * sit in a set backed by a WeakHashMap, so the set alone keeps none of them alive.
 */
package app.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleCallbacks {
    /**
     * Weak keys let a callback that is no longer referenced elsewhere drop out of the set after
     * garbage collection, without being removed explicitly.
     */
    public final Set callbacks = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onStart() {
        // Iterates the list returned for the set rather than the set itself; the cast expects that
        // return to be an ArrayList of M2.c_2.
        for (M2.c_2 callback : (ArrayList<M2.c_2>) P2.m_2.e(this.callbacks)) {
            callback.onStart();
        }
    }

    @Override
    public final void onDestroy() {
        for (M2.c_2 callback : (ArrayList<M2.c_2>) P2.m_2.e(this.callbacks)) {
            callback.onDestroy();
        }
    }

    @Override
    public final void onStop() {
        for (M2.c_2 callback : (ArrayList<M2.c_2>) P2.m_2.e(this.callbacks)) {
            callback.onStop();
        }
    }
}
