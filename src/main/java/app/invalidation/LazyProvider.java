/*
 * Builds one of many app values on demand, picked by the index given at construction. These
 * include shared preferences files, platform services, a main-thread Handler, an HTTP client,
 * manifest metadata, requested permissions and named loggers, plus a few cases that act and return
 * Unit. Each invoke runs its case again, so objects such as the Handler and the HTTP client are
 * new on every call, and any caching is up to the caller.
 */
package app.invalidation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import app.weblog.AppLogger;

import java.lang.reflect.Method;
import java.util.List;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.sscore.SSUDID;

import app.membership.ui2.ItemListFragment;

import app.market.AppContext;
import app.market.LaunchStatistics;
import app.market.LogLevel;
import app.market.Logger;
import app.market.LoggerKt;
import app.market.MarketLauncher;
import app.market.NetworkMonitorObserver;
import app.market.NetworkState;
import app.market.StoreType;

import app.compat.PackageCompat;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Lazy value source: index selects which value invoke() builds. Any index without its own case
 * falls to the default and yields the "localpushdb" preferences. Indexes 4, 21, 23 and 27 built
 * merged library values (SQLite, DataStore) and loggers that nothing asks for any more.
 */
public final class LazyProvider implements Function0 {
    /**
     * Fixed at construction, so one instance always yields the same kind of value.
     */
    public final int index;

    public LazyProvider(int index) {
        this.index = index;
    }

    @Override
public final Object invoke() {
    switch (index) {
        case 0:
            return Boolean.TRUE;
        case 3:
            // Reads a hidden SQLiteDatabase method by reflection, and any failure, including a
            // refused setAccessible, returns null, so callers must handle null.
            try {
                Method threadSession = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                threadSession.setAccessible(true);
                return threadSession;
            } catch (Throwable ignored) {
                return null;
            }
        case 7:
            // Mode 0 is private mode, so only this app can read the file.
            return AppContext.get().getSharedPreferences("sspatcher_app_property", 0);
        case 13:
            return AppContext.get().getSharedPreferences("ssipdataprovider", 0);
        case 16:
            Object systemService = ContextCompat.getSystemService(AppContext.get(), ConnectivityManager.class);
            // Throws if the platform offers no ConnectivityManager rather than returning null.
            Intrinsics.checkNotNull(systemService);
            return (ConnectivityManager) systemService;
        case 18:
            // A new Handler on each call, bound to the main looper whatever thread invoke runs on.
            return new Handler(Looper.getMainLooper());
        case 19:
            return new okhttp3.OkHttpClient();
        case 20:
            try {
                // metaData is null when the manifest declares none.
                return AppContext.get().getPackageManager().getApplicationInfo(AppContext.get().getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // The checked NameNotFoundException escapes through rethrow, since invoke declares
                // no checked exceptions.
                throw rethrow(e);
            }
        case 24:
            return AppContext.get().getSharedPreferences("sspatcher", 0);
        case 28:
            PackageManager packageManager = AppContext.get().getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
            String packageName = AppContext.get().getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            String[] requestedPermissions = PackageCompat.getPackageInfo(packageManager, packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A package that requests no permissions gives null here, which is turned into an
            // empty array, so this case never returns null.
            return requestedPermissions == null ? new String[0] : requestedPermissions;
        case 1:
            return Unit.INSTANCE;
        case 2:
            int initialState = ProductActivity.INITIAL_STATE;
            // Returns a new ItemListFragment on each call.
            return new ItemListFragment();
        case 17:
            MutableStateFlow flowCollector = NetworkState.connectedState;
            boolean useNetworkCheckApi = NetworkState.useNetworkCheckApi;
            boolean hasCapabilities = false;
            // Connectivity is found one of two ways: the NetworkState.hasActiveNetwork check, or
            // the active network's capabilities.
            if (!useNetworkCheckApi) {
                Boolean BooleanHasActiveNetwork = NetworkState.hasActiveNetwork();
                {
                    flowCollector.setValue(BooleanHasActiveNetwork);
                }
            } else {
                Network activeNetwork = NetworkState.getConnectivityManager().getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = NetworkState.getConnectivityManager().getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null) {
                        // Stays false when there is no active network or it reports no
                        // capabilities.
                        hasCapabilities = NetworkState.hasRequiredCapabilities(networkCapabilities);
                    }
                }
                Boolean BooleanResidual = hasCapabilities;
                {
                    flowCollector.setValue(BooleanResidual);
                }
            }
            // Every call registers NetworkMonitorObserver with the process lifecycle after
            // publishing the first state; the lifecycle registry expects this on the main thread.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(NetworkMonitorObserver.INSTANCE);
            return Unit.INSTANCE;
        case 25:
            // Logs the confirm press, then tries to open the app's listing in the current market.
            AppLogger.INSTANCE.logEvent("patcher_update", new Pair("button", "ok"));
            String appPackageName = AppContext.get().getPackageName();
            StoreType storeType = MarketLauncher.currentMarket();
            Intrinsics.checkNotNull(appPackageName);
            if (!MarketLauncher.openMarketListing(storeType, appPackageName, false, null)) {
                // A market that can't open the listing is only logged, and the case still returns
                // Unit.
                AppLogger.INSTANCE.logEvent("patcher_error", new Pair("msg", "update_method_unsupported"));
            }
            return Unit.INSTANCE;
        case 26:
            // Records the cancel press; nothing else happens.
            AppLogger.INSTANCE.logEvent("patcher_update", new Pair("button", "cancel"));
            return Unit.INSTANCE;
        case 5:
            LogLevel logLevel = Logger.globalLevel;
            // Each logger case returns the logger under a fixed name; this one is ActivityHolder.
            return LoggerKt.getLoggerByName("ActivityHolder");
        case 6:
            LogLevel logLevel2 = Logger.globalLevel;
            return LoggerKt.getLoggerByName("AppPropertyStore");
        case 8:
            LogLevel logLevel3 = Logger.globalLevel;
            return LoggerKt.getLoggerByName("AppConfig");
        case 9:
            // Screen density as a boxed Float.
            return AppContext.get().getResources().getDisplayMetrics().density;
        case 10:
            LogLevel logLevel4 = Logger.globalLevel;
            return LoggerKt.getLoggerByName("LazyConstants");
        case 11:
            // The app's private files directory.
            return AppContext.get().getFilesDir();
        case 12:
            LogLevel logLevel5 = Logger.globalLevel;
            return LoggerKt.getLoggerByName("SsipdpProvider");
        case 14:
            LogLevel logLevel6 = Logger.globalLevel;
            return LoggerKt.getLoggerByName("MarketLauncher");
        case 15:
            LogLevel logLevel7 = Logger.globalLevel;
            return LoggerKt.getLoggerByName("NetworkState");
        case 22:
            SSUDID ssudid = SSUDID.INSTANCE;
            LogLevel logLevel8 = Logger.globalLevel;
            return LoggerKt.getLoggerByName("SSUDID");
        default:
            // Every index without its own case lands here.
            return AppContext.get().getSharedPreferences("localpushdb", 0);
    }
}

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
