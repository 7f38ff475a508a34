/*
 * Finds installed packages that answer an intent action through a content provider or an activity.
 * It keeps those signed with this app's own single key, or whose signing certificate MD5
 * fingerprint is in a fixed set, and skips this app itself. Callers such as the SSUDID and
 * test-mode readers then call queryProvider on each result to read its "<package>.ssipdp" content
 * provider. The class also wraps a lazily created SharedPreferences with synchronized get and put.
 */
package app.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.compat.PackageCompat;
import app.invalidation.DispatchFunction;
import app.invalidation.LazyProvider;
import app.strings.StringUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SsipdpProvider {
    public static final SsipdpProvider instance = new SsipdpProvider();
    /**
     * Colon-separated fingerprints compared as exact strings against the uppercase output of
     * hasTrustedSignature.
     */
    public static final Set trustedSignatureHashes = SetsKt.setOf(new String[]{"BD:6F:05:2B:92:93:B4:A6:9B:CA:60:52:C6:FE:28:B8", "A4:F6:2D:07:59:F2:D8:F0:CE:8E:65:83:49:30:9E:75", "2F:19:DE:2A:41:EE:19:A8:21:CB:CA:6E:40:7E:F4:E3", "54:2F:DE:0E:E2:DE:42:84:FB:18:7D:10:1E:34:EF:D5", "81:AE:6B:46:CF:5E:97:E0:9A:35:B9:F8:6A:06:6C:B3", "6D:36:FC:04:4B:9F:D3:0D:48:16:65:1F:7B:DD:C0:A8", "EA:53:0E:2F:58:09:78:05:78:CC:BC:E4:AF:A1:34:24", "7C:73:73:3B:1E:7F:A4:10:F9:D8:EE:C2:2A:C9:DC:FD", "CF:66:FB:C7:34:EC:40:95:E3:B9:9E:3B:B9:08:4C:8D", "82:1D:E9:E9:2E:56:29:13:61:C7:28:BA:1F:9D:5B:2B", "19:F8:12:95:DE:1F:BC:2E:05:6A:12:83:AE:CC:BF:6D", "0B:D6:BB:38:ED:59:8A:95:0B:CC:8C:AC:03:33:65:57"});
    public static final String[] columns = {"k", "v"};
    /**
     * Created on first use, and shared by getPreference and putPreference.
     */
    public static final Lazy preferences = LazyKt.lazy(new LazyProvider(13));
    public static final Lazy logger = LazyKt.lazy(new LazyProvider(12));

    public SsipdpProvider() {
    }

    public static final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    /**
     * Returns trusted package names in first-seen order, with provider matches before activity
     * matches. Each package appears only once, even when it matches both ways.
     */
    public static final LinkedHashSet findInstalledStores(String action) {
        boolean trusted;
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        PackageManager packageManager = AppContext.get().getPackageManager();
        Intent intent = new Intent(action);
        // Flags 0 means no extra filtering is applied to the matches.
        List<ResolveInfo> listQueryIntentContentProviders = packageManager.queryIntentContentProviders(intent, 0);
        Intrinsics.checkNotNullExpressionValue(listQueryIntentContentProviders, "queryIntentContentProviders(...)");
        List<ResolveInfo> list = listQueryIntentContentProviders;
        ArrayList arrayList = new ArrayList(list.size());
        for (ResolveInfo resolveInfo : list) {
            arrayList.add(resolveInfo.providerInfo.packageName);
        }
        List<ResolveInfo> listQueryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(listQueryIntentActivities, "queryIntentActivities(...)");
        List<ResolveInfo> list2 = listQueryIntentActivities;
        ArrayList arrayList2 = new ArrayList(list2.size());
        for (ResolveInfo resolveInfo2 : list2) {
            arrayList2.add(resolveInfo2.activityInfo.packageName);
        }
        Logger.info(getLogger(), "Use check signature : true");
        String packageName = AppContext.get().getPackageName();
        Iterable candidates = CollectionsKt.plus(arrayList, arrayList2);
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : candidates) {
            // This app's own package is dropped even if it answers the action.
            if (!Intrinsics.areEqual((String) obj, packageName)) {
                arrayList3.add(obj);
            }
        }
        Iterator it = arrayList3.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Intrinsics.checkNotNull(str);
            try {
                // getSignatures2 returns an empty array when lookup fails. That array is not of
                // length 1, and hasTrustedSignature returns false for it, so the package is left
                // out.
                Signature[] storeSignatures = getSignatures2(str);
                String packageName2 = AppContext.get().getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName2, "getPackageName(...)");
                // If this app's own signature array is empty while the store has exactly one
                // signature, signatures2[0] throws. The catch below then marks the store
                // untrusted.
                Signature[] signatures2 = getSignatures2(packageName2);
                trusted = true;
                // A store signed with this app's single key is trusted; otherwise its key must be known.
                if (storeSignatures.length != 1 || !Intrinsics.areEqual(storeSignatures[0], signatures2[0])) {
                    trusted = hasTrustedSignature(storeSignatures);
                }
            } catch (Exception e) {
                // Any exception, including a missing MD5 algorithm, logs the error and leaves this
                // package out.
                getLogger().error("", e);
                trusted = false;
            }
            if (trusted) {
                linkedHashSet.add(str);
            }
        }
        return linkedHashSet;
    }

    /**
     * Any Throwable, including a package that is not installed, yields an empty array instead of
     * propagating.
     */
    public static final Signature[] getSignatures2(String str) {
        try {
            List signatureList = PackageCompat.getSignatures(AppContext.get().getPackageManager(), str);
            Intrinsics.checkNotNullExpressionValue(signatureList, "getSignatures(...)");
            return (Signature[]) ((Collection) signatureList).toArray(new Signature[0]);
        } catch (Throwable th) {
            return new Signature[0];
        }
    }

    /**
     * Takes the MD5 of each certificate's bytes and formats each digest byte with
     * DispatchFunction(8). The bytes are joined with ":" and no prefix, postfix or limit,
     * uppercased in Locale.ROOT so locale casing rules don't apply, and looked up in
     * trustedSignatureHashes. One match is enough; an empty array returns false.
     */
    public static final boolean hasTrustedSignature(Signature[] apkSignatures) throws NoSuchAlgorithmException {
        for (Signature signature : apkSignatures) {
            // A fresh digest per signature keeps each hash independent of the previous one.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(signature.toByteArray());
            byte[] digest = messageDigest.digest();
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            String upperCase = ArraysKt.joinToString(digest, ":", "", "", -1, "...", new DispatchFunction(8)).toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            if (trustedSignatureHashes.contains(upperCase)) {
                return true;
            }
        }
        return false;
    }

    public static final Cursor queryProvider(String pkgName, String path) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        String uri = StringUtils.concat("content://", pkgName.concat(".ssipdp"), !TextUtils.isEmpty(path) ? StringUtils.concat("/", path) : "");
        // ContentResolver.query can return null, so callers must check the cursor before using it.
        return AppContext.get().getContentResolver().query(Uri.parse(uri), null, null, null, null);
    }

    /**
     * Synchronized on the singleton, so reads and writes through it do not interleave. A null
     * stored result falls back to defaultValue.
     */
    public final synchronized String getPreference(String str, String defaultValue) {
        Object value = preferences.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        String string = ((SharedPreferences) value).getString(str, defaultValue);
        return string == null ? defaultValue : string;
    }

    public final synchronized void putPreference(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        Object value2 = preferences.getValue();
        Intrinsics.checkNotNullExpressionValue(value2, "getValue(...)");
        SharedPreferences.Editor editor = ((SharedPreferences) value2).edit();
        editor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so this call does not block on I/O.
        editor.apply();
    }
}
