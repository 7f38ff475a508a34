/*
 * Adds the time from callback g to callback i into the tts_sum preference and reports it through a
 * deferred worker. g also sends a one-time ubid event and a throttled start_app event. It then
 * cancels any pending send work and restarts timing. Shared state is the static lastCheckTime plus
 * the tts_sum and tts_last_time preferences, so accumulateTtsTime expects g to have set
 * lastCheckTime first.
 */
package kr.co.sysavan.ssweblog;

import weblog.AppLifecycleHook;
import weblog.WebLog;

import work.ContentTriggers;
import work.WorkConstraints;

import workmanager.UniqueWorkChain;
import workmanager.WorkManagerCore;

import workspec.WorkSpecification;

import worktask.CancelUniqueWorkTask;

import android.content.SharedPreferences;
import android.os.Build;

import androidx.lifecycle.f_2;
import androidx.lifecycle.z_2;

import maps.EmptyMaps;
import maps.MapFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sscore.AppEventDispatcher;
import kr.co.sysavan.sscore.AppSettings;
import kr.co.sysavan.sscore.ApplicationHolder;
import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.Throttle;

import tuples.KeyValuePair;

import workrequest.OneTimeRequestBuilder;

public final class AutoLogManager implements f_2 {
    /**
     * Epoch millis marking the start of the interval not yet added to tts_sum. It is zero until g
     * first runs.
     */
    public static long lastCheckTime;
    public static final AutoLogManager instance = new AutoLogManager();
    /**
     * 600 seconds. It serves both as the send work's initial delay and as the staleness limit
     * checked in g.
     */
    public static final long intervalSeconds = TimeUnit.MINUTES.toSeconds(10L);

    static {
        // Runs once, when the class is first loaded.
        AppLifecycleHook observer = AppLifecycleHook.INSTANCE;
        AppEventDispatcher.listeners.add(observer);
    }

    private AutoLogManager() {}

    /**
     * Zeroing both keys makes the next sendTtsLog report nothing. It also makes g's staleness
     * check treat the stats as old.
     */
    public static void clearTtsStats() {
        SharedPreferences prefs = WebLog.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("tts_last_time", 0);
        editor.putLong("tts_sum", 0);
        editor.apply();
    }

    /**
     * forceLog true reports the sum immediately, while false defers the report to
     * AutoLogTTSWorker.
     */
    public static void accumulateTtsTime(boolean forceLog) {
        if (WebLog.ttsEnabled) {
            long now = System.currentTimeMillis();
            // Example: a stored sum of 4000 ms with lastCheckTime 10000 and now 13000 gives a time
            // of 7000, which is stored together with now.
            long time = WebLog.getPrefs().getLong("tts_sum", 0L) + (now - lastCheckTime);
            lastCheckTime = now;
            // lastCheckTime has already moved on, so a total of 1000 ms or less is dropped rather
            // than carried over.
            if (time > 1000L) {
                SharedPreferences prefs = WebLog.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("tts_last_time", now);
                editor.putLong("tts_sum", time);
                editor.apply();
                if (forceLog) {
                    sendTtsLog();
                } else {
                    // Of the constraint writes below, only the last network type, 2, survives. The
                    // content-trigger fields end with the same empty values on every level.
                    ContentTriggers none = new ContentTriggers();
                    WorkConstraints constraints = new WorkConstraints(0);
                    constraints.requiredNetworkType = 1;
                    constraints.triggerContentUpdateDelay = -1L;
                    constraints.triggerMaxContentDelay = -1L;
                    constraints.contentTriggers = new ContentTriggers();
                    constraints.requiresCharging = false;
                    int sdkInt = Build.VERSION.SDK_INT;
                    constraints.requiresDeviceIdle = false;
                    constraints.requiredNetworkType = 2;
                    constraints.requiresBatteryNotLow = false;
                    constraints.requiresStorageNotLow = false;
                    if (sdkInt >= 24) {
                        constraints.contentTriggers = none;
                        constraints.triggerContentUpdateDelay = -1L;
                        constraints.triggerMaxContentDelay = -1L;
                    }
                    OneTimeRequestBuilder workRequestBuilder = new OneTimeRequestBuilder(AutoLogTTSWorker.class);
                    ((WorkSpecification) workRequestBuilder.workSpec).constraints = constraints;
                    ((HashSet) workRequestBuilder.tags).add("ssweblog.sendtts");
                    ((WorkSpecification) workRequestBuilder.workSpec).initialDelay = TimeUnit.SECONDS.toMillis(intervalSeconds);
                    // Rejects a delay whose addition to the current time would overflow a long.
                    if (Long.MAX_VALUE - System.currentTimeMillis() <= ((WorkSpecification) workRequestBuilder.workSpec).initialDelay) {
                        throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
                    }
                    WorkManagerCore instance2 = WorkManagerCore.getInstance(ApplicationHolder.getApplication());
                    List list = Collections.singletonList(workRequestBuilder.build());
                    // Replaces any pending TTS send work under the same unique name.
                    new UniqueWorkChain(instance2, "ssweblog.sendtts", 4, list).enqueue();
                    WebLog.logger.debug("reserved TTS Work", null);
                }
            }
        }
    }

    /**
     * Reads tts_sum in milliseconds and sends it as whole seconds. The stats are cleared in every
     * case, even when nothing was sent or the value was rejected.
     */
    public static void sendTtsLog() {
        long sumMillis = WebLog.getPrefs().getLong("tts_sum", 0L);
        if (sumMillis > 0L) {
            // Integer division drops the remainder, so 7999 ms becomes 7 s.
            long sum = sumMillis / 1000;
            Logger logger = WebLog.logger;
            // A sum of 86400 s or more is only logged as a warning and never sent.
            if (sum < TimeUnit.HOURS.toSeconds(24L)) {
                Logger.info(logger, "logTTS: " + sum + "s");
                WebLog.sendLog("tts", WebLog.getLogTarget(), false, MapFactory.mapOf(new KeyValuePair("stime", sum)), false);
            } else if (sum >= TimeUnit.HOURS.toSeconds(24L)) {
                Logger.warn(logger, "ignored logTTS. time is too large. " + sum + "s");
            }
        }
        clearTtsStats();
    }

    @Override public final void a(z_2 owner) {}

    @Override public final void b(z_2 owner) {}

    @Override public final void d(z_2 owner) {}

    @Override public final void f(z_2 owner) {}

    @Override
    public final void g(z_2 owner) {
        WebLog webLog = WebLog.INSTANCE;
        // sent_ubid stays true after the first send, so ubid goes out only once.
        if (WebLog.ubidEnabled) {
            SharedPreferences prefs = WebLog.getPrefs();
            if (!prefs.getBoolean("sent_ubid", false)) {
                WebLog.logEventDefault(webLog, "ubid", EmptyMaps.INSTANCE);
                SharedPreferences prefs2 = WebLog.getPrefs();
                SharedPreferences.Editor editor = prefs2.edit();
                editor.putBoolean("sent_ubid", true);
                editor.apply();
            }
        }

        if (WebLog.startAppEnabled) {
            // Any paid_user value other than "paid", including the default "free", is reported as
            // pu=n.
            boolean paidUser = "paid".equals(AppSettings.getString("paid_user", "free"));
            Throttle throttle = WebLog.startAppThrottle;
            // mark is called only after a send, so the throttle window counts from the last
            // start_app event actually sent.
            if (throttle.hasElapsed(600.0f)) {
                webLog.logEvent("start_app", new KeyValuePair("pu", paidUser ? "y" : "n"));
                throttle.mark();
            }
        }

        if (WebLog.ttsEnabled) {
            // Cancel the pending TTS send work; time is measured again from now on.
            WorkManagerCore workManager = WorkManagerCore.getInstance(ApplicationHolder.getApplication());
            CancelUniqueWorkTask cancelTask = new CancelUniqueWorkTask(workManager, "ssweblog.sendtts", true);
            workManager.taskExecutor.execute(cancelTask);
            // Timing restarts here, so time before g is never counted.
            lastCheckTime = System.currentTimeMillis();
            // Example: a tts_last_time 20 minutes ago clears the sum. One 5 minutes ago keeps it,
            // so the next i adds to it and the cancelled send is scheduled again.
            if (System.currentTimeMillis() - WebLog.getPrefs().getLong("tts_last_time", 0L) > TimeUnit.SECONDS.toMillis(intervalSeconds)) clearTtsStats();
        }
    }

    @Override
    public final void i(z_2 owner) {
        // The send is never forced here. Reporting waits for AutoLogTTSWorker, which g cancels if
        // it runs within the delay.
        accumulateTtsTime(false);
    }
}
