package actions;

import android.view.ViewGroup;
import android.view.ViewParent;

import results.ResultAction;

import torveno.web.BrowserView;
import torveno.web.KidsLockDelegate;
import torveno.web.MoreAppsCloseHandler;

/**
 * Work a BrowserView posts to its own thread. Kind 12 closes the page: the close handler gets the
 * result, and without a handler the view removes itself from its parent. The other form runs an
 * action that leaves the page, behind the kids lock until the lock has been passed once.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final BrowserView browser;
    public final ResultAction result;
    public final Runnable action;
    public final String actionName;

    public ActionRunnable(BrowserView browser, int kind, ResultAction result) {
        this.kind = kind;
        this.browser = browser;
        this.result = result;
        this.action = null;
        this.actionName = null;
    }

    public ActionRunnable(BrowserView browser, Runnable action, String actionName) {
        this.kind = 0;
        this.browser = browser;
        this.result = null;
        this.action = action;
        this.actionName = actionName;
    }

    @Override
    public void run() {
        if (kind == 12) {
            MoreAppsCloseHandler handler = browser.getOnCloseMoreAppsHandler();
            if (handler != null) {
                handler.handle(browser, result);
            } else {
                ViewParent parent = browser.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(browser);
                }
            }
            return;
        }
        KidsLockDelegate delegate = browser.getShowKidsLockDelegate();
        // enabled means the kids lock is still required.
        if (delegate == null || !browser.enabled) {
            action.run();
            return;
        }
        delegate.requestUnlock(browser, actionName, () -> {
            browser.enabled = false;
            action.run();
        }, () -> {
        });
    }
}
