/*
 * Seeks the current ExoPlayer to a position within the item it is playing; with no helper or no
 * player it does nothing.
 */
package app.coroutines2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;

import androidx.media3.exoplayer.ExoPlayer;

public final class SeekCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
	public final int position;

	public SeekCoroutine(int i, Continuation continuation) {
		super(2, continuation);
		this.position = i;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new SeekCoroutine(this.position, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (SeekCoroutine) create(scope, (Continuation) completion)) .invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		ExoPlayerHelper  exoPlayerHelper = MoviePlayerProxy.exoPlayerHelper;
		if (exoPlayerHelper != null) {
			ExoPlayer player = exoPlayerHelper.player;
			if (player != null) {
				final int i = this.position;
				// seekTo takes milliseconds, so position 1500 moves to 1.5 s into the current
				// media item; the int widens to long without changing its value.
				player.seekTo(player.getCurrentMediaItemIndex(), (long) i);
			}
		}
		return Unit.INSTANCE;
	}
}
