/*
 * Binder interface through which a service pushes invalidated table names to a client.
 */
package app.invalidation;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
        /**
         * Both sides write and check this token; dollar signs are swapped for dots to form it.
         */
        String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

        void onInvalidated(String[] tables) throws RemoteException;
    }
