/*
 * Supplies values for lazy holders. Each instance is fixed to one index, and invoke computes the
 * matching value: loggers, preference files, package and browser lookups, shared singletons, or
 * Unit after a side-effect call. The work runs again on every invoke, so holders such as
 * PushPrefs.prefsLazy wrap it in LazyKt.lazy to run it once and cache the result.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.ProcessLifecycleOwner;


import app.invalidation.DispatchFunction;

import app.market.AppContext;
import app.market.LogLevel;
import app.market.Logger;
import app.market.LoggerKt;

import app.weblog.AppLogger;
import app.weblog.TtsLogObserver;
import app.weblog.WebLogQueryKt;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.List;

import kr.co.sysavan.SSGameContentProxy;
import kr.co.sysavan.SSGamePatcher;
import kr.co.sysavan.cocos2dx.common.CameraHelper;
import kr.co.sysavan.cocos2dx.common.MembershipProxy;
import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;
import kr.co.sysavan.torveno123numbers.GameActivity;
import kr.co.sysavan.ssweblog.db.WebLogDatabase;

import kotlin.Unit;

import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserSelector;
import net.openid.appauth.browser.VersionedBrowserMatcher;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class LazyInitializer implements Function0 {

    /**
     * Chooses the branch in invoke. It is fixed at construction, so each instance yields the same
     * kind of value every time.
     */
    public final int index;

    public LazyInitializer(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        LogLevel logLevel;
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                logLevel = Logger.globalLevel;
                // Cases 0, 1 and 3 differ only in the DispatchFunction id passed to loggerFor.
                return LoggerKt.loggerFor(new DispatchFunction(19));
            case 1:
                logLevel = Logger.globalLevel;
                return LoggerKt.loggerFor(new DispatchFunction(21));
            case 2:
                // Cases 2, 6, 17, 20 and the default differ only in the file name, and each opens
                // its file in MODE_PRIVATE. Index 2 is the one PushPrefs uses.
                return AppContext.getContext().getSharedPreferences("kr.co.sysavan.sspush", Context.MODE_PRIVATE);
            case 3:
                logLevel = Logger.globalLevel;
                return LoggerKt.loggerFor(new DispatchFunction(22));
            case 4:
                try {
                    // Flag 0 asks for no extra package details. The checked lookup failure is
                    // rethrown as IllegalStateException because invoke cannot declare it.
                    return AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            case 5:
                try {
                    // Blocks the calling thread until webLogQuery finishes on the IO dispatcher,
                    // so invoking this on the main thread stalls it for the whole query.
                    return BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> WebLogQueryKt.webLogQuery((Continuation) continuation));
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            case 6:
                return AppContext.getContext().getSharedPreferences("ssweblog", Context.MODE_PRIVATE);
            case 7:
                Application application = AppContext.application;
                // Each read falls back to the field's current value, so a key missing from the
                // default preferences leaves that setting unchanged. The keys map to fields
                // exactly as written: the tts key feeds logTtsEnabled.
                AppLogger.endpointUrl = AppContext.getDefaultPreferences().getString("ssweblog.api_url", AppLogger.endpointUrl);
                AppLogger.logUbidEnabled = AppContext.getDefaultPreferences().getBoolean("ssweblog.auto_log_nru_enabled", AppLogger.logUbidEnabled);
                AppLogger.logStartAppEnabled = AppContext.getDefaultPreferences().getBoolean("ssweblog.auto_log_start_app_enabled", AppLogger.logStartAppEnabled);
                // The chained assignment stores the tts flag and keeps a copy for the summary line
                // below.
                boolean isStoreLocally = AppLogger.logTtsEnabled = AppContext.getDefaultPreferences().getBoolean("ssweblog.auto_log_tts_enabled", AppLogger.logTtsEnabled);
                StringBuilder sb = new StringBuilder();
                sb.append("SSWebLog initialized.\n");
                sb.append("apiUrl : " + AppLogger.endpointUrl + " \n");
                sb.append("autoLogNRUEnabled : " + AppLogger.logUbidEnabled + " \n");
                sb.append("autoLogStartAppEnabled : " + AppLogger.logStartAppEnabled + " \n");
                sb.append("autoLogTTSEnabled : " + isStoreLocally);
                String logMessage = sb.toString();
                // The summary lists the four settings as they stand after the preference
                // overrides, one per line.
                Logger.info(AppLogger.logger, logMessage);
                // Registers TtsLogObserver on the whole-process lifecycle. addObserver must run on
                // the main thread, so index 7 has to be invoked there.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(TtsLogObserver.INSTANCE);
                return unit;
            case 8:
                // Cases 8, 9, 12, 13, 14 and 18 return what the named calls give back, unchanged.
                return WebLogDatabase.getInstance();
            case 9:
                return SSGameContentProxy.getDownloadPrefs();
            case 10:
                // Cases 10, 11, 15 and 16 exist for their side effects and return Unit.
                SSGamePatcher.onPatchComplete();
                return unit;
            case 11:
                SSGamePatcher.onEventPopupClosed(false);
                return unit;
            case 12:
                return CameraHelper.getTempCameraFolder();
            case 13:
                return MembershipProxy.dispatchLauncherEmpty();
            case 14:
                return MembershipProxy.dispatchLauncherSync();
            case 15:
                MoviePlayerProxy.reportPlaybackComplete();
                return unit;
            case 16:
                MoviePlayerProxy.reportPlayerErrorNative();
                return unit;
            case 17:
                return AppContext.getContext().getSharedPreferences("InAppReview", Context.MODE_PRIVATE);
            case 18:
                return FirebaseRemoteConfig.getInstance();
            case 19:
                logLevel = Logger.globalLevel;
                // Nothing in the tree constructs index 19, so its logger tag is not known.
                return LoggerKt.getLoggerByName("LazyInitializer");
            case 20:
                return AppContext.getContext().getSharedPreferences("pidauthstateshareprovider", Context.MODE_PRIVATE);
            case 21:
                // Preference runs by matcher first: Chrome is tried against every candidate before
                // Samsung. For example, with candidates [Samsung custom tab, Chrome custom tab],
                // Chrome is returned even though Samsung is listed first.
                List<BrowserDescriptor> candidates = BrowserSelector.getAllBrowsers(AppContext.getContext());
                List<VersionedBrowserMatcher> preferred = Arrays.asList(VersionedBrowserMatcher.CHROME_CUSTOM_TAB, VersionedBrowserMatcher.SAMSUNG_CUSTOM_TAB, VersionedBrowserMatcher.FIREFOX_CUSTOM_TAB);
                for (VersionedBrowserMatcher matcher : preferred) {
                    for (BrowserDescriptor candidate : candidates) {
                        // Package, custom-tab use, version range and signatures must all match.
                        if (matcher.matches(candidate)) {
                            return candidate;
                        }
                    }
                }
                // Used when no preferred matcher accepts any candidate. An empty candidate list
                // means no browser is available, and null is returned.
                return candidates.isEmpty() ? null : candidates.get(0);
            default:
                // Any index outside 0 to 21, including negatives, lands here.
                return AppContext.getContext().getSharedPreferences("AuthState", Context.MODE_PRIVATE);
        }
    }
}
