package app.ads;

import app.callbacks.DispatchCallback;

import app.async.BuildersKt;
import app.async.CancellableContinuationImpl;
import app.async.CoroutineScope;
import app.async.Store;

import ads_mobile_sdk.bc;
import ads_mobile_sdk.db0;
import ads_mobile_sdk.e71;
import ads_mobile_sdk.gj0;
import ads_mobile_sdk.gu0;
import ads_mobile_sdk.hb1;
import ads_mobile_sdk.jm;
import ads_mobile_sdk.k5_2;
import ads_mobile_sdk.of1;
import ads_mobile_sdk.qv;
import ads_mobile_sdk.qw2;
import ads_mobile_sdk.rg0;
import ads_mobile_sdk.rq2;
import ads_mobile_sdk.v80;
import ads_mobile_sdk.xh1;
import ads_mobile_sdk.z2_2;
import ads_mobile_sdk.zx0;

import android.os.Bundle;

import androidx.lifecycle.c0_2;

import app.download.SuspendTaskRunner;

import app.coroutines.EmptyCoroutineContext;

import app.format.HexFormatter;

import app.interstitial.Interstitial;

import app.market.LogLevel;
import app.market.Logger;
import app.market.LoggerKt;

import app.request.AdRequestData;

import app.strings.AbsentFactory;
import app.strings.Provider;
import app.strings.Providers;
import app.strings.SdkGuard;
import app.strings.StaticProvider;

import app.intrinsics.CoroutineSingletons;

import app.checks.Intrinsics;

import app.product.ProductFragment;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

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
   public Interstitial interstitialAd;
   public final LinkedHashSet listeners;
   public final Store store;

   static {
      LogLevel level = Logger.globalLevel;
      logger = LoggerKt.loggerFor(new HexFormatter(26));
   }

   public AdsManager(GameActivity gameActivity) {
      this.activity = gameActivity;
      this.listeners = new LinkedHashSet();
      this.store = new Store();
   }

   /**
    * Builds an interstitial ad request, hands it to the ads SDK and returns the suspended result.
    */
   public static final Object loadInterstitialAd(AdsManager adsManager, MarketManager marketManager) {
      adsManager.getClass();
      // The continuation is intercepted from marketManager's context. DispatchCallback later
      // resumes it with the load result.
      CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(1, ProductFragment.intercepted(marketManager));
      // Cancellability is set up before the continuation is handed to any callback.
      cancellableContinuationImpl.initCancellability();
      LinkedHashSet linkedHashSet = new LinkedHashSet();
      LinkedHashMap linkedHashMap = new LinkedHashMap();
      Bundle bundle = new Bundle();
      HashSet hashSet2 = new HashSet();
      HashSet hashSet3 = new HashSet();
      LinkedHashMap linkedHashMap2 = new LinkedHashMap();
      // The request carries a fixed ad unit id, empty collections and an empty bundle. The null
      // slots stay unset.
      AdRequestData adRequest = new AdRequestData("ca-app-pub-0000000000000000/0000000000", linkedHashSet, null, linkedHashMap, bundle, hashSet2, hashSet3, linkedHashMap2, null);
      DispatchCallback resultCallback = new DispatchCallback(cancellableContinuationImpl, 7);
      xh1.d.getClass();
      SdkGuard.instance.getClass();
      // Both the loader and the component graph come from gu0.a(). Every dependency below is
      // wrapped in gj0 before being passed on.
      of1 loader = (of1) ((db0) gu0.a()).h3.get();
      db0 component = (db0) gu0.a();
      qw2 format = qw2.INTERSTITIAL;
      Boolean falseFlag = Boolean.FALSE;
      hb1 contentUrl = hb1.a(adRequest);
      hb1 absent = AbsentFactory.INSTANCE;
      z2_2 customTargeting = new z2_2(absent, absent, absent);
      gj0 customTargetingProvider = new gj0(customTargeting);
      qv sharedFactory = new qv(component.c.u0, 21);
      gj0 sharedProvider = new gj0(sharedFactory);
      hb1 format2 = hb1.a(format);
      hb1 isServerSideVerificationOptionsEmpty = hb1.a(falseFlag);
      hb1 keywords = hb1.a(adRequest);
      v80 requestAgent = new v80(keywords);
      hb1 isPublisherProvidedId = hb1.a(falseFlag);
      rg0 requestSource = component.c.M0;
      db0 graph = component.c;
      e71 requestFactory = new e71(requestSource, format2, requestAgent, sharedProvider, isPublisherProvidedId, graph.h, graph.t, absent);
      gj0 requestFactoryProvider = new gj0(requestFactory);
      StaticProvider staticProvider = Providers.shared;
      gj0 staticProviderCache = new gj0(staticProvider);
      rg0 baseSource = component.c.u;
      bc combined = new bc(baseSource, staticProviderCache, 8);
      gj0 combinedProvider = new gj0(combined);
      Provider encoderSource = component.c.S3;
      Provider auxiliaryProvider = graph.G;
      Provider executor = graph.d;
      jm adDataEncoder = new jm(encoderSource, baseSource, contentUrl, customTargetingProvider, graph.t, auxiliaryProvider, sharedProvider, format2, executor, isServerSideVerificationOptionsEmpty, requestFactoryProvider, graph.T3, combinedProvider, graph.b0);
      gj0 adDataEncoderProvider = new gj0(adDataEncoder);
      rq2 request = (rq2) adDataEncoderProvider.get();
      SuspendTaskRunner controller = new SuspendTaskRunner(request, resultCallback, null, 2);
      loader.getClass();
      k5_2 loadTask = new k5_2(loader, controller, null, 13);
      EmptyCoroutineContext dispatcher = EmptyCoroutineContext.INSTANCE;
      CoroutineScope coroutineScope = loader.b_3;
      Intrinsics.checkNotNullParameter(coroutineScope, "<this>");
      // The load runs on the loader's own scope with an empty context, so its result arrives
      // asynchronously through resultCallback.
      BuildersKt.launch(coroutineScope, dispatcher, null, new zx0(loadTask, null), 2);
      // This is either the completed result or the suspension marker, and the caller must handle
      // both.
      Object orThrow = cancellableContinuationImpl.getResult();
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      return orThrow;
   }

   public final void startLoading() {
      // Does nothing while an ad is held or a load is running. The flag is set before launch so
      // that a repeated call cannot start a second load.
      if (this.interstitialAd == null && !this.loading) {
         this.loading = true;
         BuildersKt.launch(c0_2.e(this.activity), null, null, new MarketManager(this, null), 3);
      }
   }
}
