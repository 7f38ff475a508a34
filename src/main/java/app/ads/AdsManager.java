package app.ads;

import com.google.android.libraries.ads.mobile.sdk.common.AdError;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

import app.market.Logger;
import app.market.LoggerKt;

import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

import kr.co.sysavan.torveno123numbers.GameActivity;

/**
 * Holds interstitial state. The loading flag and interstitialAd together decide whether a new load
 * may start.
 */
public final class AdsManager {
   public static final Logger logger;
   public final GameActivity activity;
   public boolean initialized;
   public boolean loading;
   public InterstitialAd interstitialAd;
   public final LinkedHashSet listeners;
   /** Completed once the ads SDK initialization has ended, whether it succeeded or failed. */
   public final CompletableDeferred<Unit> store;

   static {
      logger = LoggerKt.getLoggerByName("AdsManager");
   }

   public AdsManager(GameActivity gameActivity) {
      this.activity = gameActivity;
      this.listeners = new LinkedHashSet();
      this.store = CompletableDeferredKt.CompletableDeferred(null);
   }

   /**
    * Builds an interstitial ad request and hands it to the ads SDK. The loaded ad is kept for the
    * next show; either way the loading flag is cleared.
    */
   public static final void loadInterstitialAd(AdsManager adsManager) {
      // The request carries a fixed ad unit id.
      AdRequest adRequest = new AdRequest.Builder("ca-app-pub-0000000000000000/0000000000").build();
      InterstitialAd.load(adRequest, new AdLoadCallback<InterstitialAd>() {
         @Override
         public void onAdLoaded(InterstitialAd ad) {
            adsManager.interstitialAd = ad;
            adsManager.loading = false;
         }

         @Override
         public void onAdFailedToLoad(AdError adError) {
            logger.error("interstitial load failed: " + adError, null);
            adsManager.loading = false;
         }
      });
   }

   public final void startLoading() {
      // Does nothing while an ad is held or a load is running. The flag is set before launch so
      // that a repeated call cannot start a second load.
      if (this.interstitialAd == null && !this.loading) {
         this.loading = true;
         // The load waits for the SDK initialization to end.
         this.store.invokeOnCompletion(cause -> {
            loadInterstitialAd(this);
            return Unit.INSTANCE;
         });
      }
   }
}
