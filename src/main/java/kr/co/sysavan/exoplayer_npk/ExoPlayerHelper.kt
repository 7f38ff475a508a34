package kr.co.sysavan.exoplayer_npk

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kr.co.sysavan.android_npk2.NpkHelper

/**
 * The media3 ExoPlayer behind MoviePlayerProxy, rendering into [playerView]. Besides what media3
 * reads (assets, files, http), it plays entries of NPK packs, addressed as
 * npk:<absolute path>?entity=<name>. All calls and callbacks happen on the main thread; [scope]
 * lives until [release]. The activity's lifecycle pauses and resumes the player
 * (ExoPlayerActivityLifecycleObserver) and releases it when the activity is destroyed.
 */
class ExoPlayerHelper(activity: Activity, @JvmField val playerView: PlayerView) {
    @JvmField val scope: CoroutineScope = MainScope()
    @JvmField val player: ExoPlayer = ExoPlayer.Builder(activity)
        .setMediaSourceFactory(DefaultMediaSourceFactory(NpkDataSource.Factory(activity)))
        .build()

    /** When true, an activity stop pauses only the view's GL surface and playback goes on. */
    @JvmField var playsInBackground = false
    /** The player's play-when-ready flag at the last lifecycle pause, restored on resume. */
    @JvmField var playWhenReady = false

    var onStateChangedToEnd: ((ExoPlayerHelper) -> Unit)? = null
    /** Called once per loaded source, when its first frame is shown. */
    var onRenderedFirstFrameOnce: ((ExoPlayerHelper) -> Unit)? = null
    var onIsPlayingChanged: ((ExoPlayerHelper, Boolean) -> Unit)? = null
    var onPlayerError: ((ExoPlayerHelper, PlaybackException) -> Unit)? = null

    private var firstFrameShown = false
    private val lifecycleOwner = activity as? LifecycleOwner
    private val lifecycleObserver = ExoPlayerActivityLifecycleObserver(this)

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
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    fun load(uri: Uri) = setSource(uri)

    /** Makes [uri] the only item and prepares it; playback waits for play. */
    fun setSource(uri: Uri) {
        firstFrameShown = false
        player.setMediaItem(MediaItem.fromUri(uri))
        player.playWhenReady = false
        player.prepare()
    }

    fun release() {
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        scope.cancel()
        player.release()
    }
}

/**
 * Reads an entry of an NPK pack (npk:<absolute path>?entity=<name>) through NpkHelper; other URIs
 * go to media3's DefaultDataSource.
 */
private class NpkDataSource(private val other: DataSource) : BaseDataSource(false) {

    class Factory(private val context: Context) : DataSource.Factory {
        override fun createDataSource(): DataSource = NpkDataSource(DefaultDataSource.Factory(context).createDataSource())
    }

    private var entry: NpkHelper.NPKEntry? = null
    private var uri: Uri? = null
    private var position = 0
    private var remaining = 0L
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        if (dataSpec.uri.scheme != "npk") {
            return other.open(dataSpec)
        }
        transferInitializing(dataSpec)
        // The packs here carry no key; the four key words are 0.
        val found = NpkHelper.openEntry(dataSpec.uri.path, dataSpec.uri.getQueryParameter("entity"), 0, 0, 0, 0)
            ?: throw DataSourceException("no NPK entry: ${dataSpec.uri}", PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)
        val size = found.size.toLong()
        if (dataSpec.position > size) throw DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE)
        entry = found
        position = dataSpec.position.toInt()
        remaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length else size - position
        opened = true
        transferStarted(dataSpec)
        return remaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val current = entry ?: return other.read(buffer, offset, length)
        if (length == 0) return 0
        if (remaining == 0L) return C.RESULT_END_OF_INPUT
        val chunk = ByteArray(minOf(length.toLong(), remaining).toInt())
        val read = current.read(chunk, position, chunk.size)
        if (read <= 0) return C.RESULT_END_OF_INPUT
        System.arraycopy(chunk, 0, buffer, offset, read)
        position += read
        remaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        uri = null
        if (entry == null) {
            other.close()
            return
        }
        entry = null
        if (opened) {
            opened = false
            transferEnded()
        }
    }
}
