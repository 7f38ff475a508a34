/*
 * Tracks foreground time for a "tts" log event. onStart marks the session start, cancels a pending
 * upload and drops a stored total saved more than ten minutes ago; onStop adds the elapsed time to
 * the total in preferences and schedules a network-bound upload ten minutes later. The exit
 * callback flushes and sends at once, and sendTtsLog writes the total in seconds and then clears
 * it. onStart also logs a one-time "ubid" event and a "start_app" event gated by sendLock.
 */
package app.weblog;

import app.market.AppConfig;
import app.market.AppContext;
import app.market.AppPropertyStore;
import app.market.Logger;
import timing.SessionInfo;

import android.content.SharedPreferences;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.ssweblog.AutoLogTTSWorker;

public final class TtsLogObserver implements DefaultLifecycleObserver {
    public static final TtsLogObserver INSTANCE = new TtsLogObserver();
    /**
     * 600 seconds: used both as the upload delay and as the age beyond which onStart discards the
     * stored total.
     */
    public static final long TTS_DELAY_SECONDS = TimeUnit.MINUTES.toSeconds(10);
    /**
     * Reset to now by onStart and by each flush that runs with logging on, so every flush adds
     * only the time since the previous mark.
     */
    public static long sessionStartMillis;

    static {
        // When the app is finished, the time so far is saved and sent at once.
        AppConfig.exitCallbacks.add((kotlin.jvm.functions.Function1<Object, Unit>) killProcess -> {
            flushTts(true);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        flushTts(false);
    }

    /**
     * Adds the time since sessionStartMillis to the stored tts_sum; e.g. stored 5000 ms plus a
     * 30000 ms session saves 35000, then either sends now or schedules the upload.
     */
    public static void flushTts(boolean sendNow) {
        AppLogger appLogger = AppLogger.INSTANCE;
        if (AppLogger.logTtsEnabled) {
            long currentTimeMillis = System.currentTimeMillis();
            long storedSum = AppLogger.getPrefs().getLong("tts_sum", 0);
            long ttsSum = ((currentTimeMillis - sessionStartMillis) + storedSum);
            sessionStartMillis = currentTimeMillis;
            // At 1000 ms or less nothing is saved, but sessionStartMillis has already moved, so
            // that elapsed time is dropped while the stored sum stays.
            if (ttsSum > 1000) {
                SharedPreferences prefs = AppLogger.getPrefs();
                Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
                SharedPreferences.Editor edit = prefs.edit();
                // onStart compares this timestamp against the ten-minute delay to decide whether
                // the total is stale.
                edit.putLong("tts_last_time", currentTimeMillis);
                edit.putLong("tts_sum", ttsSum);
                edit.apply();
                if (sendNow) {
                    sendTtsLog();
                    return;
                }
                // Schedule a delayed upload of the accumulated time, once a network is connected
                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AutoLogTTSWorker.class)
                        .setConstraints(constraints)
                        .addTag("ssweblog.sendtts")
                        .setInitialDelay(TTS_DELAY_SECONDS, TimeUnit.SECONDS)
                        .build();
                // APPEND_OR_REPLACE chains this request after unfinished work of the same name, or
                // replaces it if that work failed or was cancelled.
                WorkManager.getInstance(AppContext.getContext())
                        .enqueueUniqueWork("ssweblog.sendtts", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
                AppLogger.logger.debug("reserved TTS Work", null);
            }
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        AppLogger appLogger = AppLogger.INSTANCE;
        // The sent_ubid flag in preferences limits the ubid event to once for as long as those
        // preferences last.
        if (AppLogger.logUbidEnabled && !AppLogger.getPrefs().getBoolean("sent_ubid", false)) {
            appLogger.logEvent("ubid", MapsKt.emptyMap());
            SharedPreferences prefs = AppLogger.getPrefs();
            Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("sent_ubid", true);
            edit.apply();
        }
        if (AppLogger.logStartAppEnabled) {
            AppPropertyStore appPropertyStore = AppPropertyStore.INSTANCE;
            // "pu" is "y" only when the paid_user property is exactly "paid"; a missing property
            // defaults to "free".
            boolean equals = "paid".equals(AppPropertyStore.getProperty("paid_user", "free"));
            SessionInfo sessionInfo = AppLogger.sendLock;
            if (sessionInfo.isElapsed(600.0f)) {
                appLogger.logEvent("start_app", new Pair("pu", equals ? "y" : "n"));
                // Resetting after logging means the next start_app waits until isElapsed(600.0f)
                // holds again.
                sessionInfo.reset();
            }
        }
        if (AppLogger.logTtsEnabled) {
            // Cancel any pending upload and start a new session
            WorkManager.getInstance(AppContext.getContext()).cancelUniqueWork("ssweblog.sendtts");
            sessionStartMillis = System.currentTimeMillis();
            long lastTime = AppLogger.getPrefs().getLong("tts_last_time", 0);
            // A last save more than 600 s ago discards the total; a stored 0 from a reset or first
            // run always passes, which is harmless.
            if (System.currentTimeMillis() - lastTime > TimeUnit.SECONDS.toMillis(TTS_DELAY_SECONDS)) {
                resetTts();
            }
        }
    }

    public static void resetTts() {
        AppLogger appLogger = AppLogger.INSTANCE;
        SharedPreferences prefs = AppLogger.getPrefs();
        Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("tts_last_time", 0L);
        edit.putLong("tts_sum", 0L);
        edit.apply();
    }

    /**
     * Converts by integer division, e.g. 90500 ms gives 90 s; totals of 86400 s or more only
     * produce a warning, and resetTts clears the total either way, even when it was 0.
     */
    public static void sendTtsLog() {
        AppLogger appLogger = AppLogger.INSTANCE;
        long storedMillis = AppLogger.getPrefs().getLong("tts_sum", 0);
        if (storedMillis > 0) {
            long seconds = storedMillis / 1000;
            if (seconds < TimeUnit.HOURS.toSeconds(24)) {
                Logger.info(AppLogger.logger, "logTTS: " + seconds + "s");
                AppLogger.writeEvent("tts", AppLogger.currentTimestamp(), false, MapsKt.mapOf(new Pair("stime", seconds)), false);
            } else if (seconds >= TimeUnit.HOURS.toSeconds(24)) {
                Logger.warning(AppLogger.logger, "ignored logTTS. time is too large. " + seconds + "s");
            }
        }
        resetTts();
    }
}
