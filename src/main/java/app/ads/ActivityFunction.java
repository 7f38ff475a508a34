package app.ads;

import app.lang.Failure;
import app.lang.Unit;

import app.functions.Function1;

import app.checks.Intrinsics;

import app.async.BuildersKt;

import app.codec.ResultKt;

import app.config.RemoteConfig;

import app.market.Logger;

import app.strings.Strings;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.v_2;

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
      // Kind 0 launches a sender, kind 1 formats state, and any other kind resolves a remote
      // config entry.
      switch (this.kind) {
         case 0:
            EnvConfig config = (EnvConfig) obj;
            Logger logger = GameActivity.sharedLazy;
            // Throws if the config is null, before anything is launched.
            Intrinsics.checkNotNullParameter(config, "it");
            v_2 scope = c0_2.e(activity);
            InterstitialResultSender sender = new InterstitialResultSender(config, null);
            // Runs in the activity's lifecycle scope.
            BuildersKt.launch(scope, null, null, new s_2(scope, sender, null), 3);
            return Unit.INSTANCE;
         case 1:
            String s = (String) obj;
            // Produces "key : value" from the activity state, for example "a : 1".
            return Strings.concat(s, " : ", GameActivity.getState(activity).get(s));
         default:
            Map.Entry entry = (Map.Entry) obj;
            Object result;
            try {
               // A throwing lookup is captured as a failure instead of escaping invoke.
               result = ((RemoteConfig) activity.stateLazy.getValue()).get((String) entry.getKey());
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            Object value = entry.getValue();
            // Fall back to the entry's own value when the lookup failed
            if (result instanceof Failure) {
               result = value;
            }
            GameActivity.sharedLazy.debug("remoteconfig: " + entry.getKey() + ":" + result, null);
            // The result has no spaces around the colon, for example "volume:3".
            return entry.getKey() + ":" + result;
      }
   }
}
