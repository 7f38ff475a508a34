/*
 * Builds a custom "npk" URI from a file path and an entity name and sets it as the ExoPlayer
 * helper's source; with no helper nothing happens.
 */
package app.coroutines2;

import android.net.Uri;

import app.market.Logger;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;
import movieplayer.LoggerHolder;

public final class SetExoSourceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
	public final String path;

	public final String entityName;

	public SetExoSourceCoroutine(String
	str, String  str2, Continuation continuation) {
		super(2, continuation);
		this.path = str;
		this.entityName = str2;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new SetExoSourceCoroutine(this.path, this.entityName, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (SetExoSourceCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		ExoPlayerHelper  exoPlayerHelper = MoviePlayerProxy.exoPlayerHelper;
		if (exoPlayerHelper != null) {
			String str = this.path;
			// Going through File gives an absolute path, so a relative path resolves against the
			// process working directory.
			File  file = new File(str);
			String str2 = this.entityName;
			// A null entity name throws here, before any URI is built.
			Intrinsics.checkNotNullParameter(str2, "entityName");
			Logger logger = LoggerHolder.logger;

			// Example: path "/data/x.npk" and entity "intro" give npk:/data/x.npk?entity=intro,
			// with the entity value encoded as a query parameter.
			Uri  uri = new Uri.Builder().scheme("npk").path(file.getAbsolutePath()).appendQueryParameter("entity", str2).build();
			Intrinsics.checkNotNullExpressionValue(uri, "build(...)");

			exoPlayerHelper.setSource(uri);
		}
		return Unit.INSTANCE;
	}
}
