/*
 * Web view client that keeps the local browser's refresh spinner, address field and navigation
 * buttons in step with page loads, and lets the browser's OAuth link handler claim links before
 * the web view loads them. A page start turns the spinner on and a page finish turns it off. Each
 * also sets the address from the URL and refreshes the back and forward buttons. Both URL-loading
 * overloads ask openOAuthLink first, and the request-based one falls back to the string overload.
 */
package app.auth;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser;

public final class BrowserWebViewClient extends WebViewClient {
    public final PIDLocalWebBrowser browser;

    public BrowserWebViewClient(PIDLocalWebBrowser pIDLocalWebBrowser) {
        this.browser = pIDLocalWebBrowser;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageFinished(view, url);
        PIDLocalWebBrowser pIDLocalWebBrowser = this.browser;
        SwipeRefreshLayout swipeRefreshLayout = pIDLocalWebBrowser.swipeRefresh;
        // swipeRefresh must be set before any page loads; if it is still null, the call throws an
        // uninitialized-property error rather than skipping the updates.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            pIDLocalWebBrowser.setAddressFromUrl(url);
            pIDLocalWebBrowser.updateNavigationButtons();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
        throw null;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageStarted(view, url, bitmap);
        PIDLocalWebBrowser pIDLocalWebBrowser = this.browser;
        SwipeRefreshLayout swipeRefreshLayout = pIDLocalWebBrowser.swipeRefresh;
        // Same rule as on page finish: without swipeRefresh the load callback throws instead of
        // leaving the spinner unchanged.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            pIDLocalWebBrowser.setAddressFromUrl(url);
            pIDLocalWebBrowser.updateNavigationButtons();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
        throw null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        // A true result means the browser took the link itself, so returning true stops the web
        // view from loading it.
        if (PIDLocalWebBrowser.openOAuthLink(this.browser, webResourceRequest.getUrl().toString())) {
            return true;
        }
        // Otherwise defers to the string overload, which asks openOAuthLink again with the same
        // URL before the default handling.
        return shouldOverrideUrlLoading(view, webResourceRequest.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        if (PIDLocalWebBrowser.openOAuthLink(this.browser, url)) {
            return true;
        }
        // Falls through to WebViewClient's default decision for links the browser did not claim.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
