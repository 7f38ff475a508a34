package app.ads;

import com.google.android.libraries.ads.mobile.sdk.common.AdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

import kotlin.jvm.functions.Function1;

import kr.co.sysavan.torveno123numbers.GameActivity;

/**
 * Pairs the game activity with the callback that BooleanCallbackRunnable invokes. As the
 * interstitial's event callback it reports on the UI thread: true once the ad is dismissed,
 * false when it failed to show.
 */
public final class CallbackHolder implements InterstitialAdEventCallback {
   public final GameActivity activity;
   public final Function1<? super Boolean, ?> callback;

   public CallbackHolder(GameActivity gameActivity, Function1<? super Boolean, ?> booleanCallbackVar) {
      this.activity = gameActivity;
      this.callback = booleanCallbackVar;
   }

   @Override
   public void onAdDismissedFullScreenContent() {
      activity.runOnUiThread(new BooleanCallbackRunnable(this, 1));
   }

   @Override
   public void onAdFailedToShowFullScreenContent(AdError fullScreenContentError) {
      activity.runOnUiThread(new BooleanCallbackRunnable(this, 0));
   }
}
