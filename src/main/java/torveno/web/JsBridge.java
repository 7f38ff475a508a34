package torveno.web;

import actions.ActionRunnable;

import apps.PackageCompat;

import collections.BooleanArraySequence;

import app.market.AppContext;

import handlers.UrlAction;

import install.InstallAction;

import results.ResultAction;

import sequences.MappedSequence;

import strings.StringsExt;
import strings.StringsJvmExt;

import timing.SessionInfo;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.android.gms.internal.measurement.E1_2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {

    public final BrowserView browser;

    public JsBridge(BrowserView browserView) {
        this.browser = browserView;
    }

    public final String buildUrlScheme(JSONObject jSONObject, boolean z) {
        String urlScheme = readField("url_scheme", jSONObject);
        if (StringsExt.isBlank(urlScheme)) {
            return "";
        }
        if (!StringsExt.contains(urlScheme, "://", false)) {
            if (z) {
                return urlScheme.concat("://api");
            }
            return urlScheme.concat("://");
        }
        if (!StringsJvmExt.endsWith(urlScheme, "://", false) || !z) {
            return urlScheme;
        }
        return urlScheme.concat("api");
    }

    // A market-specific key ("<market>_<name>") takes precedence over the plain one.
    public final String readField(String name, JSONObject jSONObject) {
        String optString = jSONObject.optString(name);
        // With market "x", "x_url_scheme" wins. A missing key falls back to the plain value, which
        // org.json gives as "" when absent.
        String optString2 = jSONObject.optString(browser.appConfig.marketName + "_" + name, optString);
        return optString2;
    }

    @JavascriptInterface
    public final boolean checkAppInstalled(Object appInfo) {
        boolean z = false;
        try {
            JSONObject jSONObject = (JSONObject) appInfo;
            // Tries the plain scheme first, then the api form, and stops at the first non-blank
            // link PackageCompat allows.
            MappedSequence sequence = new MappedSequence(new BooleanArraySequence(0, new Boolean[]{false, true}), new BoolResultFunction(this, jSONObject, 0), 1);
            Iterator it = sequence.iterator();
            while (true) {
                if (it.hasNext()) {
                    String url = (String) it.next();
                    if (!StringsExt.isBlank(url) && PackageCompat.isAllowed(Uri.parse(url), "")) {
                        z = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            return z;
        } catch (Throwable th) {
            return false;
        }
    }

    @JavascriptInterface
    public final boolean closePage(Object message) throws JSONException {
        BrowserView browserView = this.browser;
        SessionInfo sessionInfo = browserView.throttle;
        // Returns false without closing when the throttle refuses a permit.
        if (!sessionInfo.tryAcquire(2.0f)) {
            return false;
        }
        WebLog.log.debug("closePage " + message, null);
        Bundle bundle = new Bundle();
        // Each key of an object is copied into the bundle as a string. A string becomes the
        // "action" entry. Anything else posts with no result.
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
                sessionInfo.release();
                return true;
            }
        }
        browserView.post(new ActionRunnable(browserView, 12, new ResultAction(1, bundle)));
        sessionInfo.release();
        return true;
    }

    @JavascriptInterface
    public final JSONObject getHostSystemInfo(Object message) throws JSONException {
        // A missing versionName is sent as an empty string.
        String versionName = E1_2.m(AppContext.get()).versionName;
        if (versionName == null) {
            versionName = "";
        }
        JSONObject jSONObject = new JSONObject();
        BrowserView browserView = this.browser;
        jSONObject.put("market", browserView.appConfig.marketName);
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
        // Posts only when a permit is available. The permit is returned before posting.
        if (browserView.throttle.tryAcquire(2.0f)) {
            browserView.throttle.release();
            // Bridge calls arrive off the UI thread, so the work is posted to the view.
            browserView.post(new ActionRunnable(browserView, new InstallAction(17, appInfo, this, browserView), "installOrLaunchApp"));
        }
    }

    @JavascriptInterface
    public final void openUrl(Object url) {
        BrowserView browserView = this.browser;
        if (browserView.throttle.tryAcquire(2.0f)) {
            browserView.post(new ActionRunnable(browserView, new UrlAction(3, url), "openUrl"));
            browserView.throttle.release();
        }
    }
}
