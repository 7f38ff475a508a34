/*
 * Builds the HTTP header map for membership requests. A shared static map of device and app
 * headers is filled from PackageInfo by Companion.fillDefaultHeaders and copied into each Headers
 * instance, which adds an Authorization header when it has an access token. The constructor copies
 * defaultHeaders at the moment it runs, so fillDefaultHeaders has to run before a Headers is
 * built; otherwise the instance carries only the token header, or nothing. Two instances are equal
 * when their tokens are equal.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class Headers {
    public static final String LANG = "pfm-lang";
    public static final String TIMEZONE = "pfm-timezone";
    public static final String APP_VER = "pfm-app_ver";
    public static final String PKG_NAME = "pfm-app_pkg_name";
    public static final String OS = "pfm-os";
    public static final String OS_VER = "pfm-os_ver";
    public static final String COUNTRY = "pfm-country";
    public static final String AUTHORIZATION = "Authorization";
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private final String accessToken;
    private final Map<String, String> headerMap;
    /**
     * Shared by all instances and empty at class load; only fillDefaultHeaders replaces its
     * contents.
     */
    public static final Map<String, String> defaultHeaders;

    public Headers(String accessToken) {
        this.accessToken = accessToken;
        // A copy, not a view: later refills of defaultHeaders do not reach this instance, and
        // putting Authorization here leaves the shared map untouched.
        HashMap<String, String> headers = new HashMap<>(defaultHeaders);
        if (this.accessToken != null) {
            // A token "abc" yields the header value "Bearer abc"; a null token adds no
            // Authorization key at all.
            StringBuilder value = (new StringBuilder()).append("Bearer ");
            String token = this.accessToken;
            headers.put("Authorization", value.append(token).toString());
        }
        this.headerMap = headers;
    }

    public Headers(String accessToken, int mask, DefaultConstructorMarker $constructor_marker) {
        // When bit 1 of mask is set, the token argument counts as omitted and null is used in its
        // place.
        this((mask & 1) != 0 ? (String)null : accessToken);
    }

    public Headers() {
        this((String)null, 1, (DefaultConstructorMarker)null);
    }

    public final Map<String, String> getHeaders() {
        return this.headerMap;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Headers) {
                Headers other = (Headers)o;
                // Only the token takes part in equals, hashCode and toString, so two instances
                // built around different refills of defaultHeaders still compare equal.
                if (Intrinsics.areEqual(this.accessToken, other.accessToken)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String accessToken = this.accessToken;
        return accessToken != null ? accessToken.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Headers(accessToken=" + this.accessToken + ")";
    }

    public static final Map<String, String> access$getDefaultHeaders$cp() {
        return defaultHeaders;
    }

    static {
        defaultHeaders = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }

        private final int getTimezoneOffsetHours() {
            TimeZone timezone = TimeZone.getDefault();
            Calendar now = GregorianCalendar.getInstance(timezone);
            Intrinsics.checkNotNullExpressionValue(now, "cal");
            int offsetMillis = timezone.getOffset(now.getTimeInMillis());
            // Integer division truncates toward zero: an offset of +5:30 (19800000 ms) gives 5,
            // and -3:30 gives -3.
            return offsetMillis / 3600000;
        }

        public final void fillDefaultHeaders(PackageInfo pkgInfo) {
            Intrinsics.checkNotNullParameter(pkgInfo, "pkgInfo");
            // Clearing first drops any header left from an earlier call, so the map ends with
            // exactly the seven keys set below.
            Headers.access$getDefaultHeaders$cp().clear();
            Map<String, String> headers = Headers.access$getDefaultHeaders$cp();
            // versionName is sent exactly as given. For example, "2" is sent as "2", and "1.2.3"
            // as "1.2.3".
            Pair appVer = TuplesKt.to("pfm-app_ver", pkgInfo.versionName);
            Pair pkgName = TuplesKt.to("pfm-app_pkg_name", pkgInfo.packageName);

            Locale langLocale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(langLocale, "Locale.getDefault()");
            Pair lang = TuplesKt.to("pfm-lang", langLocale.getLanguage());
            Locale countryLocale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(countryLocale, "Locale.getDefault()");
            Pair country = TuplesKt.to("pfm-country", countryLocale.getCountry());
            int offsetHours = this.getTimezoneOffsetHours();
            Pair timezone = TuplesKt.to("pfm-timezone", String.valueOf(offsetHours));
            Pair os = TuplesKt.to("pfm-os", "android");
            // The SDK level is cast to float before formatting, so level 30 is sent as "30.0".
            Pair osVer = TuplesKt.to("pfm-os_ver", String.valueOf((float)Build.VERSION.SDK_INT));
            Map defaults = MapsKt.mapOf(new Pair[]{appVer, pkgName, lang, country, timezone, os, osVer});
            headers.putAll(defaults);
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
