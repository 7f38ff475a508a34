package handlers;

import android.net.Uri;

import app.compat.PackageCompat;

/** Opens the url a page asked for (openUrl) in whatever app handles it. */
public final class UrlAction implements Runnable {
    public final int kind;
    public final Object url;

    public UrlAction(int kind, Object url) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public void run() {
        if (url instanceof String) {
            PackageCompat.openUri(Uri.parse((String) url));
        }
    }
}
