package torveno.web;

/**
 * Asks for the parental gate before a browser action that leaves the page. runOnUnlock runs once
 * the gate is passed, runOnCancel when it is dismissed.
 */
public interface KidsLockDelegate {
    void requestUnlock(BrowserView browserView, String action, Runnable runOnUnlock, Runnable runOnCancel);
}
