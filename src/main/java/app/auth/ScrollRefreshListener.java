/*
 * Scroll listener that recomputes whether the browser's pull-to-refresh is allowed on every scroll
 * change of the watched view.
 */
package app.auth;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser;

public final class ScrollRefreshListener implements View.OnScrollChangeListener {
    public final PIDLocalWebBrowser browser;

    public ScrollRefreshListener(PIDLocalWebBrowser pIDLocalWebBrowser) {
        this.browser = pIDLocalWebBrowser;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only scrollY is used; horizontal and old offsets do not affect the decision.
        SwipeRefreshLayout swipeRefreshLayout = this.browser.swipeRefresh;
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is enabled only while the page sits at scroll offset 0 and the
            // layout is not refreshing.
            swipeRefreshLayout.setEnabled(scrollY == 0 && !swipeRefreshLayout.isRefreshing());
        } else {
            // swipeRefresh must be set before scrolling starts; a null layout throws an
            // uninitialized-property error.
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
    }
}
