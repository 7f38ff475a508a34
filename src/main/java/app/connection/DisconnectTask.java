/*
 * Runs one of two teardown paths chosen by kind: kind 0 releases one active call on a
 * ServiceConnectionManager and unbinds once none remain, while any other kind treats target as a
 * ConnectionCallback and detaches the manager's death recipient from its binder.
 */
package app.connection;

import app.invalidation.ConnectionCallback;

public final class DisconnectTask extends CallbackTask {
   public final int kind;
   public final Object target;

   public DisconnectTask(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   public void execute() {
      switch(this.kind) {
      case 0:
         Object lock = ((ServiceConnectionManager)this.target).lock;
         synchronized (lock) {
            // The get() > 0 guard keeps the counter from going negative: with 2 active calls it
            // drops to 1 and the connection stays open; with 1 it drops to 0 and falls through; at
            // 0 it is not decremented and also falls through.
            if (((ServiceConnectionManager)this.target).activeCalls.get() > 0 && ((ServiceConnectionManager)this.target).activeCalls.decrementAndGet() > 0) {
               ((ServiceConnectionManager)this.target).logger.j("Leaving the connection open for other ongoing calls.");
            } else {
               ServiceConnectionManager manager = (ServiceConnectionManager)this.target;
               // Unbinding and resetting the fields happen only while a service is held, but
               // pending tasks are cleared either way.
               if (manager.service != null) {
                  manager.logger.j("Unbind from service.");
                  ServiceConnectionManager unbinding = (ServiceConnectionManager)this.target;
                  unbinding.context.unbindService(unbinding.connection);
                  ServiceConnectionManager unbound = (ServiceConnectionManager)this.target;
                  unbound.bound = false;
                  unbound.service = null;
                  unbound.connection = null;
               }

               ((ServiceConnectionManager)this.target).clearPendingTasks();
            }
         }
         return;
      default:
         ServiceConnectionManager manager = (ServiceConnectionManager)((ConnectionCallback)this.target).owner;
         manager.logger.j("unlinkToDeath");
         ((BinderProxy)manager.service).binder.unlinkToDeath(manager.deathRecipient, 0);
         manager.service = null;
         manager.bound = false;
      }
   }
}
