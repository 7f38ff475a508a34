package app.auth;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser;

/**
 * Holds the browser and implements SwipeRefreshLayout.OnRefreshListener and
 * SwipeRefreshLayout.OnChildScrollUpCallback, with no methods of its own.
 */
public final class BrowserRefreshCallbacks implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback {
    public final PIDLocalWebBrowser browser;

    public BrowserRefreshCallbacks(PIDLocalWebBrowser pIDLocalWebBrowser) {
        this.browser = pIDLocalWebBrowser;
    }

    /** A pull reloads the page. */
    @Override
    public void onRefresh() {
        if (this.browser.webView != null) {
            this.browser.webView.reload();
        }
    }

    /** The pull starts only when the page is scrolled to its top. */
    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        return this.browser.webView != null && this.browser.webView.getScrollY() > 0;
    }
}
