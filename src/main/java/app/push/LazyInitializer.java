package app.push;

import android.app.Application;

import androidx.lifecycle.P_2;

import app.format.HexFormatter;

import app.invalidation.DispatchFunction;

import app.market.AppContext;
import app.market.LogLevel;
import app.market.Logger;
import app.market.LoggerKt;

import app.weblog.AppLogger;
import app.weblog.TtsLogObserver;
import app.weblog.WebLogQuery;

import app.weblogmodel.WebLogSnapshot;

import com.google.android.gms.internal.measurement.E1_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.sysavan.SSGameContentProxy;
import kr.co.sysavan.SSGamePatcher;
import kr.co.sysavan.cocos2dx.common.CameraHelper;
import kr.co.sysavan.cocos2dx.common.MembershipProxy;
import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;
import kr.co.sysavan.torveno123numbers.GameActivity;
import kr.co.sysavan.sspush.SSLocalPush;
import kr.co.sysavan.sspush.SSPush_FCM;
import kr.co.sysavan.ssweblog.db.WebLogDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import z5.u0_2;

/**
 * One class backs many lazy values, and index selects which value invoke builds. Any index without
 * its own case, including negatives and 22 or more, returns the "AuthState" preferences.
 */
public final class LazyInitializer implements Function0 {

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
                A6.k_2 localPushLazy = SSLocalPush.instanceLazy;
                logLevel = Logger.globalLevel;
                return LoggerKt.loggerFor(new DispatchFunction(19));
            case 1:
                logLevel = Logger.globalLevel;
                return LoggerKt.loggerFor(new DispatchFunction(21));
            case 2:
                // Mode 0 is Context.MODE_PRIVATE. The same mode is used for every preferences file
                // opened here.
                return AppContext.getContext().getSharedPreferences("kr.co.sysavan.sspush", 0);
            case 3:
                A6.k_2 fcmLazy = SSPush_FCM.instanceLazy;
                logLevel = Logger.globalLevel;
                return LoggerKt.loggerFor(new DispatchFunction(22));
            case 4:
                return E1_2.m(AppContext.getContext()).versionName;
            case 5:
                h7.e_2 dispatcher = a7.O_2.a;
                return (WebLogSnapshot) a7.E_2.A(h7.d_2.c, new WebLogQuery(2, null));
            case 6:
                return AppContext.getContext().getSharedPreferences("ssweblog", 0);
            case 7:
                Application application = AppContext.application;
                // Each read falls back to the field's current value, so a key missing from the
                // default preferences leaves that setting unchanged. The keys map to fields
                // exactly as written: the tts key feeds storeLocally.
                AppLogger.endpointUrl = AppContext.getDefaultPreferences().getString("ssweblog.api_url", AppLogger.endpointUrl);
                AppLogger.sendToServer = AppContext.getDefaultPreferences().getBoolean("ssweblog.auto_log_nru_enabled", AppLogger.sendToServer);
                AppLogger.printLogs = AppContext.getDefaultPreferences().getBoolean("ssweblog.auto_log_start_app_enabled", AppLogger.printLogs);
                boolean isStoreLocally = AppLogger.storeLocally = AppContext.getDefaultPreferences().getBoolean("ssweblog.auto_log_tts_enabled", AppLogger.storeLocally);
                // The summary shows the values after all four preference reads, so it reflects
                // what was actually applied.
                StringBuilder sb = new StringBuilder();
                sb.append("SSWebLog initialized.\n");
                sb.append("apiUrl : " + AppLogger.endpointUrl + " \n");
                sb.append("autoLogNRUEnabled : " + AppLogger.sendToServer + " \n");
                sb.append("autoLogStartAppEnabled : " + AppLogger.printLogs + " \n");
                sb.append("autoLogTTSEnabled : " + isStoreLocally);
                String logMessage = sb.toString();
                Logger.info(AppLogger.logger, logMessage);
                P_2.i_2.f.a(TtsLogObserver.INSTANCE);
                // This case runs only for its side effects. The unit value it returns carries no
                // data.
                return unit;
            case 8:
                A6.k_2 databaseLazy = WebLogDatabase.instanceLazy;
                return (WebLogDatabase)
                        u0_2.i(AppContext.getContext(), WebLogDatabase.class, "ssweblog_db").b();
            case 9:
                return SSGameContentProxy.getDownloadPrefs();
            case 10:
                SSGamePatcher.onPatchComplete();
                return unit;
            case 11:
                SSGamePatcher.onEventPopupClosed(false);
                return unit;
            case 12:
                return CameraHelper.getTempCameraFolder();
            case 13:
                return MembershipProxy.onLauncherResultEmpty();
            case 14:
                return MembershipProxy.onLauncherSyncRequested();
            case 15:
                return MoviePlayerProxy.reportPlaybackComplete();
            case 16:
                return MoviePlayerProxy.reportPlayerErrorNative();
            case 17:
                return AppContext.getContext().getSharedPreferences("InAppReview", 0);
            case 18:
                Logger logger = GameActivity.sharedLazy;
                b6.b_2 instance = ((b6.i) j5.f_2.c().b(b6.i.class)).a();
                P6.i.d(instance, "getInstance()");
                return instance;
            case 19:
                logLevel = Logger.globalLevel;
                return LoggerKt.loggerFor(new HexFormatter(29));
            case 20:
                return AppContext.getContext().getSharedPreferences("pidauthstateshareprovider", 0);
            case 21:
                // Preferred matchers are tried in order e, g, f. The first matcher with any
                // accepted candidate wins, whatever the candidate's position in the list.
                ArrayList candidates = u8.l_2.n(AppContext.getContext());
                j8.b_2 selected;
                List<j8.k_2> preferred = (List<j8.k_2>) B6.o_2.A(new j8.k_2[] { j8.k_2.e, j8.k_2.g, j8.k_2.f });
                for (j8.k_2 matcher : preferred) {
                    Iterator iterator = candidates.iterator();
                    selected = null;
                    while (iterator.hasNext()) {
                        j8.b_2 candidate = (j8.b_2) iterator.next();
                        matcher.getClass();
                        // The a and d fields must match exactly before the version and b are
                        // checked.
                        if (matcher.a.equals(candidate.a)
                                && matcher.d == candidate.d) {
                            j8.j range = matcher.c;
                            j8.i version = j8.i.b(candidate.c);
                            // Only range.a is compared against the candidate's version here.
                            j8.i lowerBound = range.a;
                            // Accept when there is no lower bound or the candidate's version is not below it
                            if ((lowerBound == null || lowerBound.a(version) <= 0)
                                    && matcher.b.equals(candidate.b_3)) {
                                selected = candidate;
                                break;
                            }
                        }
                    }
                    if (selected != null) {
                        return selected;
                    }
                }
                // Used when no preferred matcher accepts any candidate. An empty candidate list
                // throws IndexOutOfBoundsException here.
                selected = (j8.b_2)
                        candidates.get(0);
                return selected;
            default:
                return AppContext.getContext().getSharedPreferences("AuthState", 0);
        }
    }
}
