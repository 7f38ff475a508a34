/*
 * Receiving side of the callback: onTransact checks the interface token, answers interface queries
 * and turns transaction 1 into onInvalidated. That method wraps the tables and owning client in an
 * InvalidationBroadcast and passes it with the client's scope to a7.E_2.w.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InvalidationCallbackStub extends Binder implements InvalidationCallback {

    public final InvalidationClient client;

    public InvalidationCallbackStub(InvalidationClient invalidationClient) {
        super();
        this.client = invalidationClient;
        // Registers this object under DESCRIPTOR so a caller in the same process can get it back
        // from the binder directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void onInvalidated(String[] tables) {
        P6.i.e(tables, "tables");
        InvalidationClient invalidationClient = this.client;
        a7.E_2.w(invalidationClient.scope, null, null, new InvalidationBroadcast(tables, invalidationClient, null), 3);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = DESCRIPTOR;
        // Codes 1 through 16777215 are the user call range, and each must carry the DESCRIPTOR
        // token or enforceInterface throws.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        // The standard binder interface query, answered with the descriptor.
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // Code 1 never writes to reply, which matches the proxy's one-way send with no reply
        // parcel.
        onInvalidated(data.createStringArray());
        return true;
    }
}
