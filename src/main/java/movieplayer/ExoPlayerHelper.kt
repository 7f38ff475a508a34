package movieplayer

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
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
class ExoPlayerHelper(activity: Activity, val playerView: MovieView) {
    val scope: CoroutineScope = MainScope()
    val player: ExoPlayer = ExoPlayer.Builder(activity).build()

    var onStateChangedToEnd: ((ExoPlayerHelper) -> Unit)? = null
    /** Called once per loaded source, when its first frame is shown. */
    var onRenderedFirstFrameOnce: ((ExoPlayerHelper) -> Unit)? = null
    var onIsPlayingChanged: ((ExoPlayerHelper, Boolean) -> Unit)? = null
    var onPlayerError: ((ExoPlayerHelper, PlaybackException) -> Unit)? = null

    private var firstFrameShown = false

    init {
        player.setVideoSurfaceView(playerView.surfaceView)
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

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                playerView.setVideoAspect(
                    if (videoSize.height == 0) 0f
                    else videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
                )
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
        0 -> MovieView.RESIZE_MODE_FILL
        2 -> MovieView.RESIZE_MODE_FIXED_WIDTH
        3 -> MovieView.RESIZE_MODE_FIXED_HEIGHT
        4 -> MovieView.RESIZE_MODE_ZOOM
        5 -> MovieView.RESIZE_MODE_FIT
        else -> return false
    }
    return true
}

/**
 * The video surface, centred in this frame and sized by [resizeMode] from the video's aspect
 * ratio (width / height; 0 while unknown, when the surface fills the frame).
 */
class MovieView(context: Context) : FrameLayout(context) {
    val surfaceView = SurfaceView(context)
    private var videoAspect = 0f

    var resizeMode = RESIZE_MODE_FIT
        set(value) {
            field = value
            requestLayout()
        }

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setVideoAspect(aspect: Float) {
        videoAspect = aspect
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = measuredWidth
        var height = measuredHeight
        if (videoAspect <= 0f || width == 0 || height == 0) return
        val fitsWider = videoAspect > width.toFloat() / height
        when (resizeMode) {
            RESIZE_MODE_FIXED_WIDTH -> height = (width / videoAspect).toInt()
            RESIZE_MODE_FIXED_HEIGHT -> width = (height * videoAspect).toInt()
            RESIZE_MODE_ZOOM -> if (fitsWider) width = (height * videoAspect).toInt() else height = (width / videoAspect).toInt()
            RESIZE_MODE_FIT -> if (fitsWider) height = (width / videoAspect).toInt() else width = (height * videoAspect).toInt()
            else -> return
        }
        surfaceView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    companion object {
        const val RESIZE_MODE_FIT = 0
        const val RESIZE_MODE_FIXED_WIDTH = 1
        const val RESIZE_MODE_FIXED_HEIGHT = 2
        const val RESIZE_MODE_FILL = 3
        const val RESIZE_MODE_ZOOM = 4
    }
}
