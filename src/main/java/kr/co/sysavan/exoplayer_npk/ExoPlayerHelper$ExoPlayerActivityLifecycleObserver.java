/*
 * Ties the helper's player and GL surface to lifecycle callbacks. On API level 23 and below, i
 * pauses and a resumes; above 23, f pauses and g resumes. Each device therefore uses exactly one
 * pause/resume pair, and b releases the helper. pausePlayer saves the player's play-when-ready
 * flag in helper.playWhenReady, and resumePlayer reads it back. A resume only restarts playback if
 * an earlier pause recorded it as running.
 */
package kr.co.sysavan.exoplayer_npk;

import playback.VideoPlayer;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.z_2;

final class ExoPlayerHelper$ExoPlayerActivityLifecycleObserver implements androidx.lifecycle.f_2 {

    public final ExoPlayerHelper helper;

    public ExoPlayerHelper$ExoPlayerActivityLifecycleObserver(ExoPlayerHelper helper2) {
        helper = helper2;
    }

    @Override
    public final void a(z_2 owner) {
        // The SDK check mirrors the one in f and g. For example, on level 23 only a and i act, and
        // f and g do nothing.
        if (Build.VERSION.SDK_INT <= 23) resumePlayer();
    }

    @Override
    public final void b(z_2 owner) {
        helper.release();
    }

    /**
     * When helper.playsInBackground is true, only the GL surface is paused and playback keeps
     * running.
     */
    public final void pausePlayer() {
        View playerView = helper.playerView.surfaceView;
        if (playerView instanceof GLSurfaceView) ((GLSurfaceView) playerView).onPause();

        // Remember whether playback was running so it can be restored on resume.
        if (!helper.playsInBackground) {
            VideoPlayer player = helper.player;
            helper.playWhenReady = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override public final void d(z_2 owner) {}

    @Override
    public final void f(z_2 owner) {
        if (Build.VERSION.SDK_INT > 23) pausePlayer();
    }

    @Override
    public final void g(z_2 owner) {
        if (Build.VERSION.SDK_INT > 23) resumePlayer();
    }

    public final void resumePlayer() {
        View playerView = helper.playerView.surfaceView;
        if (playerView instanceof GLSurfaceView) ((GLSurfaceView) playerView).onResume();

        // A helper that plays in background was never stopped, so it is left alone. Otherwise
        // playback restarts only if it was running at the last pause.
        if (!helper.playsInBackground && helper.playWhenReady) {
            VideoPlayer player = helper.player;
            player.setPlayWhenReady(true);
        }
    }
    @Override
    public final void i(z_2 owner) {
        if (Build.VERSION.SDK_INT <= 23) pausePlayer();
    }
}
