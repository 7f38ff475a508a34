/*
 * Handles the browser's two buttons: the close button posts action 12 with no result, the same
 * post the back key makes, and the retry button reloads the start URL.
 */
package torveno.web;

import android.view.View;

import actions.ActionRunnable;

public final class ClickListener implements View.OnClickListener {
    // 0: close button, otherwise: reload button
    public final int kind;
    public final BrowserView browser;

    public ClickListener(BrowserView browserView, int i) {
        kind = i;
        browser = browserView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BrowserView browserView = browser;
                browserView.post(new ActionRunnable(browserView, 12, null));
                return;
            default:
                // Reloading the start URL leads to an onPageStarted for a page other than
                // about:blank, which hides the loading view again.
                browser.binding.webView.loadUrl(browser.getStartUrl());
                return;
        }
    }
}
