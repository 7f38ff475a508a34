/*
 * Utility calls for native code: device, OS, locale and network details, time stamps in the fixed
 * yyyyMMddHHmmss text form, a unique device id, opening web pages, composing a support email and
 * ending the app. The time text helpers share one static formatter that uses the device's default
 * time zone, and all time arithmetic goes through epoch milliseconds. The email path combines app
 * name, version, store, device, OS, country, network state and free storage into one trimmed text
 * block that is appended to the body.
 */
package kr.co.sysavan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.compat.PackageCompat;
import kotlin.ResultKt;
import kotlin.Result.Failure;
import kotlinx.coroutines.Dispatchers;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;
import app.market.ActivityHolder;
import app.market.AppContext;
import app.market.AppConfig;
import app.market.DeviceUtils;
import app.market.MarketLauncher;
import app.market.NetworkState;
import kotlinx.coroutines.BuildersKt;
import app.startup.UdidFetcher;
import app.strings.StringUtils;
import kotlin.text.StringsKt;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("StaticFieldLeak")
public final class SSGameUtils {

    public static final SSGameUtils INSTANCE = new SSGameUtils();

    /**
     * Locale.ROOT keeps the digits ASCII; no time zone is set, so text is read and written in the
     * device's default zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);

    private SSGameUtils() {

    }

    /**
     * Reads the application label resource. If that lookup throws, for example because no label
     * resource exists, a fixed fallback name is returned.
     */
    public static final String appNameForEmail() {

        Object objCreate = null;

        try {
            Context context = AppContext.getContext();
            int stringId = context.getApplicationInfo().labelRes;
            objCreate = context.getString(stringId);
        } catch (Throwable th) {
            objCreate = ResultKt.createFailure(th);
        }
        Object objResultExnull = objCreate;

        if (objResultExnull instanceof Failure) {
            objResultExnull = "ExampleApp C/S";
        }

        return (String)objResultExnull;
    }

    /**
     * Seconds are scaled to milliseconds and cut toward zero, so 1.5 gives 1500 ms and any part
     * below a millisecond is dropped. This formatter uses the default locale, unlike the shared
     * one.
     */
    public static final String convertTimeFrom1970Time(double timeSec) {

        String bakedStr = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date bakedDate = new Date((long) (timeSec * 1000));

        bakedStr = formatter.format(bakedDate);
        Intrinsics.checkNotNullExpressionValue(bakedStr, "format(...)");

        return bakedStr;
    }

    public static final String deviceInfoForEmail() {

        String appName = appNameForEmail();
        String appVersion = getAppVersion();

        String deviceName = SSGameUtils.getDevice();
        String osVersion = SSGameUtils.getOSVersion();
        Locale defaultLocale = Locale.getDefault();
        String countryName = defaultLocale.getCountry();
        Intrinsics.checkNotNullExpressionValue(countryName, "getCountry(...)");

        String upperCaseCountry = countryName.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCaseCountry, "toUpperCase(...)");

        // Not connected gives NoNetwork, a connection on a metered network gives 3G/LTE, and any
        // other connection gives Wifi.
        String networkStr = "Wifi";
        if(NetworkState.isConnected() != true) {
            networkStr = "NoNetwork";
        }
        else if (NetworkState.isConnected() && NetworkState.getConnectivityManager().isActiveNetworkMetered()) {
            networkStr = "3G/LTE";
        }

        String store = MarketLauncher.currentMarket().marketId;
        long availableSpace = SSGameContentProxy.getFreeSpace();

        StringBuilder builder = StringUtils.builderOf("\n            AppName: ", appName, "\n            Version: ", appVersion,
            "\n            Store: ");
        StringUtils.appendAll(builder, store, "\n            Device: ", deviceName, "\n            OS: Android\n            OS Version: ");
        StringUtils.appendAll(builder, osVersion, "\n            Country: ", upperCaseCountry, "\n            NetworkState: ");

        // trimIndent removes the common twelve-space indent and the blank first and last lines,
        // which leaves one "Key: value" line per item.
        String info = StringsKt.trimIndent(builder.append(networkStr).append("\n            AvailableStorage: ").append(availableSpace)
            .append("\n            ").toString());

        return info;
    }

    /**
     * Falls back to "0.0" when versionName is null.
     */
    public static final String getAppVersion() {

        String appVersion = null;
        String versionName = PackageCompat.getPackageInfo(AppContext.getContext().getPackageManager(), AppContext.getContext().getPackageName(), 0).versionName;
        appVersion = versionName != null ? versionName : "0.0";

        return appVersion;
    }

    public static final String getCountryCode() {

        Locale defaultLocale = Locale.getDefault();
        String countryCode = defaultLocale.getCountry();
        Intrinsics.checkNotNullExpressionValue(countryCode, "getCountry(...)");

        return countryCode;
    }

    public static final String getDevice() {

        String deviceName = Build.DEVICE;
        Intrinsics.checkNotNullExpressionValue(deviceName, "DEVICE");

        return deviceName;
    }

    /**
     * Both arguments use yyyyMMddHHmmss. Example: 10:00:00 and 10:01:30 on the same day give 90,
     * and the result is negative when str2 is earlier. Unparsable text returns 0. The cast to int
     * wraps for spans longer than about 68 years.
     */
    public static final int getElapsedTimeInSec(String str1, String str2) {

        try {

            long startDate = SSGameUtils.dateFormat.parse(str1).getTime();
            long endDate = SSGameUtils.dateFormat.parse(str2).getTime();

            return (int) ((endDate - startDate) / 1000);
        }
        catch (ParseException e) {

            return 0;
        }
    }

    public static final boolean getIsTVMode() {

        boolean isTV = DeviceUtils.isTelevision();

        return isTV;
    }

    /**
     * deltaSec * 1000L is computed in long, so large deltas do not overflow int; negative deltas
     * move back in time.
     */
    public static final String getLocalTimeWithDelta(int deltaSec) {
        long currentTime = System.currentTimeMillis();
        long destTime = currentTime + deltaSec * 1000L;
        String bakedStr = SSGameUtils.dateFormat.format(new Date(destTime));
        Intrinsics.checkNotNullExpressionValue(bakedStr, "format(...)");

        return bakedStr;
    }

    /**
     * Returns the enum ordinal: 1 when not connected, 3 on a metered connection and 2 otherwise.
     * 0, the None state, is never returned.
     */
    public static final int getNetworkState() {

        SSGameNetworkState networkState = SSGameNetworkState.SSGameNetworkStateNone;

        if (NetworkState.isConnected() != true) {
            networkState = SSGameNetworkState.SSGameNetworkStateAirplane;
        }
        else if (NetworkState.isConnected() && NetworkState.getConnectivityManager().isActiveNetworkMetered()) {
            networkState = SSGameNetworkState.SSGameNetworkState3G;
        }
        else {
            networkState = SSGameNetworkState.SSGameNetworkStateWifi;
        }

        return networkState.ordinal();
    }

    public static final String getOSVersion() {

        String osVersion = Build.VERSION.RELEASE.toString();

        return osVersion;
    }

    /**
     * Adds deltaSec to a yyyyMMddHHmmss time; for example, 23:59:30 plus 45 seconds rolls over to
     * 00:00:15 on the next day. Returns empty text if parsing fails.
     */
    public static final String getTimeWithDelta(String strTime, int deltaSec) {

        try {

            long time = SSGameUtils.dateFormat.parse(strTime).getTime() + deltaSec * 1000L;
            String bakedStr = SSGameUtils.dateFormat.format(new Date(time));
            Intrinsics.checkNotNullExpressionValue(bakedStr, "format(...)");

            return bakedStr;
        }
        catch (ParseException e) {

            return "";
        }
    }

    /**
     * Uses the raw offset only, so daylight saving is not included; UTC+9 gives 32400.
     */
    public static final int getTimeZoneOffsetInSec() {

        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    /**
     * Blocks the calling thread until UdidFetcher finishes on the IO dispatcher, so a call from
     * the main thread holds up the UI for that long.
     */
    public static final String getUniqueDeviceId() throws InterruptedException {

        UdidFetcher udidFetcher = new UdidFetcher();
        Object objRunBlocking = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, completion) -> udidFetcher.run((kotlin.coroutines.Continuation) completion));

        return (String)objRunBlocking;
    }

    /**
     * A null input does nothing. Uri.parse does not validate its input, so the URI goes to
     * PackageCompat as given.
     */
    public static final void openWebPage(String urlString) {

        if (urlString != null) {

            Uri stringIter = Uri.parse(urlString);

            if (stringIter != null) {

                PackageCompat.openUri(stringIter);
            }
        }
    }

    /**
     * Empty to and subject values get defaults. With device info, the info block follows a dashed
     * separator, placed after the body when there is one. Returns false only if building or
     * starting the intent throws, for example when no app can handle it.
     */
    public static final boolean sendCSEmail(String to, String subject, String body, boolean withDeviceInfo) {

        Intrinsics.checkNotNullParameter(to, "to");
        Intrinsics.checkNotNullParameter(subject, "subject");
        Intrinsics.checkNotNullParameter(body, "body");

        boolean isTrue = true;

        if (to.length() == 0) {
            to = "cs@company.example";
        }

        if (subject.length() == 0) {
            subject = SSGameUtils.appNameForEmail();
        }

        if (withDeviceInfo == true) {

            if (body.length() == 0) {
                body = String.format("\n--------\n%s", SSGameUtils.deviceInfoForEmail());
            }
            else {
                body = String.format("%s\n\n--------\n%s", body, SSGameUtils.deviceInfoForEmail());
            }
        }

        try {

            Intent email = new Intent("android.intent.action.SEND");
            email.setType("message/rfc822");
            email.putExtra("android.intent.extra.EMAIL", new String[] { to });
            email.putExtra("android.intent.extra.SUBJECT", subject);
            email.putExtra("android.intent.extra.TEXT", body);

            Activity activity = ActivityHolder.getCurrentActivity();
            if (activity != null) {

                activity.startActivity(email);
            }
        }
        catch (Exception e) {

            isTrue = false;
        }

        return isTrue;
    }

    public static final void terminateApp() {

        AppConfig.finishAppWithFlags(null, 1);
    }

    /**
     * Keeps millisecond precision as a double; for example, 1500 ms gives 1.5.
     */
    public static final double timeFrom1970() {

        long milliSec = System.currentTimeMillis();
        double retValue = milliSec / 1000.0;

        return retValue;
    }

    /**
     * Order matters: getNetworkState returns ordinals, so reordering the constants changes the
     * numbers native code receives.
     */
    public enum SSGameNetworkState {
        SSGameNetworkStateNone,
        SSGameNetworkStateAirplane,
        SSGameNetworkStateWifi,
        SSGameNetworkState3G;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }
}
