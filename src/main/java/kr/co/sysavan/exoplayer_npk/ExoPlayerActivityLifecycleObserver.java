/*
 * Ties the helper's player and GL surface to lifecycle callbacks. On API level 23 and below, onPause
 * pauses and onResume resumes; above 23, onStop pauses and onStart resumes. Each device therefore uses exactly one
 * pause/resume pair, and onDestroy releases the helper. pausePlayer saves the player's play-when-ready
 * flag in helper.playWhenReady, and resumePlayer reads it back. A resume only restarts playback if
 * an earlier pause recorded it as running.
 */
package kr.co.sysavan.exoplayer_npk;

import androidx.media3.exoplayer.ExoPlayer;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

final class ExoPlayerActivityLifecycleObserver implements DefaultLifecycleObserver {

    public final ExoPlayerHelper helper;

    public ExoPlayerActivityLifecycleObserver(ExoPlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // The SDK check mirrors the one in onStop and onStart. For example, on level 23 only onResume and onPause act, and
        // onStop and onStart do nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) resumePlayer();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        helper.release();
    }

    /**
     * When helper.playsInBackground is true, only the GL surface is paused and playback keeps
     * running.
     */
    public final void pausePlayer() {
        View playerView = helper.playerView.getVideoSurfaceView();
        if (playerView instanceof GLSurfaceView) ((GLSurfaceView) playerView).onPause();

        // Remember whether playback was running so it can be restored on resume.
        if (!helper.playsInBackground) {
            ExoPlayer player = helper.player;
            helper.playWhenReady = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override public final void onCreate(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) pausePlayer();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) resumePlayer();
    }

    public final void resumePlayer() {
        View playerView = helper.playerView.getVideoSurfaceView();
        if (playerView instanceof GLSurfaceView) ((GLSurfaceView) playerView).onResume();

        // A helper that plays in background was never stopped, so it is left alone. Otherwise
        // playback restarts only if it was running at the last pause.
        if (!helper.playsInBackground && helper.playWhenReady) {
            ExoPlayer player = helper.player;
            player.setPlayWhenReady(true);
        }
    }
    @Override
    public final void onPause(LifecycleOwner owner) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) pausePlayer();
    }
}
