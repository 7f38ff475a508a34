/*
 * Removes one key from a KeyedMutexRunner's cache as a single coroutine step and returns the
 * removed value.
 */
package app.download;

import a7.C_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

public final class RemoveEntryCoroutine extends G6.i implements Function2 {
   public final KeyedMutexRunner store;
   public final String key;

   public RemoveEntryCoroutine(KeyedMutexRunner store, String key, Continuation $completion) {
      super(2, $completion);
      this.store = store;
      this.key = key;
   }

   @Override
   public final Continuation create(Continuation $completion, Object value) {
      // The value argument is ignored, and the copy reuses this store and key.
      Continuation continuation = (Continuation)(new RemoveEntryCoroutine(this.store, this.key, $completion));
      return continuation;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      C_2 scope = (C_2)p1;
      // p1 is cast to the scope type but not otherwise used.
      return ((RemoveEntryCoroutine)this.create((Continuation)p2, scope)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
      I4.C_2.q($result);
      ConcurrentHashMap cache = this.store.cache;
      String entryKey = this.key;
      // A null key fails here with a NullPointerException before it reaches ConcurrentHashMap.
      Intrinsics.checkNotNull(entryKey);
      // Returns the removed value, or null when the key was absent.
      return cache.remove(entryKey);
   }
}
