package app.market;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UtmParams {
    public String source;
    public String medium;
    public String campaign;

    public UtmParams() {
        source = "";
        medium = "";
        campaign = "";
    }

    /**
     * Builds a query-only URI from an empty base. A blank source becomes
     * defaultSource(), and medium and campaign are left out when empty; for
     * example, medium "cpc" alone gives utm_source plus utm_medium=cpc.
     */
    public Uri buildTrackingUri() {
        Uri uri = Uri.EMPTY;
        Intrinsics.checkNotNullParameter(uri, "srcUri");
        Uri.Builder builder = uri.buildUpon();
        String source = this.source;
        builder.appendQueryParameter("utm_source", StringsKt.isBlank(source) ? defaultSource() : source);
        if (medium.length() > 0) {
            builder.appendQueryParameter("utm_medium", medium);
        }
        if (campaign.length() > 0) {
            builder.appendQueryParameter("utm_campaign", campaign);
        }
        Uri built = builder.build();
        Intrinsics.checkNotNullExpressionValue(built, "build(...)");
        return built;
    }

    public UtmParams(int ignored) {
        this();
    }

    /** "app_" followed by this app's package name. */
    public static String defaultSource() {
        return "app_" + AppContext.getContext().getPackageName();
    }
}
