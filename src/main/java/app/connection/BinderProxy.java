/*
 * Wraps an IBinder as a RemoteService and returns that same binder from asBinder for callers that
 * need it.
 */
package app.connection;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy implements RemoteService, IInterface {
   public final IBinder binder;

   public BinderProxy(IBinder binder) {
      this.binder = binder;
   }

   public IBinder asBinder() {
      return this.binder;
   }
}
