/*
 * Methods exposed to page JavaScript through the DWebView let a page check whether an app is
 * installed, read host and device details, close the browser with or without a result, open a URL
 * and install or launch an app. The url_scheme field is read through readField. closePage, openUrl
 * and installOrLaunchApp post their work to the BrowserView and share its throttle, so once one is
 * accepted, any of them called within the window is rejected.
 */
package torveno.web;

import actions.ActionRunnable;

import app.compat.PackageCompat;

import app.market.AppContext;

import handlers.UrlAction;

import install.InstallAction;

import results.ResultAction;

import kotlin.text.StringsKt;

import timing.SessionInfo;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {

    public final BrowserView browser;

    public JsBridge(BrowserView browserView) {
        this.browser = browserView;
    }

    public final String buildUrlScheme(JSONObject jSONObject, boolean withApiPath) {
        String urlScheme = readField("url_scheme", jSONObject);
        if (StringsKt.isBlank(urlScheme)) {
            return "";
        }
        if (!StringsKt.contains(urlScheme, "://", false)) {
            if (withApiPath) {
                return urlScheme.concat("://api");
            }
            return urlScheme.concat("://");
        }
        if (!StringsKt.endsWith(urlScheme, "://", false) || !withApiPath) {
            return urlScheme;
        }
        return urlScheme.concat("api");
    }

    // A market-specific key ("<market>_<name>") takes precedence over the plain one.
    public final String readField(String name, JSONObject jSONObject) {
        // optString returns an empty string when the plain key is absent, and that becomes the
        // fallback for the market key.
        String optString = jSONObject.optString(name);
        String optString2 = jSONObject.optString(browser.appConfig.marketId + "_" + name, optString);
        return optString2;
    }

    @JavascriptInterface
    public final boolean checkAppInstalled(Object appInfo) {
        boolean installed = false;
        try {
            JSONObject jSONObject = (JSONObject) appInfo;
            BoolResultFunction schemeFor = new BoolResultFunction(this, jSONObject, 0);
            for (boolean forInstalling : new boolean[]{false, true}) {
                String url = (String) schemeFor.invoke(forInstalling);
                if (!StringsKt.isBlank(url) && PackageCompat.isAllowed(Uri.parse(url), "")) {
                    installed = true;
                    break;
                }
            }
            return installed;
        } catch (Throwable th) {
            return false;
        }
    }

    @JavascriptInterface
    public final boolean closePage(Object message) throws JSONException {
        BrowserView browserView = this.browser;
        SessionInfo sessionInfo = browserView.throttle;
        // Returns false without closing when the last action was less than 2 s ago.
        if (!sessionInfo.isExpired(2.0f)) {
            return false;
        }
        WebLog.log.debug("closePage " + message, null);
        Bundle bundle = new Bundle();
        JSONObject jSONObject = message instanceof JSONObject ? (JSONObject) message : null;
        if (jSONObject != null) {
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                bundle.putString(next, jSONObject.getString(next));
            }
        } else {
            String str = message instanceof String ? (String) message : null;
            if (str != null) {
                bundle.putString("action", str);
            } else {
                browserView.post(new ActionRunnable(browserView, 12, null));
                sessionInfo.restart();
                return true;
            }
        }
        browserView.post(new ActionRunnable(browserView, 12, new ResultAction(1, bundle)));
        sessionInfo.restart();
        return true;
    }

    @JavascriptInterface
    public final JSONObject getHostSystemInfo(Object message) throws JSONException {
        String versionName;
        try {
            versionName = PackageCompat.getPackageInfo(AppContext.get().getPackageManager(), AppContext.get().getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = null;
        }
        if (versionName == null) {
            versionName = "";
        }
        JSONObject jSONObject = new JSONObject();
        BrowserView browserView = this.browser;
        jSONObject.put("market", browserView.appConfig.marketId);
        jSONObject.put("os", "android");
        jSONObject.put("os_version", Build.VERSION.RELEASE.toString());
        jSONObject.put("model", Build.MODEL);
        jSONObject.put("app_bundle_or_pkg", browserView.getContext().getPackageName());
        jSONObject.put("app_version", versionName);
        return jSONObject;
    }

    @JavascriptInterface
    public final void installOrLaunchApp(Object appInfo) {
        BrowserView browserView = this.browser;
        // Posts only when the last action was at least 2 s ago; the clock restarts before posting.
        if (browserView.throttle.isExpired(2.0f)) {
            browserView.throttle.restart();
            browserView.post(new ActionRunnable(browserView, new InstallAction(17, appInfo, this, browserView), "installOrLaunchApp"));
        }
    }

    @JavascriptInterface
    public final void openUrl(Object url) {
        BrowserView browserView = this.browser;
        if (browserView.throttle.isExpired(2.0f)) {
            // Calls made inside the throttle window are dropped with no signal to the page, since
            // this method returns nothing.
            browserView.post(new ActionRunnable(browserView, new UrlAction(3, url), "openUrl"));
            browserView.throttle.restart();
        }
    }
}
