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

import com.google.android.gms.internal.measurement.H1_2;

import java.lang.reflect.Method;
import java.util.List;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.sscore.SSUDID;
import kr.co.sysavan.sspush.SSLocalPush;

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

import util.PackageUtils;

/**
 * Lazy value source: index selects which value invoke() builds. Any index without its own case
 * falls to the default and yields the "localpushdb" preferences.
 */
public final class LazyProvider implements O6.a_2 {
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
            try {
                // Private SQLiteDatabase method found by reflection. Any failure, including a
                // missing method on this platform, yields null, so callers must accept null.
                Method threadSession = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                threadSession.setAccessible(true);
                return threadSession;
            } catch (Throwable ignored) {
                return null;
            }
        case 7:
            return AppContext.get().getSharedPreferences("sspatcher_app_property", 0);
        case 13:
            return AppContext.get().getSharedPreferences("ssipdataprovider", 0);
        case 16:
            Object systemService = F.d_2.getSystemService(AppContext.get(), ConnectivityManager.class);
            P6.i.b(systemService);
            return (ConnectivityManager) systemService;
        case 18:
            return new Handler(Looper.getMainLooper());
        case 19:
            return new m8.v_2();
        case 20:
            try {
                // The metaData bundle can be null when the manifest declares no meta-data. The
                // checked NameNotFoundException is rethrown unchanged rather than wrapped.
                return AppContext.get().getPackageManager().getApplicationInfo(AppContext.get().getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                throw rethrow(e);
            }
        case 21: {
            LaunchStatistics launchStatistics = LaunchStatistics.INSTANCE;
            Context context = AppContext.get();
            launchStatistics.getClass();
            c0.c_2 delegate = LaunchStatistics.dataStoreDelegate;
            W6.c_2 property = LaunchStatistics.delegatedProperties[0];
            P6.i.e(property, "property");
            d0.d_2 dataStore = delegate.f;
            // Double-checked creation: the unlocked read skips the lock once the store exists, and
            // the second check under the lock makes concurrent first callers build only one store.
            if (dataStore == null) {
                synchronized (delegate.e) {
                    // Build the data store once, under the delegate's lock
                    if (delegate.f == null) {
                        Context applicationContext = context.getApplicationContext();
                        a0.c_2 corruptionHandler = delegate.b;
                        O6.l_2 produceMigrations = delegate.c;
                        P6.i.d(applicationContext, "applicationContext");
                        List migrations = (List) produceMigrations.invoke(applicationContext);
                        a7.C_2 scope = delegate.d;
                        c0.b_2 produceFile = new c0.b_2(applicationContext, 0, delegate);
                        P6.i.e(migrations, "migrations");
                        P6.i.e(scope, "scope");
                        a0.W_2 storage = new a0.W_2(d0.f_2.a, new d0.e_2(0, produceFile));
                        // Without a corruption handler from the delegate, a default handler is
                        // created here.
                        a0.c_2 handler = corruptionHandler == null ? new L3.C_2(16) : corruptionHandler;
                        List initializers = H1_2.j(new a0.e_2(migrations, null));
                        a0.Q_2 store = new a0.Q_2(storage, initializers, handler, scope);
                        d0.d_2 wrapped = new d0.d_2(store);
                        // Published only after the store is fully built, so readers that pass the
                        // unlocked check never see a partial one.
                        delegate.f = new d0.d_2(wrapped);
                    }
                    dataStore = delegate.f;
                    P6.i.b(dataStore);
                }
            }
            return dataStore;
        }
        case 24:
            return AppContext.get().getSharedPreferences("sspatcher", 0);
        case 28:
            PackageManager packageManager = AppContext.get().getPackageManager();
            P6.i.d(packageManager, "getPackageManager(...)");
            String packageName = AppContext.get().getPackageName();
            P6.i.d(packageName, "getPackageName(...)");
            String[] requestedPermissions = PackageUtils.getPackageInfo(packageManager, packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the app requests no permissions. An empty array is
            // returned instead, so callers never receive null.
            return requestedPermissions == null ? new String[0] : requestedPermissions;
        case 1:
            return A6.n_2.a;
        case 2:
            int initialState = ProductActivity.INITIAL_STATE;
            return new ItemListFragment();
        case 17:
            M0.K_2 defaultScope = NetworkState.defaultScope;
            d7.a0_2 flowCollector = NetworkState.connectedState;
            boolean useNetworkCheckApi = NetworkState.useNetworkCheckApi;
            boolean hasCapabilities = false;
            // Without the check API, connectivity is just "an active network exists". With it,
            // connectivity also needs an active network with readable capabilities that pass
            // hasRequiredCapabilities; otherwise it is false.
            if (!useNetworkCheckApi) {
                Boolean BooleanHasActiveNetwork = NetworkState.hasActiveNetwork();
                {
                    flowCollector.getClass();
                    flowCollector.h(null, BooleanHasActiveNetwork);
                }
            } else {
                Network activeNetwork = NetworkState.getConnectivityManager().getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = NetworkState.getConnectivityManager().getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null) {
                        hasCapabilities = NetworkState.hasRequiredCapabilities(networkCapabilities);
                    }
                }
                Boolean BooleanResidual = hasCapabilities;
                {
                    flowCollector.getClass();
                    flowCollector.h(null, BooleanResidual);
                }
            }
            // The observer is registered only after the current state has been published, so the
            // flow already has a value when monitoring starts.
            androidx.lifecycle.P_2.i_2.f.a(NetworkMonitorObserver.instance);
            return A6.n_2.a;
        case 25:
            AppLogger.INSTANCE.logEvent("patcher_update", new A6.h_2("button", "ok"));
            A6.k_2 logger = MarketLauncher.logger;
            String appPackageName = AppContext.get().getPackageName();
            StoreType storeType = MarketLauncher.getStoreType();
            P6.i.b(appPackageName);
            // Records an error event when no store listing could be opened for this store type.
            if (!MarketLauncher.openMarketListing(storeType, appPackageName, false, null)) {
                AppLogger.INSTANCE.logEvent("patcher_error", new A6.h_2("msg", "update_method_unsupported"));
            }
            return A6.n_2.a;
        case 26:
            AppLogger.INSTANCE.logEvent("patcher_update", new A6.h_2("button", "cancel"));
            return A6.n_2.a;
        case 27:
            LogLevel logLevel10 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(16));
        case 4:
            try {
            // Takes the return type of the cached reflective method and looks up its four-argument
            // beginTransaction on it. Any missing piece or failure gives null.
            Method method = (Method) ((A6.e_2) P1.c_2.d).getValue();
            Class<?> returnType = method != null ? method.getReturnType() : null;
            if (returnType != null) {
                return returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
            }
        } catch (Throwable ignored) {
        }
            return null;
        case 5:
            LogLevel logLevel = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(3));
        case 6:
            LogLevel logLevel2 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(4));
        case 8:
            LogLevel logLevel3 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(5));
        case 9:
            // Returned boxed as a Float.
            return AppContext.get().getResources().getDisplayMetrics().density;
        case 10:
            LogLevel logLevel4 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(6));
        case 11:
            return AppContext.get().getFilesDir();
        case 12:
            LogLevel logLevel5 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(7));
        case 14:
            LogLevel logLevel6 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(9));
        case 15:
            LogLevel logLevel7 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(10));
        case 22:
            SSUDID ssudid = SSUDID.INSTANCE;
            LogLevel logLevel8 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(14));
        case 23:
            LogLevel logLevel9 = Logger.globalLevel;
            return LoggerKt.loggerFor(new TagProvider(15));
        default:
            A6.k_2 preferences = SSLocalPush.preferences;
            return AppContext.get().getSharedPreferences("localpushdb", 0);
    }
}

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
