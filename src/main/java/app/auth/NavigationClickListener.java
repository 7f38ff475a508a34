/*
 * Click handler for the local browser's toolbar, with one instance per button chosen by action.
 * Close finishes the activity. Back and forward act only when the web view has history in that
 * direction; otherwise the click does nothing.
 */
package app.auth;

import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser;

// Action 0 closes the browser, 1 goes back, anything else goes forward.
public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final PIDLocalWebBrowser browser;

    public NavigationClickListener(PIDLocalWebBrowser pIDLocalWebBrowser, int action) {
        this.action = action;
        this.browser = pIDLocalWebBrowser;
    }

    @Override
    public final void onClick(View view) {
        PIDLocalWebBrowser pIDLocalWebBrowser = this.browser;
        switch (this.action) {
            case 0:
                int defaultValue = PIDLocalWebBrowser.defaultValue;
                pIDLocalWebBrowser.finish();
                return;
            case 1:
                // webView must be initialized before any click; a null view throws an
                // uninitialized-property error instead of being ignored.
                WebView webView = pIDLocalWebBrowser.webView;
                if (webView != null) {
                    // On the first page there is no back history, so canGoBack is false and the
                    // click returns without effect.
                    if (webView.canGoBack()) {
                        // The field is read again before goBack, with the same null rule, so the
                        // call always targets the current view.
                        WebView backTarget = pIDLocalWebBrowser.webView;
                        if (backTarget != null) {
                            backTarget.goBack();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            default:
                WebView currentView = pIDLocalWebBrowser.webView;
                if (currentView != null) {
                    // On the newest page canGoForward is false, which makes the forward click a
                    // no-op.
                    if (currentView.canGoForward()) {
                        // The field is read again before goForward; a null view at this point
                        // throws just as in the check above.
                        WebView forwardTarget = pIDLocalWebBrowser.webView;
                        if (forwardTarget != null) {
                            forwardTarget.goForward();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
        }
    }
}
