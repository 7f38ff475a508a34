package handlers;

import android.app.Activity;

import results.ResultAction;

import torveno.web.BrowserView;
import torveno.web.MoreAppsCloseHandler;

/**
 * The close handler of a more-apps page that fills a whole activity (MoreAppsActivity, which
 * builds it as kind 4): closing the page finishes the activity that holds it.
 */
public final class JoinFormatter implements MoreAppsCloseHandler {
    private final Activity activity;

    public JoinFormatter(int kind, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(BrowserView browserView, ResultAction resultAction) {
        activity.finish();
    }
}
