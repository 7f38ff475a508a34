/*
 * Models one event popup read from the version config and decides whether it may be shown.
 * fromJson builds the event. isDisplayable tests it against an installed-app check, the paid flag,
 * the local clock and the stored EventRecord. buildReferrerUrl adds UTM referrer data to store
 * links. isDisplayable may overwrite url with the check scheme, so buildReferrerUrl, equals,
 * hashCode and toString see that value when called afterwards.
 */
package app.patcher;

import app.market.AppConfig;
import app.market.AppContext;
import app.market.AppPropertyStore;
import app.market.LaunchStatistics;
import app.market.LogLevel;
import app.market.Logger;
import app.market.UtmParams;

import app.download.PatchManager;

import app.strings.StringUtils;

import app.records.EventRecord;

import hashing.HashUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class PatcherEvent {
    /**
     * Empty or "both" skips the paid check; "paid" requires a paid user, and any other value
     * requires a non-paid one.
     */
    public final String conditionPaid;
    public final boolean isLinkedEvent;
    public final boolean conditionRunInstalledApp;
    /**
     * The meaning depends on exposeType: a display-count limit for ordinal 0, hours between
     * showings for ordinal 1, and unused for ordinal 2.
     */
    public final long exposeValue;
    public final EventDialog dialog;
    /**
     * A URI tested for an activity that can open it; empty disables the test.
     */
    public final String conditionCheckScheme;
    public final String eventId;
    /**
     * "both" accepts either result and "installed" requires a resolvable URI; any other value,
     * including empty, requires that none resolves.
     */
    public final String conditionCheckSchemeInstalled;
    public final boolean urlInApp;
    public final ExposeType exposeType;
    public final Deeplink deeplink;
    /**
     * Both bounds are digit strings in the yyyyMMddHHmmss form and are inclusive; a non-numeric
     * value makes isDisplayable throw NumberFormatException.
     */
    public final String startDate;
    public final String endDate;
    /**
     * Not final because isDisplayable may replace it with conditionCheckScheme.
     */
    public String url;

    /**
     * Returns url unchanged when it already contains "referrer=" (case-sensitive) or does not
     * start with either store prefix; otherwise appends a referrer parameter built from the
     * package name and eventId.
     */
    public final String buildReferrerUrl() {
        List prefixes = CollectionsKt.listOf(new String[]{"market://details?id=", "https://play.google.com"});
        if (!StringsKt.contains(this.url, "referrer=", false)) {
            Iterable iterable = (Iterable) prefixes;
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                for (String prefix : (Iterable<String>) iterable) {
                    if (StringsKt.startsWith(this.url, prefix, false)) {
                        String packageName = AppContext.getContext().getPackageName();
                        Intrinsics.checkNotNull(packageName);
                        // Strips the 17-character prefix and then the 21-character suffix; for
                        // example, example.appmaker.foo_android_googlemarket gives appName foo and
                        // utm_source app_foo.
                        if (StringsKt.startsWith(packageName, "example.appmaker.", false)) {
                            packageName = packageName.substring(17);
                            Intrinsics.checkNotNullExpressionValue(packageName, "substring(...)");
                        }
                        String appName = packageName;
                        if (StringsKt.endsWith(appName, "_android_googlemarket", false)) {
                            appName = appName.substring(0, appName.length() - 21);
                            Intrinsics.checkNotNullExpressionValue(appName, "substring(...)");
                        }
                        String source = "app_".concat(appName);
                        Intrinsics.checkNotNullParameter(source, "<set-?>");
                        String campaign = this.eventId;
                        // The UTM query is built on a separate empty Uri so that its encoded form
                        // goes in as the single referrer value.
                        Uri.Builder appendQueryParameter = Uri.parse(url).buildUpon();
                        Uri uri = Uri.EMPTY;
                        Intrinsics.checkNotNullExpressionValue(uri, "EMPTY");
                        Uri.Builder buildUpon = uri.buildUpon();
                        buildUpon.appendQueryParameter("utm_source", StringsKt.isBlank(source) ? UtmParams.defaultSource() : source);
                        buildUpon.appendQueryParameter("utm_medium", "evtpopup");
                        // An empty eventId leaves out utm_campaign.
                        if (campaign.length() > 0) {
                            buildUpon.appendQueryParameter("utm_campaign", campaign);
                        }
                        Uri build = buildUpon.build();
                        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
                        String referrerUrl = appendQueryParameter.appendQueryParameter("referrer", build.getEncodedQuery()).build().toString();
                        Intrinsics.checkNotNullExpressionValue(referrerUrl, "toString(...)");
                        return referrerUrl;
                    }
                }
            }
        }
        return this.url;
    }

    /**
     * Runs its checks in order and stops at the first that fails: URL scheme, paid state, date
     * window, six-hour rule, then the stored exposure record. Blocks the calling thread while the
     * first launch time is read, and may rewrite url. time must be on the same millisecond clock
     * as lastExposeTime.
     */
    public final boolean isDisplayable(long time) {
        String schemeInstalledCondition = this.conditionCheckSchemeInstalled;
        String checkScheme = this.conditionCheckScheme;
        boolean result = false;
        if (checkScheme.length() > 0) {
            try {
                Uri schemeUri = Uri.parse(checkScheme);
                Intrinsics.checkNotNullExpressionValue(schemeUri, "parse(...)");
                boolean installed = isInstalled(schemeUri);
                Logger logger = PatchManager.getLogger();
                String logMessage = "CheckUrlScheme : " + checkScheme + " -> " + (installed ? "installed" : "not exist");
                LogLevel logLevel = Logger.globalLevel;
                logger.debug(logMessage, null);
                // Returns false when the resolved state does not match the condition; an exception
                // from parsing or resolving is logged and treated as a pass.
                if (!("both".equalsIgnoreCase(schemeInstalledCondition) || "installed".equalsIgnoreCase(schemeInstalledCondition) == installed)) {
                    return result;
                }
                // From here on, readers of url get the check scheme instead of the configured
                // link.
                if (installed && this.conditionRunInstalledApp) {
                    this.url = checkScheme;
                }
            } catch (Exception e) {
                PatchManager.getLogger().error("CheckUrlScheme Exception", e);
            }
        }
        String paidCondition = this.conditionPaid;
        if (paidCondition.length() > 0 && !paidCondition.equalsIgnoreCase("both")) {
            boolean equalsIgnoreCase = paidCondition.equalsIgnoreCase("paid");
            AppPropertyStore appPropertyStore = AppPropertyStore.INSTANCE;
            // A missing paid_user property counts as free.
            if (equalsIgnoreCase != "paid".equals(AppPropertyStore.getProperty("paid_user", "free"))) {
                return result;
            }
        }
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(...)");
        // Current local time as a yyyyMMddHHmmss number, comparable with startDate and endDate
        long now = Long.parseLong(String.format(Locale.ROOT, "%04d%02d%02d%02d%02d%02d", new Object[]{Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5)), Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12)), Integer.valueOf(calendar.get(13))}));
        if (now < Long.parseLong(this.startDate)) {
            return result;
        }
        if (Long.parseLong(this.endDate) < now) {
            return result;
        }
        // The six-hour rule applies only when AppConfig.loggingEnabled is set.
        if (AppConfig.loggingEnabled) {
            long currentTimeMillis = System.currentTimeMillis();
            Long firstLaunchTime = LaunchStatistics.firstLaunchTimeBlocking();
            // A missing first launch time gives an elapsed time near zero, so the rule then
            // applies.
            long sinceFirstLaunch = currentTimeMillis - (firstLaunchTime != null ? firstLaunchTime.longValue() : System.currentTimeMillis());
            // Within the first six hours only links that PackageCompat accepts are shown
            if (this.url.length() > 0 && !isInternalUri(Uri.parse(this.url)) && sinceFirstLaunch < TimeUnit.HOURS.toMillis(6)) {
                return result;
            }
        }
        // With no stored record for eventId, the event passes without any exposure checks.
        EventRecord eventRecord = EventRecord.load(this.eventId);
        if (eventRecord == null) {
            return true;
        }
        long lastExposeTime = eventRecord.lastExposeTime;
        // At least an hour must pass since the event was last shown
        if (TimeUnit.MINUTES.toMillis(60) + lastExposeTime < time) {
            int ordinal = this.exposeType.ordinal();
            long exposeValue = this.exposeValue;
            // Ordinal 0 passes while exposeCount is at most exposeValue (limit 3 allows count 3),
            // ordinal 1 requires time beyond lastExposeTime plus exposeValue hours, and ordinal 2
            // passes only while actionCount is 0.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        // Any ordinal above 2 throws NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    }
                    if (eventRecord.actionCount != 0L) {
                        return result;
                    }
                } else if (time <= TimeUnit.HOURS.toMillis(exposeValue) + lastExposeTime) {
                    return result;
                }
            } else if (eventRecord.exposeCount > exposeValue) {
                return result;
            }
            result = true;
        }
        return result;
    }

    /** True when some activity can open the URI. */
    private static boolean isInstalled(Uri uri) {
        // Resolves with flags 0 through the app context's PackageManager.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return AppContext.getContext().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** True for links that stay inside the app: anything but web and store links. */
    private static boolean isInternalUri(Uri uri) {
        String scheme = uri.getScheme();
        // A URI with no scheme, such as a bare path, counts as not internal.
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && !"market".equalsIgnoreCase(scheme);
    }

    /**
     * Reads the field names as keys; "exposeType" is the ExposeType ordinal, "deeplink" holds
     * "targetAppPackageId" and "dialog" an EventDialog object.
     */
    public static PatcherEvent fromJson(JSONObject json) throws JSONException {
        JSONObject deeplink = json.optJSONObject("deeplink");
        JSONObject dialog = json.optJSONObject("dialog");
        // eventId, startDate and endDate are required and throw JSONException when absent; a
        // missing dialog becomes an empty Text dialog, a missing deeplink an empty id, and
        // isLinkedEvent is always false.
        return new PatcherEvent(json.getString("eventId"), json.getString("startDate"), json.getString("endDate"), json.optString("url", ""),
                json.optLong("exposeValue", 0L), json.optBoolean("urlInApp", false),
                new Deeplink(deeplink != null ? deeplink.optString("targetAppPackageId", "") : ""), ExposeType.of(json.optInt("exposeType", 0)),
                dialog != null ? EventDialog.fromJson(dialog) : new EventDialog(DialogType.Text, "", "", "", "", null, null, null, 0),
                json.optString("conditionCheckScheme", ""), json.optString("conditionCheckSchemeInstalled", ""),
                json.optString("conditionPaid", ""), json.optBoolean("conditionRunInstalledApp", false), false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PatcherEvent)) {
            return false;
        }
        PatcherEvent patcherEvent = (PatcherEvent) obj;
        if (!Intrinsics.areEqual(this.eventId, patcherEvent.eventId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.startDate, patcherEvent.startDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.endDate, patcherEvent.endDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, patcherEvent.url)) {
            return false;
        }
        if (this.exposeValue != patcherEvent.exposeValue) {
            return false;
        }
        if (this.urlInApp != patcherEvent.urlInApp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deeplink, patcherEvent.deeplink)) {
            return false;
        }
        if (this.exposeType != patcherEvent.exposeType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dialog, patcherEvent.dialog)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.conditionCheckScheme, patcherEvent.conditionCheckScheme)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.conditionCheckSchemeInstalled, patcherEvent.conditionCheckSchemeInstalled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.conditionPaid, patcherEvent.conditionPaid)) {
            return false;
        }
        if (this.conditionRunInstalledApp != patcherEvent.conditionRunInstalledApp) {
            return false;
        }
        return this.isLinkedEvent == patcherEvent.isLinkedEvent;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order that equals compares them, multiplying by 31 between
        // fields; only the deeplink's id string is mixed in, which matches Deeplink equality.
        return Boolean.hashCode(this.isLinkedEvent) + HashUtils.mixHashBoolean(StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash((((this.exposeType.hashCode() + StringUtils.mixHash(HashUtils.mixHashBoolean(StringUtils.mixHashLong(StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(this.eventId.hashCode() * 31, 31, this.startDate), 31, this.endDate), 31, this.url), this.exposeValue, 31), 31, this.urlInApp), 31, this.deeplink.targetAppPackageId)) * 31) + this.dialog.hashCode()) * 31, 31, this.conditionCheckScheme), 31, this.conditionCheckSchemeInstalled), 31, this.conditionPaid), 31, this.conditionRunInstalledApp);
    }

    @Override
    public final String toString() {
        String currentUrl = this.url;
        StringBuilder sb = new StringBuilder("PatcherEvent(eventId=");
        sb.append(this.eventId);
        sb.append(", startDate=");
        sb.append(this.startDate);
        sb.append(", endDate=");
        StringUtils.appendAll(sb, this.endDate, ", url=", currentUrl, ", exposeValue=");
        sb.append(this.exposeValue);
        sb.append(", urlInApp=");
        sb.append(this.urlInApp);
        sb.append(", deeplink=");
        sb.append(this.deeplink);
        sb.append(", exposeType=");
        sb.append(this.exposeType);
        sb.append(", dialog=");
        sb.append(this.dialog);
        sb.append(", conditionCheckScheme=");
        sb.append(this.conditionCheckScheme);
        sb.append(", conditionCheckSchemeInstalled=");
        sb.append(this.conditionCheckSchemeInstalled);
        sb.append(", conditionPaid=");
        sb.append(this.conditionPaid);
        sb.append(", conditionRunInstalledApp=");
        sb.append(this.conditionRunInstalledApp);
        sb.append(", isLinkedEvent=");
        return StringUtils.appendBooleanToString(sb, this.isLinkedEvent, ")");
    }

    public PatcherEvent(String eventId, String startDate, String endDate, String url, long exposeValue, boolean urlInApp, Deeplink deeplink, ExposeType exposeType, EventDialog dialog, String conditionCheckScheme, String conditionCheckSchemeInstalled, String conditionPaid, boolean conditionRunInstalledApp, boolean isLinkedEvent) {
        // Only url, exposeType and the three condition strings are null-checked.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(exposeType, "exposeType");
        Intrinsics.checkNotNullParameter(conditionCheckScheme, "conditionCheckScheme");
        Intrinsics.checkNotNullParameter(conditionCheckSchemeInstalled, "conditionCheckSchemeInstalled");
        Intrinsics.checkNotNullParameter(conditionPaid, "conditionPaid");
        this.eventId = eventId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.url = url;
        this.exposeValue = exposeValue;
        this.urlInApp = urlInApp;
        this.deeplink = deeplink;
        this.exposeType = exposeType;
        this.dialog = dialog;
        this.conditionCheckScheme = conditionCheckScheme;
        this.conditionCheckSchemeInstalled = conditionCheckSchemeInstalled;
        this.conditionPaid = conditionPaid;
        this.conditionRunInstalledApp = conditionRunInstalledApp;
        this.isLinkedEvent = isLinkedEvent;
    }
}
