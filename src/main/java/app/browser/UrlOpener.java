package app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a web page of the membership screens (terms, policies, licences) in a Custom Tab, or in
 * whatever app views the URL when no browser supports Custom Tabs. A null activity or URL does
 * nothing.
 */
public final class UrlOpener {
    private UrlOpener() {
    }

    public static void open(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        try {
            new CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
                // No app can show the page.
            }
        }
    }
}
