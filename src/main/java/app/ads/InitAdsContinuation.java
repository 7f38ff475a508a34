/*
 * Coroutine body that starts the ads SDK and then completes the AdsManager's store, which releases
 * any queued interstitial loads. invoke builds a fresh instance through create and runs
 * invokeSuspend at once on the calling thread. The body never suspends, so the call returns Unit
 * only after initialization has ended.
 */
package app.ads;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that initializes the ads SDK with the given config and then completes the manager's
 * store.
 */
public final class InitAdsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InitializationConfig config;
    public final AdsManager owner;

    public InitAdsContinuation(AdsManager ownerVar, InitializationConfig adConfigVar, Continuation continuation) {
       // Arity 2 matches the Function2 shape: a scope plus the continuation.
       super(2, continuation);
       this.owner = ownerVar;
       this.config = adConfigVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
       // Copies the owner and config, so each run gets its own state.
       return new InitAdsContinuation(this.owner, this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
       CoroutineScope coroutineScope = (CoroutineScope) obj;
       InitAdsContinuation initAdsContinuation = (InitAdsContinuation) create(coroutineScope, (Continuation) obj2);
       Unit unit2 = Unit.INSTANCE;
       initAdsContinuation.invokeSuspend(unit2);
       return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
       // Despite its name, this holds Unit rather than the suspension marker, so the body always
       // reports a completed result.
       Unit coroutine_suspended = Unit.INSTANCE;
       AdsManager adsManager = this.owner;
       CompletableDeferred<Unit> initDone = adsManager.store;
       // Rethrows when the resume value is a failed Result, before any SDK call.
       ResultKt.throwOnFailure(obj);
       try {
          MobileAds.initialize(adsManager.activity, this.config, null);
          AdsManager.logger.debug("MobileAds.initialize() completed", null);
       } catch (Exception exc) {
          AdsManager.logger.error("MobileAds.initialize() failed", exc);
       } finally {
          // Completes the store in finally, so waiters continue whether initialization succeeded or
          // failed. Exceptions are logged, not propagated.
          initDone.complete(coroutine_suspended);
       }
       return coroutine_suspended;
    }
 }
