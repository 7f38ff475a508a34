package app.market;

import android.net.Uri;

import runtime.Intrinsics;
import text.StringsKt;
import tracking.TrackingDefaults;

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
     * TrackingDefaults.defaultSource(), and medium and campaign are left out when empty; for
     * example, medium "cpc" alone gives utm_source plus utm_medium=cpc.
     */
    public Uri buildTrackingUri() {
        Uri uri = Uri.EMPTY;
        Intrinsics.checkNotNullParameter(uri, "srcUri");
        Uri.Builder builder = uri.buildUpon();
        String source = this.source;
        builder.appendQueryParameter("utm_source", StringsKt.isBlank(source) ? TrackingDefaults.defaultSource() : source);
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

    public UtmParams(int ignored) {}
}
