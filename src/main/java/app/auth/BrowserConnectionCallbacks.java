package app.auth;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser;

/**
 * Holds the browser and implements T1.j and T1.i, with no methods of its own.
 */
public final class BrowserConnectionCallbacks implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback {
    public final PIDLocalWebBrowser browser;

    public BrowserConnectionCallbacks(PIDLocalWebBrowser pIDLocalWebBrowser) {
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
