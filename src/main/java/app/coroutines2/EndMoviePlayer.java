/*
 * Coroutine body that ends movie playback. It logs, switches the Cocos2d-x GL surface back to an
 * opaque format, releases and drops the shared ExoPlayerHelper, and empties the placeholder view
 * group. Once MoviePlayerProxy.exoPlayerHelper is cleared, a later LoadMovie finds no player and
 * only logs its path.
 */
package app.coroutines2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import android.view.ViewGroup;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class EndMoviePlayer extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new EndMoviePlayer(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        EndMoviePlayer task = (EndMoviePlayer) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        MoviePlayerProxy.logger.debug("endMoviePlayer", null);
        Cocos2dxGLSurfaceView.setFormatOpaque();
        ExoPlayerHelper playerHelper = MoviePlayerProxy.exoPlayerHelper;
        if (playerHelper != null) {
            playerHelper.release();
        }
        // The field is nulled even if it was already null, so a second call finds null and skips
        // release.
        MoviePlayerProxy.exoPlayerHelper = null;
        ViewGroup placeHolder = (ViewGroup) MoviePlayerProxy.placeHolder.get();
        // placeHolder.get() can return null, and then there are no views to remove.
        if (placeHolder != null) {
            placeHolder.removeAllViews();
        }
        return Unit.INSTANCE;
    }

    public EndMoviePlayer(int arity, Continuation completion) {
        super(arity, completion);
    }
}
