/*
 * Callback taking a BrowserView and a ResultAction; BrowserView stores one for its getter.
 */
package torveno.web;

import results.ResultAction;

public interface MoreAppsCloseHandler {
    void handle(BrowserView browserView, ResultAction resultAction);
}
