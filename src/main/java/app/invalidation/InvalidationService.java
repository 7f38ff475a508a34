/*
 * Binder interface a client uses to register a callback for an int result, unregister it with a
 * client id, and broadcast invalidated table names under its id.
 */
package app.invalidation;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationService extends IInterface {
        String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

        int registerCallback(InvalidationCallback callback, String packageName) throws RemoteException;

        void unregisterCallback(InvalidationCallback callback, int clientId) throws RemoteException;

        void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;
    }
