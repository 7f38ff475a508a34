package app.coroutines2;

import kotlinx.coroutines.BuildersKt;

import app.market.Logger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;
import movieplayer.PlayPlayerBlock;

/**
 * Logs the play request and hands a PlayPlayerBlock to BuildersKt.launch with the helper's own scope. This
 * coroutine never suspends itself, and with no helper only the log line happens.
 */
public final class PlayCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

	public PlayCoroutine(int i, Continuation continuation) {
		super(i, continuation);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// Copies always use 2, whatever value built this instance.
		return new PlayCoroutine(2, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (PlayCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		Logger.verbose(MoviePlayerProxy.logger, "play()");
		ExoPlayerHelper  exoPlayerHelper = MoviePlayerProxy.exoPlayerHelper;
		if (exoPlayerHelper != null) {
			BuildersKt.launch(exoPlayerHelper.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlayPlayerBlock(exoPlayerHelper, null));
		}
		return Unit.INSTANCE;
	}
}
