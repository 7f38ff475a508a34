/*
 * Client-side proxy for InvalidationService. It puts each call into a parcel that starts with the
 * interface token and sends it to remote. registerCallback (code 1) and unregisterCallback (code
 * 2) wait for a reply and rethrow a remote exception; broadcastInvalidation (code 3) is one-way.
 * Parcels are recycled in finally blocks, so they go back to the pool even when transact throws.
 */
package app.invalidation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InvalidationServiceProxy implements InvalidationService {
        public IBinder remote;

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }

        @Override
        public final int registerCallback(InvalidationCallback callback, String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Writes the callback's binder so the service can call back into it.
                data.writeStrongInterface(callback);
                data.writeString(packageName);
                this.remote.transact(1, data, reply, 0);
                // readException must run before readInt, because it consumes the reply's exception
                // header and rethrows a remote failure.
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public final void unregisterCallback(InvalidationCallback callback, int clientId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongInterface(callback);
                data.writeInt(clientId);
                this.remote.transact(2, data, reply, 0);
                // No value comes back, but the reply still carries a remote failure, which is
                // rethrown here.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public final void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(clientId);
                data.writeStringArray(tables);
                // One-way with no reply, so the caller isn't held up and remote exceptions don't
                // come back.
                this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
