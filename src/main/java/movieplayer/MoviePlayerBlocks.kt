/*
 * Each movie player command is a suspend function that hands its coroutine body to runBody.
 * runBody casts the body and invokes it with a scope made from the caller's own coroutine context,
 * so the body runs in place and the caller resumes only when it finishes. A failure inside the
 * body propagates to the caller.
 */
package movieplayer

import app.coroutines2.EndMoviePlayer
import app.coroutines2.LoadMovie
import app.coroutines2.PauseCoroutine
import app.coroutines2.PlayCoroutine
import app.coroutines2.ResizeCoroutine
import app.coroutines2.SeekCoroutine
import app.coroutines2.SetExoSourceCoroutine
import app.coroutines2.StartPlayerCoroutine
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper

// MoviePlayerProxy's commands. Each runs its body, which stands in app.coroutines2 as a coroutine
// class; the bodies read the proxy's current helper themselves (the one the proxy passes here).

@Suppress("UNCHECKED_CAST")
private suspend fun runBody(body: Function2<*, *, *>) {
    (body as suspend CoroutineScope.() -> Any?).invoke(CoroutineScope(coroutineContext))
}

suspend fun startMoviePlayer(helper: ExoPlayerHelper?) = runBody(StartPlayerCoroutine(2, null))

suspend fun endMoviePlayer(helper: ExoPlayerHelper) = runBody(EndMoviePlayer(2, null))

suspend fun ExoPlayerHelper.loadMovie(path: String) = runBody(LoadMovie(path, null))

/**
 * Both strings go to the body unchanged, in this order.
 */
suspend fun setExoSource(npkPath: String, movieName: String) = runBody(SetExoSourceCoroutine(npkPath, movieName, null))

suspend fun play(helper: ExoPlayerHelper) = runBody(PlayCoroutine(2, null))

suspend fun pause(helper: ExoPlayerHelper) = runBody(PauseCoroutine(2, null))

/**
 * positionMillis reaches the body as given; resize forwards viewMode and loadMovie forwards path
 * the same way.
 */
suspend fun seek(helper: ExoPlayerHelper, positionMillis: Int) = runBody(SeekCoroutine(positionMillis, null))

suspend fun resize(helper: ExoPlayerHelper, viewMode: Int) = runBody(ResizeCoroutine(viewMode, null))
