package handlers;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.json.JSONObject;

import torveno.web.BrowserView;

/**
 * Watches the process while a BrowserView is attached. When the app comes back to the foreground
 * after sending the user to a store listing, the page is asked to refresh that app once it is
 * installed.
 */
public final class BrowserLifecycleObserver implements DefaultLifecycleObserver {
    public final BrowserView browser;

    public BrowserLifecycleObserver(BrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        JSONObject pendingApp = browser.startParams;
        if (pendingApp == null) {
            return;
        }
        browser.startParams = null;
        if (browser.jsBridge.checkAppInstalled(pendingApp)) {
            browser.binding.webView.callHandler("refreshApp", new Object[]{pendingApp});
        }
    }
}
