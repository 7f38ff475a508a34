/*
 * Coroutine body that clears the owner's loading flag, so that flag no longer blocks a later
 * startLoading. invoke builds a fresh instance through create and runs the body straight away,
 * returning Unit.
 */
package app.ads;

import app.lang.Unit;

import app.intrinsics.CoroutineSingletons;

import app.continuation.ContinuationImpl;

import app.functions.Function2;

import app.async.CoroutineScope;

import app.codec.ResultKt;

import app.coroutines.Continuation;

public final class ResetLoadingContinuation extends ContinuationImpl implements Function2 {
    public final AdsManager owner;

    public ResetLoadingContinuation(AdsManager ownerVar, Continuation continuation) {
       super(2, continuation);
       this.owner = ownerVar;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
       return new ResetLoadingContinuation(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
       CoroutineScope coroutineScope = (CoroutineScope) obj;
       // This create takes the continuation first and the scope second, the reverse of invoke's
       // arguments.
       ResetLoadingContinuation resetLoadingContinuation = (ResetLoadingContinuation) create((Continuation) obj2, coroutineScope);
       Unit unit = Unit.INSTANCE;
       resetLoadingContinuation.invokeSuspend(unit);
       return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
       CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
       ResultKt.throwOnFailure(obj);
       // The loaded ad is left as is; only the flag is reset.
       this.owner.loading = false;
       return Unit.INSTANCE;
    }
 }
