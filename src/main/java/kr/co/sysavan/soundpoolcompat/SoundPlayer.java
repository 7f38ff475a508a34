/*
 * Plays sound through one of two back ends, picked once in the constructor. With the flag set it
 * builds a SoundEngine and leaves soundPool null. Otherwise it builds a SoundPool and a stream
 * map, leaving engine null. stopSound routes by the same flag.
 */
package kr.co.sysavan.soundpoolcompat;

import android.media.SoundPool;
import android.util.Log;
import android.util.SparseArray;

import org.cocos2dx.lib.l_2;

public final class SoundPlayer {
    public final Object lock = new Object();
    public l_2 audioPlayer = null;
    public SparseArray activeStreams;
    public SoundEngine engine = null;
    public SoundPool soundPool = null;
    public final boolean useEngine;

    static {
        Log.isLoggable("SoundPoolCompat", 3);
    }

    public SoundPlayer(int streamCount, boolean autoReleaseOnPause, boolean preloadSilence) {
        // Fixed for the object's lifetime, so the other back end's fields stay null.
        this.useEngine = autoReleaseOnPause;
        if (autoReleaseOnPause) {
            this.engine = new SoundEngine(preloadSilence);
            return;
        }
        // Stream type 3 is AudioManager.STREAM_MUSIC; the last argument is the unused source
        // quality.
        this.soundPool = new SoundPool(streamCount, 3, 0);
        this.activeStreams = new SparseArray(256);
    }

    public final void stopSound(int streamId) {
        if (this.useEngine) {
            SoundEngine soundEngine = this.engine;
            // A released engine ignores stop requests.
            if (soundEngine.released) {
                return;
            }
            AudioEngine.nativeStop(streamId);
            synchronized (soundEngine.streams) {
                // only notify the engine about streams it still tracks
                if (soundEngine.streams.indexOfKey(streamId) >= 0) {
                    soundEngine.sendCommand(2, streamId, 1);
                }
            }
            return;
        }
        this.soundPool.stop(streamId);
    }
}
