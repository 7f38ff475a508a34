package movieplayer

import android.app.Activity
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The media3 ExoPlayer behind MoviePlayerProxy, rendering into [playerView]. All calls and
 * callbacks happen on the main thread; [scope] lives until [release].
 */
class ExoPlayerHelper(activity: Activity, val playerView: PlayerView) {
    val scope: CoroutineScope = MainScope()
    val player: ExoPlayer = ExoPlayer.Builder(activity).build()

    var onStateChangedToEnd: ((ExoPlayerHelper) -> Unit)? = null
    /** Called once per loaded source, when its first frame is shown. */
    var onRenderedFirstFrameOnce: ((ExoPlayerHelper) -> Unit)? = null
    var onIsPlayingChanged: ((ExoPlayerHelper, Boolean) -> Unit)? = null
    var onPlayerError: ((ExoPlayerHelper, PlaybackException) -> Unit)? = null

    private var firstFrameShown = false

    init {
        playerView.useController = false
        playerView.player = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) onStateChangedToEnd?.invoke(this@ExoPlayerHelper)
            }

            override fun onRenderedFirstFrame() {
                if (!firstFrameShown) {
                    firstFrameShown = true
                    onRenderedFirstFrameOnce?.invoke(this@ExoPlayerHelper)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                onIsPlayingChanged?.invoke(this@ExoPlayerHelper, isPlaying)
            }

            override fun onPlayerError(error: PlaybackException) {
                onPlayerError?.invoke(this@ExoPlayerHelper, error)
            }
        })
    }

    /**
     * http(s) paths play as given. Any other path names an APK asset: a leading "assets/" and
     * leading '/' are dropped, so "assets/movie/a.mp4" plays file:///android_asset/movie/a.mp4.
     */
    fun loadMovie(path: String) {
        val uri = if (path.startsWith("http://") || path.startsWith("https://")) {
            Uri.parse(path)
        } else {
            Uri.parse("file:///android_asset/" + path.removePrefix("assets/").trimStart('/'))
        }
        setSource(uri)
    }

    fun setSource(uri: Uri) {
        firstFrameShown = false
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
    }

    fun release() {
        scope.cancel()
        player.release()
    }
}

/** Runs block every [periodMillis] while the scope is active. */
fun CoroutineScope.launchTask(periodMillis: Long = 100L, block: suspend () -> Unit) = launch {
    while (isActive) {
        block()
        delay(periodMillis)
    }
}

fun play(helper: ExoPlayerHelper) = helper.player.play()

fun pause(helper: ExoPlayerHelper) = helper.player.pause()

fun seek(helper: ExoPlayerHelper, positionMillis: Int) = helper.player.seekTo(positionMillis.toLong())

/**
 * Engine view modes to resize modes: 0 stretches (fit XY), 2 fits the width, 3 the height,
 * 4 crops to fill, 5 fits inside. Other modes leave the view as it is and return false.
 */
fun resize(helper: ExoPlayerHelper, viewMode: Int): Boolean {
    helper.playerView.resizeMode = when (viewMode and 0xff) {
        0 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        2 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        3 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        4 -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        5 -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        else -> return false
    }
    return true
}
