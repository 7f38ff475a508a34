package app.weblog;

import A6.h_2;
import B6.n_2;
import B6.w_2;
import B6.z_2;
import E1.E_2;
import E1.M_2;
import app.market.AppContext;
import app.market.AppPropertyStore;
import app.market.CallbackRegistry;
import app.market.Logger;
import app.util.SessionInfo;
import P6.i;

import android.content.SharedPreferences;

import androidx.lifecycle.A_2;
import androidx.lifecycle.e_2;

import com.google.android.gms.internal.measurement.H1_2;

import d2.k_2;
import d2.m_2;
import d2.x_2;

import e2.s_2;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.ssweblog.AutoLogTTSWorker;

/**
 * Adds up foreground time between onStart and onStop in milliseconds under "tts_sum", then uploads
 * it.
 */
public final class TtsLogObserver implements e_2 {
    public static final TtsLogObserver INSTANCE = new TtsLogObserver();
    /**
     * 10 minutes, or 600 seconds.
     */
    public static final long TTS_DELAY_SECONDS = TimeUnit.MINUTES.toSeconds(10);
    public static long sessionStartMillis;

    static {
        CallbackRegistry callbackRegistry = CallbackRegistry.INSTANCE;
        E_2 callback = new E_2(23);
        CallbackRegistry.callbacks.add(callback);
    }

    @Override
    public final void f(A_2 lifecycleOwner) {
    }

    @Override
    public final void onStop(A_2 lifecycleOwner) {
        flushTts(false);
    }

    public static void flushTts(boolean sendNow) {
        AppLogger appLogger = AppLogger.INSTANCE;
        if (AppLogger.logTtsEnabled) {
            long currentTimeMillis = System.currentTimeMillis();
            long storedSum = AppLogger.getPrefs().getLong("tts_sum", 0);
            // For example, 5000 ms stored plus 3000 ms this session gives 8000.
            long ttsSum = ((currentTimeMillis - sessionStartMillis) + storedSum);
            // Moving the start forward stops the next flush from counting this interval again.
            sessionStartMillis = currentTimeMillis;
            // At 1000 ms or less nothing is saved, and since the start already moved, that time is
            // dropped.
            if (ttsSum > 1000) {
                SharedPreferences prefs = AppLogger.getPrefs();
                i.d(prefs, "<get-prefs>(...)");
                SharedPreferences.Editor edit = prefs.edit();
                // onStart compares against this time to decide whether to discard the sum.
                edit.putLong("tts_last_time", currentTimeMillis);
                edit.putLong("tts_sum", ttsSum);
                edit.apply();
                if (sendNow) {
                    sendTtsLog();
                    return;
                }
                // Schedule a delayed upload of the accumulated time
                Object defaultRequest = m2.e_2.b;
                x_2 notRequired = x_2.NOT_REQUIRED;
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                x_2 networkType = x_2.CONNECTED;
                m2.e_2 networkRequest = new m2.e_2(null);
                Set triggers = n_2.e0(linkedHashSet);
                d2.e_2 constraints = new d2.e_2(networkRequest, networkType, false, false, false, false, -1L, -1L, triggers);
                Z2.c_2 builder = new Z2.c_2(AutoLogTTSWorker.class);
                ((l2.n_2) builder.c).j = constraints;
                ((LinkedHashSet) builder.d).add("ssweblog.sendtts");
                TimeUnit timeUnit = TimeUnit.SECONDS;
                i.e(timeUnit, "timeUnit");
                ((l2.n_2) builder.c).g = timeUnit.toMillis(TTS_DELAY_SECONDS);
                // Rejects delays that would overflow when added to the current time.
                if (Long.MAX_VALUE - System.currentTimeMillis() <= ((l2.n_2) builder.c).g) {
                    throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
                }
                s_2 workManager = s_2.N(AppContext.getContext());
                // Uses the same unique name that onStart cancels, so only one pending upload
                // exists.
                m_2 policy = m_2.APPEND_OR_REPLACE;
                List requests = H1_2.j(builder.h());
                new e2.m_2(workManager, "ssweblog.sendtts", policy, requests).J();
                AppLogger.logger.debug("reserved TTS Work", null);
            }
        }
    }

    @Override
    public final void onStart(A_2 lifecycleOwner) {
        AppLogger appLogger = AppLogger.INSTANCE;
        // ubid is sent at most once, and the flag is saved after sending.
        if (AppLogger.logUbidEnabled && !AppLogger.getPrefs().getBoolean("sent_ubid", false)) {
            AppLogger.logEventNow(appLogger, "ubid", w_2.a);
            SharedPreferences prefs = AppLogger.getPrefs();
            i.d(prefs, "<get-prefs>(...)");
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("sent_ubid", true);
            edit.apply();
        }
        if (AppLogger.logStartAppEnabled) {
            AppPropertyStore appPropertyStore = AppPropertyStore.INSTANCE;
            // Only the exact value "paid" counts; a missing property defaults to "free".
            boolean equals = "paid".equals(AppPropertyStore.getProperty("paid_user", "free"));
            SessionInfo sessionInfo = AppLogger.sendLock;
            // start_app is logged only once sendLock reports 600 elapsed, and reset restarts that
            // window.
            if (sessionInfo.isElapsed(600.0f)) {
                appLogger.logEvent("start_app", new h_2("pu", equals ? "y" : "n"));
                sessionInfo.reset();
            }
        }
        if (AppLogger.logTtsEnabled) {
            // Cancel any pending upload and start a new session
            s_2 workManager = s_2.N(AppContext.getContext());
            k_2 tracer = workManager.b.m;
            String name = "CancelWorkByName_".concat("ssweblog.sendtts");
            M_2 serialExecutor = (M_2) workManager.d.b;
            i.d(serialExecutor, "getSerialTaskExecutor(...)");
            // The cancel is queued on WorkManager's serial executor.
            d2.E_2.E(tracer, name, serialExecutor, new e2.r_2(workManager, 2));
            sessionStartMillis = System.currentTimeMillis();
            long lastTime = AppLogger.getPrefs().getLong("tts_last_time", 0);
            // If the last save is more than 600000 ms old (or never happened, at 0), the stored
            // sum is cleared instead of carried over.
            if (System.currentTimeMillis() - lastTime > TimeUnit.SECONDS.toMillis(TTS_DELAY_SECONDS)) {
                resetTts();
            }
        }
    }

    public static void resetTts() {
        AppLogger appLogger = AppLogger.INSTANCE;
        SharedPreferences prefs = AppLogger.getPrefs();
        i.d(prefs, "<get-prefs>(...)");
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("tts_last_time", 0L);
        edit.putLong("tts_sum", 0L);
        edit.apply();
    }

    public static void sendTtsLog() {
        AppLogger appLogger = AppLogger.INSTANCE;
        long storedMillis = AppLogger.getPrefs().getLong("tts_sum", 0);
        if (storedMillis > 0) {
            // Integer division truncates, so 1999 ms is sent as 1 s.
            long seconds = storedMillis / 1000;
            // Totals of 86400 s (24 h) or more are dropped with a warning.
            if (seconds < TimeUnit.HOURS.toSeconds(24)) {
                Logger.info(AppLogger.logger, "logTTS: " + seconds + "s");
                AppLogger.writeEvent("tts", AppLogger.currentTimestamp(), false, z_2.x(new h_2("stime", seconds)), false);
            } else if (seconds >= TimeUnit.HOURS.toSeconds(24)) {
                Logger.warning(AppLogger.logger, "ignored logTTS. time is too large. " + seconds + "s");
            }
        }
        // The stored sum is cleared whether it was sent or not.
        resetTts();
    }
}
