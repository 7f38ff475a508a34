/*
 * Starts the movie player as a coroutine body with no suspension point: it logs the request, makes
 * the Cocos2d-x GL surface translucent and has MoviePlayerProxy create the ExoPlayer.
 */
package app.coroutines2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class StartPlayerCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

	/**
	 * Callers pass the arity here, and create always passes 2.
	 */
	public StartPlayerCoroutine(int i, Continuation continuation) {
		super(i, continuation);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new StartPlayerCoroutine(2, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (StartPlayerCoroutine) create(scope, (Continuation) completion)) .invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {

		ResultKt.throwOnFailure(obj);
		MoviePlayerProxy.logger.debug("startMoviePlayer", null);
		Cocos2dxGLSurfaceView.setFormatTranslucent();
		// Nothing here checks for an existing player, so createExoPlayer alone decides what a
		// repeated start does.
		MoviePlayerProxy.INSTANCE.createExoPlayer();
		return Unit.INSTANCE;
	}
}
