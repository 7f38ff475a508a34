package app.coroutines2;

import a7.E_2;

import app.market.Logger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import movieplayer.ExoPlayerHelper;
import movieplayer.PausePlayerBlock;

/**
 * Logs the pause request and hands a PausePlayerBlock to E_2.w with the helper's own scope. This
 * coroutine never suspends itself, and with no helper only the log line happens.
 */
public final class PauseCoroutine extends G6.i implements Function2 {

	public PauseCoroutine(int i, Continuation continuation) {
		super(i, continuation);
	}

	@Override
	public final Continuation create(Continuation continuation, Object obj) {
		// Copies always use 2, whatever value built this instance.
		return new PauseCoroutine(2, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((PauseCoroutine) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons cancellableContinuation = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		Logger.verbose(MoviePlayerProxy.logger, "pause()");
		ExoPlayerHelper  exoPlayerHelper = MoviePlayerProxy.exoPlayerHelper;
		if (exoPlayerHelper != null) {
			E_2.w(exoPlayerHelper.scope, null, null, new PausePlayerBlock(exoPlayerHelper, null), 3);
		}
		return Unit.INSTANCE;
	}
}
