// Stand-in for the device around the app (not the app's code), for the console and the tests:
//  - start(app): what Android does at a process start and Robolectric leaves out: it names the
//    app's process after its package in its ApplicationInfo (Robolectric leaves processName null,
//    so WorkManager took the process for a secondary one and scheduled nothing), and installs the
//    manifest's content providers (androidx.startup's InitializationProvider runs the process
//    lifecycle and WorkManager initializers). Robolectric makes a new Application per test but
//    keeps androidx.startup's singleton, so in a later test the process lifecycle is attached
//    again to the new Application, as a new process would have it.
//  - a web browser installed beside the app (BROWSER: opens http and https links, offers Custom
//    Tabs); it draws no page: what the app opens in it is seen as the activity started for it.
//    It also gives the device its video decoders (DeviceMedia).
//  - launch(app): what the home screen does to open the app: the manifest's launcher activity,
//    started from the app's launch intent.
//  - home(game): the home key: the app's activity paused and stopped, the process lifecycle told
//    after its delay, and the work the stop cancels in the process let finish, as the process
//    runs on (Robolectric drops the main looper's queue when a test ends, so an end left half
//    done would hang that work for every later test).
//  - network(kind): the device's default network, "wifi", "mobile" (metered) or "off", as
//    ConnectivityManager reports it; the registered network callbacks hear the change as the
//    system would tell them (onLost of the previous network, onAvailable and
//    onCapabilitiesChanged of the new one).
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

public final class Device {

    private Device() {
    }

    /** Installs the manifest's content providers of the started app. */
    @SuppressWarnings("unchecked")
    public static void start(Application app) throws Exception {
        DeviceMedia.installCodecs();
        app.getApplicationInfo().processName = app.getPackageName();
        boolean startedBefore = AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer.class);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(
                    (Class<android.content.ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        if (startedBefore) {
            // A new process has no activity started: the ones that earlier tests left running in
            // this JVM belong to the old one, so the process lifecycle goes to the background first.
            androidx.lifecycle.ProcessLifecycleOwner owner =
                    (androidx.lifecycle.ProcessLifecycleOwner) androidx.lifecycle.ProcessLifecycleOwner.get();
            for (String counter : new String[] {"resumedCounter", "startedCounter"}) {
                java.lang.reflect.Field field = androidx.lifecycle.ProcessLifecycleOwner.class.getDeclaredField(counter);
                field.setAccessible(true);
                field.setInt(owner, 0);
            }
            if (owner.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                owner.dispatchPauseIfNeeded$lifecycle_process_release();
                owner.dispatchStopIfNeeded$lifecycle_process_release();
            }
            new ProcessLifecycleInitializer().create(app);
        }
        CameraDevice.install();
        installBrowser(app);
    }

    /** The browser's package. */
    public static final String BROWSER = "com.android.chrome";

    private static void installBrowser(Application app) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = BROWSER;
        info.versionName = "120.0.6099.0";
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0b0b")};
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = BROWSER;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        android.content.ComponentName page = new android.content.ComponentName(BROWSER, BROWSER + ".Main");
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        pm.addActivityIfNotPresent(page);
        pm.addIntentFilterForActivity(page, links);
        android.content.ComponentName tabs = new android.content.ComponentName(BROWSER, BROWSER + ".CustomTabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new android.content.IntentFilter("android.support.customtabs.action.CustomTabsService"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage(BROWSER), tabs, new BrowserTabs().onBind(null));
    }

    /** The browser's Custom Tabs service: it warms up and opens sessions; the rest it declines. */
    static final class BrowserTabs extends androidx.browser.customtabs.CustomTabsService {
        @Override protected boolean warmup(long flags) { return true; }
        @Override protected boolean newSession(androidx.browser.customtabs.CustomTabsSessionToken session) { return true; }
        @Override protected boolean mayLaunchUrl(androidx.browser.customtabs.CustomTabsSessionToken session, android.net.Uri url,
                android.os.Bundle extras, java.util.List<android.os.Bundle> others) { return true; }
        @Override protected android.os.Bundle extraCommand(String name, android.os.Bundle args) { return null; }
        @Override protected boolean updateVisuals(androidx.browser.customtabs.CustomTabsSessionToken session, android.os.Bundle bundle) { return false; }
        @Override protected boolean requestPostMessageChannel(androidx.browser.customtabs.CustomTabsSessionToken session, android.net.Uri origin) { return false; }
        @Override protected int postMessage(androidx.browser.customtabs.CustomTabsSessionToken session, String message, android.os.Bundle extras) { return -1; }
        @Override protected boolean validateRelationship(androidx.browser.customtabs.CustomTabsSessionToken session, int relation,
                android.net.Uri origin, android.os.Bundle extras) { return false; }
        @Override protected boolean receiveFile(androidx.browser.customtabs.CustomTabsSessionToken session, android.net.Uri uri,
                int purpose, android.os.Bundle extras) { return false; }
    }

    /** Starts the manifest's launcher activity from the app's launch intent, as the home screen does. */
    public static ActivityController<? extends Activity> launch(Application app) throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.resolveActivity(app.getPackageManager()).getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Sends the app to the background with the home key; returns once the process's cancelled work has ended. */
    public static void home(ActivityController<? extends Activity> game) throws InterruptedException {
        game.pause().stop();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        kotlinx.coroutines.Job process = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(
                androidx.lifecycle.ProcessLifecycleOwner.get()).getCoroutineContext().get(kotlinx.coroutines.Job.Key);
        for (int i = 0; i < 200 && finishing(process); i++) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        if (finishing(process)) {
            throw new IllegalStateException("the process's work cancelled by the stop did not end");
        }
    }

    /** Whether the job or one under it is cancelled and not yet completed. */
    private static boolean finishing(kotlinx.coroutines.Job job) {
        if (job.isCancelled() && !job.isCompleted()) {
            return true;
        }
        for (java.util.Iterator<kotlinx.coroutines.Job> children = job.getChildren().iterator(); children.hasNext(); ) {
            if (finishing(children.next())) {
                return true;
            }
        }
        return false;
    }

    /** Sets the default network: "wifi", "mobile" or "off". */
    public static void network(String kind) {
        Context context = RuntimeEnvironment.systemContext;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(manager);
        Network previous = manager.getActiveNetwork();
        Network current = null;
        NetworkCapabilities capabilities = null;
        if (kind.equals("off")) {
            shadow.setActiveNetworkInfo(null);
        } else {
            boolean wifi = kind.equals("wifi");
            if (!wifi && !kind.equals("mobile")) {
                throw new IllegalArgumentException("network wifi|mobile|off");
            }
            int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            shadow.setNetworkInfo(type, info);
            shadow.setActiveNetworkInfo(info);
            shadow.setDefaultNetworkActive(true);
            current = manager.getActiveNetwork();
            capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(wifi ? NetworkCapabilities.TRANSPORT_WIFI
                    : NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
            if (wifi) {
                shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
            }
            shadow.setNetworkCapabilities(current, capabilities);
        }
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadow.getNetworkCallbacks())) {
            if (previous != null && !previous.equals(current)) {
                callback.onLost(previous);
            }
            if (current != null) {
                callback.onAvailable(current);
                callback.onCapabilitiesChanged(current, capabilities);
            }
        }
    }
}
