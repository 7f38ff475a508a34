package app.market;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import okhttp3.OkHttpClient;

/**
 * The process-wide application context, joined with kr.co.sysavan.appsupport.AppContext:
 * initialize (run from AppConfig.init) also sets the app that getApp() returns there.
 * Besides the context it holds the shared OkHttp client, an app-wide coroutine scope and
 * the manifest meta-data.
 */
public final class AppContext extends kr.co.sysavan.appsupport.AppContext {
    public static Application application;
    public static Application context;
    /**
     * Lives as long as the process; a failed child does not cancel the others. Without a
     * dispatcher of its own it runs on Dispatchers.Default.
     */
    public static final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
    /** A handler of the main thread (KidsLockProxy posts its dialog there). */
    public static final kotlin.Lazy mainHandler =
            kotlin.LazyKt.lazy(() -> new android.os.Handler(android.os.Looper.getMainLooper()));
    private static OkHttpClient httpClient;
    private static Bundle metaData;

    private AppContext() {
    }

    /** Only the first call takes effect. */
    public static synchronized void initialize(Context ctx) {
        if (application == null) {
            Application app = (Application) ctx.getApplicationContext();
            application = app;
            context = app;
            setApp(app);
        }
    }

    /** Throws until initialize has run. */
    public static Application get() {
        if (application == null) {
            throw new IllegalStateException("AppContext is not initialized");
        }
        return application;
    }

    public static Application getContext() {
        return get();
    }

    public static Application application() {
        return get();
    }

    /** The push code's name for {@link #get()}. */
    public static Application context() {
        return get();
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    public static OkHttpClient getClient() {
        return getHttpClient();
    }

    public static OkHttpClient httpClient() {
        return getHttpClient();
    }

    public static SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(get());
    }

    /** The application's manifest meta-data; empty when it has none. */
    public static synchronized Bundle metaData() {
        if (metaData == null) {
            try {
                Bundle bundle = get().getPackageManager()
                        .getApplicationInfo(get().getPackageName(), PackageManager.GET_META_DATA).metaData;
                metaData = bundle != null ? bundle : new Bundle();
            } catch (PackageManager.NameNotFoundException e) {
                return new Bundle();
            }
        }
        return metaData;
    }
}
