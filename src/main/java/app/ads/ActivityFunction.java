/*
 * Implements a one-argument function whose behaviour is picked by the kind fixed at construction,
 * always against the same game activity. Kind 0 takes a ShowResult and launches a coroutine in the
 * activity's lifecycle scope that runs an InterstitialResultSender. Kind 1 formats a key with its
 * state string. Any other kind resolves a map entry's key, logs it, and returns it as "key:value".
 */
package app.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import host.ShowResult;

import java.util.Map;

import kr.co.sysavan.torveno123numbers.GameActivity;

/**
 * Function bound to the game activity; the kind selects which action runs.
 */
public final class ActivityFunction implements Function1 {

   public final int kind;
   public final GameActivity activity;

   public ActivityFunction(GameActivity activity, int kind) {
       this.kind = kind;
       this.activity = activity;
   }

   @Override
   public final Object invoke(Object obj) {

      GameActivity activity = this.activity;
      // Any kind other than 0 or 1 falls through to the map-entry branch.
      switch (this.kind) {
         case 0:
            ShowResult config = (ShowResult) obj;
            Intrinsics.checkNotNullParameter(config, "it");
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
            InterstitialResultSender sender = new InterstitialResultSender(config);
            // Launch returns at once, so invoke yields Unit without waiting for the sender to
            // finish.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (coroutineScope, continuation) -> sender.invoke((Continuation) continuation));
            return Unit.INSTANCE;
         case 1:
            String s = (String) obj;
            // For example, key "x" with state value "y" gives "x : y".
            return s + " : " + GameActivity.getState(activity).getString(s);
         default:
            Map.Entry entry = (Map.Entry) obj;
            Object result;
            // Throwable also covers a key that is not a String, which then fails the cast.
            try {
               result = GameActivity.getState(activity).getString((String) entry.getKey());
            } catch (Throwable e) {
               // Fall back to the entry's own value when the lookup failed
               result = entry.getValue();
            }
            GameActivity.logger.debug("remoteconfig: " + entry.getKey() + ":" + result, null);
            // For example, key "a" resolving to "b" gives "a:b".
            return entry.getKey() + ":" + result;
      }
   }
}
