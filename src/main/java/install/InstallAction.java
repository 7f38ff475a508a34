package install;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.compat.PackageCompat;
import app.market.MarketLauncher;

import org.json.JSONObject;

import torveno.web.BrowserView;
import torveno.web.JsBridge;
import torveno.web.WebLog;

/**
 * installOrLaunchApp: launches the app through its url scheme (the plain form first, then the
 * "api" form), or opens its store listing. An app sent to the store is kept in
 * BrowserView.startParams so the page can refresh it when the user comes back.
 */
public final class InstallAction implements Runnable {
    public final int kind;
    public final Object appInfo;
    public final JsBridge bridge;
    public final BrowserView browser;

    public InstallAction(int kind, Object appInfo, JsBridge bridge, BrowserView browser) {
        this.kind = kind;
        this.appInfo = appInfo;
        this.bridge = bridge;
        this.browser = browser;
    }

    private ResolveInfo findActivity(String urlScheme) {
        if (TextUtils.isEmpty(urlScheme)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
        return browser.getContext().getPackageManager().resolveActivity(intent, 0);
    }

    @Override
    public void run() {
        JSONObject app = (JSONObject) appInfo;
        String urlScheme = bridge.buildUrlScheme(app, false);
        ResolveInfo resolve = findActivity(urlScheme);
        if (resolve == null) {
            urlScheme = bridge.buildUrlScheme(app, true);
            resolve = findActivity(urlScheme);
        }
        if (resolve != null) {
            if (browser.getContext().getPackageName().equals(resolve.activityInfo.packageName)) {
                WebLog.log.info("Launching app is me");
                return;
            }
            PackageCompat.openUri(Uri.parse(urlScheme));
            return;
        }
        String storeId = bridge.readField("store_id", app);
        if (!TextUtils.isEmpty(storeId)) {
            browser.startParams = app;
            if (!MarketLauncher.openMarketListing(browser.appConfig, storeId, false, null)) {
                browser.startParams = null;
            }
        }
    }
}
