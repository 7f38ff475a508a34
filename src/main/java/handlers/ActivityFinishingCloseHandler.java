package handlers;

import android.app.Activity;

import results.ResultAction;

import torveno.web.BrowserView;
import torveno.web.MoreAppsCloseHandler;

/**
 * The close handler of a more-apps page that fills a whole activity (MoreAppsActivity):
 * closing the page finishes the activity that holds it.
 */
public final class ActivityFinishingCloseHandler implements MoreAppsCloseHandler {
    private final Activity activity;

    public ActivityFinishingCloseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(BrowserView browserView, ResultAction resultAction) {
        activity.finish();
    }
}
