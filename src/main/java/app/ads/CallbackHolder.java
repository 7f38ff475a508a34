package app.ads;

import app.bridge.BooleanCallback;

import kr.co.sysavan.torveno123numbers.GameActivity;

/**
 * Pairs the game activity with the callback that BooleanCallbackRunnable invokes.
 */
public final class CallbackHolder {
   public final GameActivity activity;
   public final BooleanCallback callback;

   public CallbackHolder(GameActivity gameActivity, BooleanCallback booleanCallbackVar) {
      this.activity = gameActivity;
      this.callback = booleanCallbackVar;
   }
}
