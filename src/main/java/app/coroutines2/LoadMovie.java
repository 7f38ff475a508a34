/*
 * Coroutine body that loads one movie path into the shared ExoPlayerHelper after turning the path
 * into a Uri. http and https addresses are parsed as they are, and every other path is pointed at
 * the app's bundled assets. With no player present it only logs the path.
 */
package app.coroutines2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import android.net.Uri;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;

import app.market.Logger;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

public final class LoadMovie extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The path is held per instance and passed on in create, so the new instance that invoke runs
     * still has it.
     */
    public final String moviePath;

    public LoadMovie(String moviePath, Continuation completion) {
        super(2, completion);
        this.moviePath = moviePath;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadMovie(moviePath, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadMovie task = (LoadMovie) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Logger logger = MoviePlayerProxy.logger;
        String moviePath = this.moviePath;
        // String.concat throws NullPointerException on a null argument, so moviePath must never be
        // null.
        Logger.verbose(logger, "loadMovie: ".concat(moviePath));
        ExoPlayerHelper playerHelper = MoviePlayerProxy.exoPlayerHelper;
        if (playerHelper != null) {
            Uri uri;
            if (!moviePath.startsWith("http://") && !moviePath.startsWith("https://")) {
                // Local paths are resolved inside the APK assets, with any "assets/" prefix and leading '/' removed
                String assetPath = moviePath;
                if (moviePath.startsWith("assets/")) {
                    assetPath = kotlin.text.StringsKt.substringAfter(moviePath, "assets/", moviePath);
                }
                uri = Uri.parse("file:///android_asset/" + kotlin.text.StringsKt.trimStart(assetPath, '/'));
            } else {
                uri = Uri.parse(moviePath);
            }
            playerHelper.load(uri);
        }
        return Unit.INSTANCE;
    }
}
