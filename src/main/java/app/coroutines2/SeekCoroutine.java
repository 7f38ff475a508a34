package app.coroutines2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import movieplayer.ExoPlayerHelper;

import y0.B_2;

/**
 * Seeks the current player to position, widened to long. Nothing happens when either the helper or
 * its player is null.
 */
public final class SeekCoroutine extends G6.i implements Function2 {
	public final int position;

	public SeekCoroutine(int i, Continuation continuation) {
		super(2, continuation);
		this.position = i;
	}

	@Override
	public final Continuation create(Continuation continuation, Object obj) {
		// Each copy keeps the same position, so a restarted coroutine seeks to the same place.
		return new SeekCoroutine(this.position, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (SeekCoroutine) create((Continuation) completion, (CoroutineScope) scope)) .invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons cancellableContinuation = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		ExoPlayerHelper  exoPlayerHelper = MoviePlayerProxy.exoPlayerHelper;
		if (exoPlayerHelper != null) {
			B_2 player = exoPlayerHelper.player;
			if (player != null) {
				final int i = this.position;
				player.u(player.F(), (long) i, false);
			}
		}
		return Unit.INSTANCE;
	}
}
