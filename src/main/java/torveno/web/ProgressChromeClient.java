/*
 * Feeds WebView load progress either to a BrowserView progress bar or to a PIDLocalWebBrowser
 * pull-to-refresh spinner, chosen by kind.
 */
package torveno.web;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser;

public final class ProgressChromeClient extends WebChromeClient {
    // 0: host is a BrowserView, otherwise: host is a PIDLocalWebBrowser
    public final int kind;
    public final KeyEvent.Callback host;

    public ProgressChromeClient(KeyEvent.Callback callback, int i) {
        kind = i;
        host = callback;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        switch (kind) {
            case 0:
                super.onProgressChanged(webView, i);
                // A finished load resets the bar to 0 so that it looks empty instead of full; 45
                // shows as 45, and 100 shows as 0.
                if (i == 100) {
                    i = 0;
                }
                ((BrowserView) host).binding.progressBar.setProgress(i);
                return;
            default:
                SwipeRefreshLayout swipeRefresh = ((PIDLocalWebBrowser) host).swipeRefresh;
                // The spinner shows only while a load is running, from 1 to 99; at 0 or 100 it
                // stops.
                swipeRefresh.setRefreshing(1 <= i && i < 100);
                return;
        }
    }
}
