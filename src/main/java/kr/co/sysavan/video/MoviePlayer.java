/*
 * Wraps one MediaPlayer at a time that plays a video path onto a SurfaceView, and reports prepare,
 * size, progress, completion and error events to one MoviePlayerListener. setDataSource builds a
 * fresh player, and preparation starts only once a player with a source and a ready surface both
 * exist, whichever of setDataSource, setSurfaceView or surfaceCreated comes last. play, pause and
 * seekTo called before preparation are queued and replayed in call order on the main thread right
 * after onPrepared2. While playing, a timer reports progress every 500 ms, and most callbacks
 * compare their player with the current one so events from a replaced player are dropped.
 */
package kr.co.sysavan.video;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MoviePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    private volatile MediaPlayer mediaPlayer = null;
    private SurfaceView surfaceView = null;

    /**
     * Readiness flags are read from both MediaPlayer callback threads and the main thread; all are
     * reset by releasePlayer except surfaceReady, which follows the surface.
     */
    private volatile boolean surfaceReady = false;
    private volatile boolean preparing = false;
    private volatile boolean prepared = false;
    private volatile boolean renderStarted = false;

    /**
     * Requests made before prepared; they are run and cleared in onPrepared and dropped by
     * releasePlayer.
     */
    private ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();

    /**
     * Shared by every instance and created by the first constructor, so posted work always runs on
     * the main looper.
     */
    private static Handler mainHandler;
    /**
     * Replaced on each play(), and cancelled and set to null by pause() and releasePlayer().
     */
    private Timer progressTimer = new Timer();

    /**
     * Snapshot given to the listener; one object per player is updated in place, and playerHash
     * matches the value setDataSource returned for that player.
     */
    public static class MediaState {
        public int playerHash = 0;
        public int position = 0;
        public int duration = 0;
        public boolean playing = false;
    }

    private MediaState mediaState;

    public MoviePlayer() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * An exception from isPlaying is logged and leaves playing at its old value, while position
     * and duration are already updated.
     */
    private void updateMediaState() {
        if (mediaState != null && mediaPlayer != null) {
            mediaState.position = mediaPlayer.getCurrentPosition();
            mediaState.duration = mediaPlayer.getDuration();
            try {
                mediaState.playing = mediaPlayer.isPlaying();
            } catch (Exception err) {
                Log.e("SSMoviePlayer", "", err);
            }
        }
    }

    private void notifyProgress() {
        updateMediaState();
        if (listener != null && mediaState != null)
            listener.onProgress(this, mediaState);
    }

    public interface MoviePlayerListener {
        public abstract void onPrepared2(MoviePlayer mp, MediaState state);

        public abstract void onVideoSizeChanged2(MoviePlayer mp, MediaState state, int w, int h);

        public abstract void onCompletion2(MoviePlayer mp, MediaState p);

        public abstract void onError2(MoviePlayer mp, MediaState p, int what, int extra);

        public abstract void onProgress(MoviePlayer mp, MediaState p);
    }

    private MoviePlayerListener listener = null;


    /**
     * Resets everything tied to the current player, so a later createMediaPlayer starts from a
     * clean state with no queued actions and no timer.
     */
    private void releasePlayer() {

        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = null;

        if (mediaPlayer != null) {
            Log.i("SSMoviePlayer", String.format(Locale.US, "removeMediaPlayer() hash: %d", mediaPlayer.hashCode()));

            // stop() throws IllegalStateException in states that do not allow it, such as before
            // preparation; that is logged and the release still goes ahead.
            try {
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.stop();
            } catch (IllegalStateException err) {
                Log.e("SSMoviePlayer", "", err);
            }
            mediaPlayer.release();
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer = null;
        }
        mediaState = null;
        pendingActions.clear();
        preparing = false;
        prepared = false;
        renderStarted = false;
    }

    /**
     * Always releases the previous player first, so at most one player exists; the player's hash
     * code is returned as its id.
     */
    private int createMediaPlayer() {
        releasePlayer();

        mediaPlayer = new MediaPlayer();
        mediaState = new MediaState();
        mediaState.playerHash = mediaPlayer.hashCode();
        Log.i("SSMoviePlayer", String.format(Locale.US, "createMediaPlayer hash : %d", mediaPlayer.hashCode()));
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        return mediaState.playerHash;
    }

    /**
     * The preparing flag makes prepareAsync run at most once per player; surfaceReady is only set
     * after a surface view has been given, which display binding needs.
     */
    private void startPreparing() {
        if (mediaPlayer != null && surfaceReady && !preparing) {
            preparing = true;
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Returns the new player's id, or 0 if setting the source failed; in that case the new player
     * stays, with no source.
     */
    public int setDataSource(String path) {
        int hash = createMediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            startPreparing();
        } catch (Exception e) {
            e.printStackTrace();
            hash = 0;
        }
        return hash;
    }

    public MediaState getMediaState() {
        return mediaState;
    }

    /**
     * The queued action calls seekTo again; by then prepared is true, so it takes the direct path.
     */
    public void seekTo(final int position) {
        if (prepared) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.seekTo(position);
                } catch (Exception err) {
                    Log.e("SSMoviePlayer", "", err);
                }
            }
        } else {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    seekTo(position);
                }
            });
        }
    }

    /**
     * The callback moves from the old view to the new one; the surface is checked right away
     * because surfaceCreated may already have fired before this callback was added.
     */
    public void setSurfaceView(SurfaceView sv) {
        if (this.surfaceView != null) {
            this.surfaceView.getHolder().removeCallback(this);
            this.surfaceView = null;
        }
        this.surfaceView = sv;
        if (sv != null) {
            SurfaceHolder holder = sv.getHolder();
            holder.addCallback(this);
            // Older platforms need the push-buffers surface type set explicitly; from Honeycomb on
            // it is set automatically.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            Surface surface = holder.getSurface();
            surfaceReady = surface != null && surface.isValid();
            startPreparing();
        }
    }

    public void setListener(MoviePlayerListener l) {
        listener = l;
    }

    public void release() {
        releasePlayer();
    }

    /**
     * The timer is stopped only when the player was actually playing, but the listener gets a
     * progress update either way.
     */
    public void pause() {
        if (prepared) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                } catch (Exception err) {
                    Log.e("SSMoviePlayer", "", err);
                }
                if (progressTimer != null)
                    progressTimer.cancel();
                progressTimer = null;
            }
            notifyProgress();
        } else {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    pause();
                }
            });
        }
    }

    /**
     * Any earlier timer is cancelled so only one runs; it first fires after 500 ms, and its ticks
     * are posted to the main looper because Timer runs on its own thread.
     */
    public void play() {
        if (prepared) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.start();
                } catch (Exception err) {
                    Log.e("SSMoviePlayer", "", err);
                }
            }
            notifyProgress();
            if (progressTimer != null)
                progressTimer.cancel();
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress();
                        }
                    });
                }
            }, 500, 500);

            // If playback has not really started rendering after 4 seconds, treat the movie as finished.
            final MediaPlayer player = this.mediaPlayer;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The captured player must still be current, so a setDataSource or release
                    // within those 4000 ms cancels the check; otherwise a player still under 700
                    // ms with no render-start info is paused and completed.
                    if (player == mediaPlayer) {
                        if (player.isPlaying() && player.getCurrentPosition() < 700 && !renderStarted) {
                            Log.e("SSMoviePlayer", "MediaPlayer Bug!!! Skip Movie");
                            try {
                                pause();
                                onCompletion(player);
                            } catch (Exception err) {
                                Log.e("SSMoviePlayer", "", err);
                            }
                        }
                    }
                }
            }, 4000);
        } else {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        releasePlayer();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Also called directly by the 4-second check in play(); only the current player reaches the
     * listener.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        Log.i("SSMoviePlayer", String.format(Locale.US, "onCompletion() hash: %d", player.hashCode()));
        if (player == mediaPlayer) {
            updateMediaState();
            if (listener != null)
                listener.onCompletion2(MoviePlayer.this, mediaState);
        }
    }

    /**
     * Returning true marks every error as handled, so MediaPlayer does not follow it with
     * onCompletion. Errors with what -38 are dropped without reaching the listener, and the rest
     * are posted to the main thread and checked against the current player again.
     */
    @Override
    public boolean onError(final MediaPlayer player, final int what, final int extra) {
        Log.e("SSMoviePlayer", String.format(Locale.US, "onError(%d,%d)", what, extra));

        if (player == mediaPlayer) {
            if (what == -38) {
                return true;
            }
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (player == mediaPlayer) {
                            listener.onError2(MoviePlayer.this, mediaState, what, extra);
                        }
                    }
                });
            }
        }

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("SSMoviePlayer", String.format(Locale.US, "onInfo(%d,%d)", what, extra));

        // On models whose name starts with "LG", this info pair pauses playback on the main thread
        // and is reported to the listener as an error with the same two codes.
        if (android.os.Build.MODEL.startsWith("LG")) {
            if (what == 1 && extra == 9210) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pause();
                        if (listener != null) {
                            listener.onError2(MoviePlayer.this, mediaState, 1, 9210);
                        }
                    }
                });
            }
        }

        // renderStarted is what the 4-second check in play() looks for.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (mp == mediaPlayer) {
                renderStarted = true;
            }
        }
        return false;
    }

    @Override
    public void onPrepared(final MediaPlayer player) {
        Log.i("SSMoviePlayer", String.format("onPrepared()"));
        if (player == mediaPlayer) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player == mediaPlayer) {
                        prepared = true;
                        updateMediaState();
                        if (listener != null && mediaState != null)
                            listener.onPrepared2(MoviePlayer.this, mediaState);
                        ArrayList<Runnable> actions = new ArrayList<Runnable>(pendingActions);
                        pendingActions.clear();
                        for (Runnable action : actions) {
                            action.run();
                        }
                    }
                }
            });
        }
    }

    /**
     * Has no current-player check; it posts a progress update for whatever player finished
     * seeking.
     */
    @Override
    public void onSeekComplete(MediaPlayer player) {
        Log.i("SSMoviePlayer", "onSeekComplete " + player.hashCode() + " " + player.getCurrentPosition());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyProgress();
            }
        });
    }

    /**
     * Reported on the MediaPlayer callback thread with mediaState as last updated, not refreshed
     * here.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int w, final int h) {
        Log.d("SSMoviePlayer", String.format(Locale.US, "onVideoSizeChanged(%d,%d)", w, h));
        if (mp == mediaPlayer) {
            if (listener != null)
                listener.onVideoSizeChanged2(MoviePlayer.this, mediaState, w, h);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        Log.i("SSMoviePlayer", String.format(Locale.US, "surfaceChanged(%d,%d,%d)", i, i2, i3));
    }

    /**
     * Preparation is posted to the main thread, where the other startPreparing calls also run.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("SSMoviePlayer", "surfaceCreated()");

        Surface surface = holder.getSurface();
        if (surface == null) {
            Log.e("SSMoviePlayer", "surfaceCreated() - holder.getSurface() returned null.");
            return;
        }

        // Below API 14 an invalid surface is still used; from API 14 on it is skipped.
        boolean skipIfInvalid = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        boolean invalidSurface = !surface.isValid();

        Log.i("SSMoviePlayer", "surfaceCreated() - invalidSurface = " + invalidSurface);

        if (invalidSurface && skipIfInvalid) {
            return;
        }

        surfaceReady = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startPreparing();
            }
        });
    }

    /**
     * Only clears the flag; a player already preparing or playing is left alone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("SSMoviePlayer", "surfaceDestoryed()");
        surfaceReady = false;
    }

}
