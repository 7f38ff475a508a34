/*
 * Turns the hardware back key into the browser's close action.
 */
package torveno.web;

import android.view.KeyEvent;
import android.view.View;

import actions.ActionRunnable;

public final class BackKeyListener implements View.OnKeyListener {
    public final BrowserView browser;

    public BackKeyListener(BrowserView browserView) {
        this.browser = browserView;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP, so other keys pass
        // through, while a back press and its release are both consumed but only the release posts
        // action 12.
        if (i != 4) {
            return false;
        }
        if (keyEvent.getAction() == 1) {
            browser.post(new ActionRunnable(browser, 12, null));
        }
        return true;
    }
}
