/*
 * Maps an engine view-mode code to a PlayerView resize mode on the current ExoPlayer helper; with
 * no helper nothing happens.
 */
package app.coroutines2;

import app.market.Logger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;

import androidx.media3.ui.PlayerView;

public final class ResizeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
	public final int mode;

	public ResizeCoroutine(int i, Continuation continuation) {
		super(2, continuation);
		this.mode = i;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ResizeCoroutine(this.mode, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (ResizeCoroutine) create(scope, (Continuation) completion)) .invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		ExoPlayerHelper  exoPlayerHelper = MoviePlayerProxy.exoPlayerHelper;
		if (exoPlayerHelper != null) {

			PlayerView  playerView = exoPlayerHelper.playerView;
			final int i = this.mode;
			// Only the low 8 bits pick the case: 0x105 masks to 5 and sets mode 0, while a warning
			// would print the full value. Code 1 and any code without a case only log a warning
			// and leave the resize mode unchanged.
			switch (i&0xff) {
				case 0:
					// These are AspectRatioFrameLayout resize modes: 3 is FILL, 1 FIXED_WIDTH, 2
					// FIXED_HEIGHT, 4 ZOOM and 0 FIT.
					playerView.setResizeMode(3);
					break;
				case 2:
					playerView.setResizeMode(1);
					break;
				case 3:
					playerView.setResizeMode(2);
					break;
				case 4:
					playerView.setResizeMode(4);
					break;
				case 5:
					playerView.setResizeMode(0);
					break;
				default:
					Logger.warning(MoviePlayerProxy.logger, "Unknown viewmode:" + i);
					break;
			}
		}

		return Unit.INSTANCE;
	}
}
