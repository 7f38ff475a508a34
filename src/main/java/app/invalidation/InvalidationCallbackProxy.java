/*
 * Client-side stub that sends table names to a remote callback binder as one-way transaction 1,
 * after the interface token.
 */
package app.invalidation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InvalidationCallbackProxy implements InvalidationCallback {
        /**
         * Must hold the callback's binder before onInvalidated is called.
         */
        public IBinder remote;

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }

        @Override
        public final void onInvalidated(String[] tables) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStringArray(tables);
                // The one-way flag with a null reply means this returns without waiting, and
                // remote failures don't come back here.
                this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
