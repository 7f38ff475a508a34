/*
 * Keeps one device id per app, cached in memory and stored in an internal file and, when resources
 * enable it, in an external file. getUdid reads both files and prefers a valid internal value,
 * then a valid external one, then an id from another app or a fresh UUID. It then rewrites
 * whichever copies need it, caches the result and publishes it to SSInterProcessDataProvider under
 * "SSUDID.ssudid". syncUdidToProvider only fills that provider entry when it is empty. Both
 * synchronized static methods share the class lock that guards cachedUdid.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 기기별 사용자 id(UDID) 관리.
 */
public class UdidManager {

    /**
     * Accepts four or more ASCII letters, digits or hyphens across the whole string; a UUID string
     * matches.
     */
    private static Pattern udidPattern = Pattern.compile("^[0-9A-Za-z-]{4,}?$");
    private static String cachedUdid;

    static synchronized void syncUdidToProvider(Context context) {

        SdkContext.initialize(context);

        String provided = SSInterProcessDataProvider.getValue(context, "SSUDID.ssudid");

        // Uses the cached id, or else the raw internal file contents, without validating them. An
        // existing provider value is left untouched.
        if (TextUtils.isEmpty(provided)) {
            String udid = cachedUdid;
            if (TextUtils.isEmpty(udid)) {
                udid = FileUtils.readString(new File(FileUtils.getInternalDir("sysavan/.common"), "sspatcheruid"));
            }
            if (!TextUtils.isEmpty(udid)) {
                SSInterProcessDataProvider.putValue(context, "SSUDID.ssudid", udid);
            }
        }
    }

    static boolean isValidUdid(String udid) {
        if (TextUtils.isEmpty(udid)) {
            return false;
        }
        try {
            return udidPattern.matcher(udid).matches();
        } catch (Exception e) {
            SdkLog.error("sspatcher_ssudid", "", e);
            return false;
        }
    }

    synchronized static public String getUdid(Context context) {

        SdkContext.initialize(context);

        // After the first successful call, the cached id is returned without touching the files or
        // the provider.
        if (!TextUtils.isEmpty(cachedUdid)) {
            return cachedUdid;
        }

        // 리소스 설정에 따라 external storage 저장 여부를 결정
        boolean saveInExternal = false;
        try {
            // External storage is used when the all-devices flag is set, or when the other flag is
            // set and the SDK is below 23. A failed resource lookup leaves it false.
            saveInExternal = context.getResources().getBoolean(R.bool.ssWriteUdidInExternalStorageForAllDevices) ||
                    (context.getResources().getBoolean(R.bool.ssWriteUdidInExternalStorage) &&
                            Build.VERSION.SDK_INT < 23);
        } catch (Exception e) {
            SdkLog.error("sspatcher_ssudid", "", e);
        }
        SdkLog.debug("sspatcher_ssudid", "Use external storage for saving SSUDID : " + saveInExternal);

        File commonDirInternal = FileUtils.getInternalDir("sysavan/.common");
        File uidFileInternal = new File(commonDirInternal, "sspatcheruid");
        File commonDirExternal = FileUtils.getExternalDir("sysavan/.common");
        File uidFileExternal = new File(commonDirExternal, "sspatcheruidnew");

        String udidInternal = FileUtils.readString(uidFileInternal);
        // When external storage is off, udidExternal stays null, so only the internal file can
        // supply an id.
        String udidExternal = saveInExternal ? FileUtils.readString(uidFileExternal) : null;

        boolean doWriteInternal = true;
        boolean doWriteExternal = saveInExternal; //저장하지 않는다면 기록하지 않음

        String udid = null;
        if (isValidUdid(udidInternal)) {
            udid = udidInternal;
            doWriteInternal = false;
            // A valid internal id is copied to external storage only when the external file is
            // empty; an existing external value, even a different one, is kept.
            if (!TextUtils.isEmpty(udidExternal)) {
                doWriteExternal = false; // external에 기록된 데이터가 없을 경우만 기록
            }
        } else {
            // If the internal id is invalid but the external one is valid, the external id is
            // restored to the internal file.
            if (isValidUdid(udidExternal)) {
                udid = udidExternal;
                doWriteExternal = false;
            } else {
                // If neither file holds a valid id, the new id is written internally, and
                // externally when that is enabled.
                udid = generateUdid(context);
            }
        }

        if (doWriteInternal) {
            // The mkdirs result is ignored. A failed write is only logged, and the id is still
            // cached and returned.
            commonDirInternal.mkdirs();
            if (!FileUtils.writeString(uidFileInternal, udid)) {
                Log.e("sspatcher_ssudid", "It's failed to write UDID in internal storage");
            }
        }
        if (doWriteExternal) {
            // Create directory
            commonDirExternal.mkdirs();

            if (!FileUtils.writeString(uidFileExternal, udid)) {
                Log.e("sspatcher_ssudid", "It's failed to write UDID in external storage");
            }
        }

        cachedUdid = udid;

        SSInterProcessDataProvider.putValue(context, "SSUDID.ssudid", udid);
        SdkLog.debug("sspatcher_ssudid", "UDID : " + udid + " " + udidInternal + " " + udidExternal);

        return udid;
    }

    private static String generateUdid(Context context) {
        String udid;
        String udidFromOtherApp = SSInterProcessDataProvider.getUdidFromOtherApp(context);
        SdkLog.debug("sspatcher_ssudid", "UDID from Other app : " + udidFromOtherApp);
        // A non-empty id from another app is adopted without the pattern check; only when none
        // exists is a random UUID created.
        if (!TextUtils.isEmpty(udidFromOtherApp)) {
            udid = udidFromOtherApp;
        } else {
            SdkLog.debug("sspatcher_ssudid", "UDID is generated by using UUID");
            udid = UUID.randomUUID().toString();
        }
        return udid;
    }
}
