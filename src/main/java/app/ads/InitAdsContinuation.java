package app.ads;

import app.lang.Unit;

import app.functions.Function2;

import app.intrinsics.CoroutineSingletons;

import app.continuation.ContinuationImpl;

import app.bridge.PatchDao;

import app.async.CoroutineScope;
import app.async.StoreBase;

import app.codec.ResultKt;

import app.coroutines.Continuation;

import app.sdk.AdsSdk;

/**
 * Coroutine body that initializes the ads SDK with the given config and then resumes the manager's
 * store.
 */
public final class InitAdsContinuation extends ContinuationImpl implements Function2 {
    public final PatchDao config;
    public final AdsManager owner;

    public InitAdsContinuation(AdsManager ownerVar, PatchDao adConfigVar, Continuation continuation) {
       super(2, continuation);
       this.owner = ownerVar;
       this.config = adConfigVar;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
       return new InitAdsContinuation(this.owner, this.config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
       CoroutineScope coroutineScope = (CoroutineScope) obj;
       // Each call builds a fresh instance bound to the given continuation and runs it straight
       // away.
       InitAdsContinuation initAdsContinuation = (InitAdsContinuation) create((Continuation) obj2, coroutineScope);
       Unit unit2 = Unit.INSTANCE;
       initAdsContinuation.invokeSuspend(unit2);
       return unit2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
       Unit coroutine_suspended = Unit.INSTANCE;
       AdsManager adsManager = this.owner;
       StoreBase initDone = adsManager.store;
       CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
       // A failed resume value is rethrown here, before the SDK is touched.
       ResultKt.throwOnFailure(obj);
       try {
          AdsSdk.initialize(adsManager.activity, this.config);
          AdsManager.logger.debug("MobileAds.initialize() completed", null);
       } catch (Exception exc) {
          AdsManager.logger.error("MobileAds.initialize() failed", exc);
       } finally {
          // Resumes the store in finally, so waiters continue whether initialization succeeded or
          // failed. Exceptions are logged, not propagated.
          initDone.resume(coroutine_suspended);
       }
       return coroutine_suspended;
    }
 }
