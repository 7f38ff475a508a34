/*
 * Runnable base that calls the subclass's execute and hands any thrown Exception to the callback's
 * c method; with the no-argument constructor the callback is null, so the exception is dropped.
 */
package app.connection;

import Q3.j;

public abstract class CallbackTask implements Runnable {
   public final j callback;

   public CallbackTask() {
      this.callback = null;
   }

   public CallbackTask(j callback) {
      this.callback = callback;
   }

   public abstract void execute();

   public final void run() {
      try {
         this.execute();
      } catch (Exception error) {
         j source = this.callback;
         if (source != null) {
            source.c(error);
         }
      }

   }
}
