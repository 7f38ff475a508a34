/*
 * Registers a pending callback with a ServiceConnectionManager, counts one more active call and
 * submits the listener, all while holding the manager's lock, so it cannot interleave with
 * DisconnectTask's release path on the same manager.
 */
package app.connection;

import Q3.j;

import com.google.crypto.tink.internal.O_2;

public final class ConnectTask extends CallbackTask {
   public final j callback2;
   public final K4.e_2 listener;
   public final ServiceConnectionManager owner;

   public ConnectTask(ServiceConnectionManager owner, j callback, j callback2, K4.e_2 listener) {
      super(callback);
      this.callback2 = callback2;
      this.listener = listener;
      this.owner = owner;
   }

   public void execute() {
      synchronized (this.owner.lock) {
         ServiceConnectionManager manager = this.owner;
         j source = this.callback2;
         manager.pendingTasks.add(source);
         // drops the source from the pending set once its task completes
         source.a.i(new O_2(manager, source, 18, false));
         // getAndIncrement returns the old count, so the message is passed to logger.j only when
         // another call was already active; the count rises in both cases.
         if (this.owner.activeCalls.getAndIncrement() > 0) {
            this.owner.logger.j("Already connected to the service.");
         }

         ServiceConnectionManager.submit(this.owner, this.listener);
      }
   }
}
