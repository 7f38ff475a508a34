/*
 * Holds process-wide configuration read from the application's manifest meta-data, and the app
 * exit routine. init fills cmsId, storeAppId, ssVariant and deviceType only where they are still
 * null, so values set earlier win and repeated calls leave them unchanged. Exit goes through
 * finishApp, which runs every registered exit callback before finishing the activity's task and
 * optionally killing the process. The static block fixes isKorea from the default locale's country
 * when the class loads, so later locale changes do not affect it.
 */
package app.market;

import android.app.Activity;
import android.app.Application;
import android.os.BaseBundle;
import android.os.Process;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

import app.invalidation.ActionDispatcher;
import app.invalidation.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppConfig {
    public static String cmsId;
    public static String storeAppId;
    /** Build variant from the meta-data sscore.ss_variant; empty when absent. */
    public static String ssVariant;
    public static String deviceType;
    public static boolean defaultKillProcess;
    public static final AppConfig INSTANCE;
    public static final Lazy lazyHolder;
    public static final LinkedHashSet exitCallbacks;
    public static boolean loggingEnabled;
    public static final boolean isKorea;

    /**
     * Callbacks run first and receive killProcess, so they act before any activity finishes or the
     * process dies. A null activity skips only the finish step.
     */
    public static void finishApp(Activity activity, boolean killProcess) {
        Iterator iterator = exitCallbacks.iterator();
        while (iterator.hasNext()) {
            ((Function1)iterator.next()).invoke(killProcess);
        }
        if (activity != null) {
            // finishAffinity finishes this activity and the activities below it in the current
            // task that share its affinity.
            activity.finishAffinity();
        }
        if (killProcess) {
            // Kills the calling process by its own pid, after the callbacks and finishAffinity
            // have run.
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Example: flags 3 uses the current activity and defaultKillProcess. Flags 0 keeps the given
     * activity and kills the process. Flags 2 keeps the given activity and uses
     * defaultKillProcess.
     */
    public static void finishAppWithFlags(Activity activity, int flags) {
        boolean killProcess = true;
        // bit 1: use the current activity, bit 2: use the default kill setting
        if ((flags & 0x1) != 0) {
            // May be null if no activity is resumed, in which case finishApp skips finishAffinity.
            activity = ActivityHolder.getCurrentActivity();
        }
        AppConfig.finishApp(activity, (flags & 0x2) != 0 ? defaultKillProcess : killProcess);
    }

    /**
     * Throws UninitializedPropertyAccessException when cmsId was never set. That happens if init
     * has not run, or if the meta-data had no non-blank sscore.cms_id.
     */
    public static String getCmsId() {
        String ensureInitialized = cmsId;
        if (ensureInitialized == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cmsId");
            throw null;
        }
        return ensureInitialized;
    }

    public static void init(Application application) {
        // Any throwable from the lookup or reads below, including the checked
        // PackageManager.NameNotFoundException, reaches the catch and is rethrown unchanged.
        try {
            // 128 is PackageManager.GET_META_DATA, which is needed for ApplicationInfo.metaData to
            // be filled in.
            BaseBundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), 128).metaData;
            BaseBundle metaData2 = metaData;
            if (AppConfig.cmsId == null) {
                String str2 = (String)metaData2.getString("sscore.cms_id");
                // A missing or blank id leaves cmsId null, so getCmsId keeps throwing.
                if (str2 != null && !StringsKt.isBlank(str2)) {
                    AppConfig.cmsId = str2;
                }
            }
            if (AppConfig.storeAppId == null) {
                String str3 = (String)metaData2.getString("sscore.store_app_id");
                // Falls back to the package name when the id is absent or blank, so a successful
                // init never leaves storeAppId null.
                if (str3 == null || StringsKt.isBlank(str3)) {
                    str3 = application.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(str3, "getPackageName(...)");
                }
                AppConfig.storeAppId = str3;
            }
            if (AppConfig.ssVariant == null) {
                String variant = metaData2.getString("sscore.ss_variant");
                AppConfig.ssVariant = variant != null ? variant : "";
            }
            if (AppConfig.deviceType == null) {
                String parceledListSlice = DeviceUtils.isTablet(application) ? "tablet" : "phone";
                AppConfig.deviceType = parceledListSlice;
            }
            // Initializes AppContext and registers the lifecycle callbacks, once per process.
            new ActionDispatcher(7, application).invoke();
        } catch (Throwable throwable) {
            // sneakyThrow itself always throws. The throw keyword only marks this path as ending,
            // which lets checked exceptions leave init without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        AppConfig appConfig = new AppConfig();
        INSTANCE = appConfig;
        LazyProvider lazyProvider = new LazyProvider(8);
        lazyHolder = LazyKt.lazy(lazyProvider);
        LinkedHashSet callbacks = new LinkedHashSet();
        exitCallbacks = callbacks;
        boolean loggingEnabled = true;
        AppConfig.loggingEnabled = loggingEnabled;
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
        Locale upperCase = Locale.ROOT;
        // Locale.ROOT keeps the upper-casing independent of the device language, so the comparison
        // behaves the same on every device.
        String uppercase = country.toUpperCase(upperCase);
        Intrinsics.checkNotNullExpressionValue(uppercase, "toUpperCase(...)");
        // Example: a default locale of ko_KR gives country "KR" and isKorea true. A locale with no
        // country gives an empty string and false.
        isKorea = uppercase.equals("KR");
    }
}
