/*
 * Connects native engine code to a Media3 player view. The native side calls the @JvmStatic entry
 * points, which launch player work on the current activity's lifecycle scope. Player callbacks
 * come back as native notifications, which are queued on SharedGLQueue with values captured
 * beforehand. setPlaceHolder must run before createExoPlayer, and createExoPlayer must run before
 * the controls that use exoPlayerHelper!!. The view mode is remembered across players and applied
 * again to each new one.
 */
package kr.co.sysavan.cocos2dx.common

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import coroutines.launchTask
import androidx.media3.common.PlaybackException
import app.market.LoggerKt
import app.market.e
import app.market.v
import androidx.media3.ui.PlayerView
import movieplayer.endMoviePlayer
import movieplayer.loadMovie
import movieplayer.pause
import movieplayer.play
import movieplayer.resize
import movieplayer.seek
import movieplayer.setExoSource
import movieplayer.startMoviePlayer
import kotlinx.coroutines.launch
import kr.co.sysavan.ssgamelib.SharedGLQueue
import app.market.Logger
import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper
import org.cocos2dx.lib.Cocos2dxActivity
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object MoviePlayerProxy {
    const val VIEWMODE_SCALE_FIT_XY = 0
    const val VIEWMODE_SCALE_ORIGINAL = 1
    const val VIEWMODE_SCALE_FIT_WIDTH = 2
    const val VIEWMODE_SCALE_FIT_HEIGHT = 3
    const val VIEWMODE_SCALE_FULL_CROP = 4
    const val VIEWMODE_SCALE_FULL_INSIDE = 5
    const val VIEWMODE_CUSTOM = 65535

    /**
     * This holds the last requested mode even while no player exists, so createExoPlayer can apply
     * it to the next player.
     */
    private var viewModeScale = VIEWMODE_SCALE_FIT_XY
    /**
     * Held weakly so this object does not keep the view alive. createExoPlayer needs get() to
     * return a non-null view, or it throws.
     */
    @JvmField var placeHolder: WeakReference<ViewGroup?> = WeakReference(null)
    @JvmField var exoPlayerHelper: ExoPlayerHelper? = null

    @JvmField val logger: Logger = LoggerKt.loggerFor {}

    /**
     * Any previous helper is released first, so at most one player exists at a time.
     */
    fun createExoPlayer() {
        if (exoPlayerHelper != null) {
            exoPlayerHelper!!.release()
            exoPlayerHelper = null
        }

        // The first run block ends in an assignment, so it yields Unit. The chained run then calls
        // setViewMode only after exoPlayerHelper is set, which setViewMode needs before it will
        // resize.
        placeHolder.get()!!.run {
            removeAllViews()
            val videoView = PlayerView(context)
            // The video view fills the placeholder in both directions.
            addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            exoPlayerHelper = ExoPlayerHelper(Cocos2dxActivity.getActivity()!!, videoView).apply {
                onStateChangedToEnd = { p -> reportStateChangedToEnd(p) }
                onRenderedFirstFrameOnce = { p -> reportFirstFrame(p) }
                onIsPlayingChanged = { p, b -> reportPlayingChanged(p, b) }
                onPlayerError = { p, e -> reportPlayerError(p, e) }
                // Without force, notifyPlayingInfo reports only while the player is playing.
                scope.launchTask {
                    notifyPlayingInfo()
                }
            }
        }.run {
            setViewMode(viewModeScale)
        }
    }

    /**
     * Position and duration are read here and handed to the GL thread as captured Int values. This
     * way the native side sees the numbers from the moment the first frame was drawn.
     */
    private fun reportFirstFrame(helper: ExoPlayerHelper) {
        val player = helper.player
        val position = player.currentPosition.toInt()
        val duration = player.duration.toInt()
        logger.v("onRenderedFirstFrameOnce: ${position} / $duration")
        SharedGLQueue.enqueue {
            reportPrepareComplete(position, duration)
        }
    }

    private fun reportPlayerError(helper: ExoPlayerHelper, e: PlaybackException) {
        logger.e("onPlayerError", e)
        SharedGLQueue.enqueue { reportPlayerErrorNative() }
    }

    @JvmStatic
    fun reportPlayerErrorNative() {
        nativeNotifyOnMoviePlayerError()
    }

    private fun reportStateChangedToEnd(helper: ExoPlayerHelper) {
        SharedGLQueue.enqueue { reportPlaybackComplete() }
    }

    @JvmStatic
    fun reportPlaybackComplete() {
        logger.v("onStateChangedToEnd")
        nativeNotifyOnMoviePlayerComplete()
    }

    /**
     * The flag is true only when the first frame is at position 0. For example, a first frame at
     * 1500 ms reports false, 1500 and the duration.
     */
    private fun reportPrepareComplete(position: Int, duration: Int) {
        nativeNotifyOnPrepareComplete(position == 0, position, duration)
    }

    /**
     * Force is passed so a change to paused is still reported; without it, notifyPlayingInfo would
     * skip the update because isPlaying is false.
     */
    private fun reportPlayingChanged(helper: ExoPlayerHelper, play: Boolean) {
        logger.v("onIsPlayingChanged: $play")
        notifyPlayingInfo(true)
    }

    /**
     * This does nothing when no helper exists. The values are read before enqueueing, so the GL
     * thread gets a consistent snapshot.
     */
    private fun notifyPlayingInfo(force: Boolean = false) {
        exoPlayerHelper?.run {
            val pi = player
            if (force || pi.isPlaying) {
                val isPlaying = pi.isPlaying
                val position = pi.currentPosition.toInt()
                val duration = pi.duration.toInt()
                SharedGLQueue.enqueue {
                    nativeNotifyOnPlayingInfo(isPlaying, position, duration)
                }
            }
        }
    }

    @JvmStatic
    fun setPlaceHolder(phHolder: ViewGroup?) {
        placeHolder = WeakReference(phHolder)
    }

    /**
     * This is null when there is no current activity, and then the control entry points below do
     * nothing.
     */
    private val mainScope: LifecycleCoroutineScope?
        get() = Cocos2dxActivity.getActivity()?.lifecycleScope

    /**
     * The !! is evaluated inside the coroutine, so a missing player throws there and not in the
     * native caller.
     */
    @JvmStatic
    fun loadMovie(path: String) {
        mainScope?.launch {
            exoPlayerHelper!!.loadMovie(path)
        }
    }

    @JvmStatic
    fun loadMovieNPK(npkPath: String, movieName: String, imgName: String) {
        mainScope?.run {
            launch {
                setExoSource(npkPath, movieName)
            }
        }
    }

    @JvmStatic
    fun play() {
        mainScope?.run({
            launch {
                play(exoPlayerHelper!!)
            }
        })
    }

    @JvmStatic
    fun startMoviePlayer() {
        mainScope?.launch {
            startMoviePlayer(exoPlayerHelper)
        }
    }

    @JvmStatic
    fun pause() {
        mainScope?.run {
            launch {
                pause(exoPlayerHelper!!)
            }
        }
    }

    @JvmStatic
    fun seek(pos: Int) {
        mainScope?.run {
            launch {
                seek(exoPlayerHelper!!, pos)
            }
        }
    }

    /**
     * The mode is stored first so that it survives until a player exists; the resize runs only
     * when a helper is present.
     */
    @JvmStatic
    fun setViewMode(param: Int) {
        viewModeScale = param
        exoPlayerHelper?.run {
            scope?.launch {
                resize(exoPlayerHelper!!, param)
            }
        }
    }

    @JvmStatic
    fun endMoviePlayer() {
        mainScope?.run {
            launch {
                endMoviePlayer(exoPlayerHelper!!)
            }
        }
    }

    /**
     * Both callers pass the current position in milliseconds as the second argument.
     */
    external fun nativeNotifyOnPrepareComplete(
        result: Boolean,
        playerState: Int,
        duration: Int
    )

    external fun nativeNotifyOnPlayingInfo(
        isPlaying: Boolean,
        playerState: Int,
        duration: Int
    )

    external fun nativeNotifyOnMoviePlayerError()
    external fun nativeNotifyOnMoviePlayerComplete()
    external fun nativeNotifyOnScreenShotReceived(data: ByteArray?)

}
