/*
 * Shares a small key/value auth state among sibling apps whose signer matches this app's own or is
 * listed in SIGNATURE_HASHES. Each app keeps the pairs in one private SharedPreferences file,
 * which SSContentProviderImpl serves at authority "<package>.pidassp", path keyvalue_v1.
 * savePreferences stores pairs and, when isBroadcastEvent is true, stamps __UPDATE_TIME__.
 * broadcastToProviders inserts pairs into every trusted peer, and getLatestValues polls a few
 * peers and keeps the newest set. Peers come from findTrustedProviders, and the serving side
 * repeats the isTrustedPackage test on each caller.
 */
package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PIDAuthStateShareProvider {
	private static final String TAG = "PID";
	/**
	 * Column 0 is the key and column 1 the value; query writes rows in this order and readCursor
	 * reads by these indexes.
	 */
	static final String[] KEY_VALUE_COLUMNS = {"k", "v"};
	/**
	 * Uppercase colon-separated hex digests, matched in isTrustedPackage against each signer of a
	 * package; addSignatureHash uppercases entries so they compare equal.
	 */
	private static final HashSet<String> SIGNATURE_HASHES = new HashSet<>();
	static {
		// MD5 fingerprints of the signing certificates trusted to share the auth state
		addSignatureHash("BD:6F:05:2B:92:93:B4:A6:9B:CA:60:52:C6:FE:28:B8");
		addSignatureHash("A4:F6:2D:07:59:F2:D8:F0:CE:8E:65:83:49:30:9E:75");
		addSignatureHash("2F:19:DE:2A:41:EE:19:A8:21:CB:CA:6E:40:7E:F4:E3");
		addSignatureHash("54:2F:DE:0E:E2:DE:42:84:FB:18:7D:10:1E:34:EF:D5");
		addSignatureHash("81:AE:6B:46:CF:5E:97:E0:9A:35:B9:F8:6A:06:6C:B3");
		addSignatureHash("6D:36:FC:04:4B:9F:D3:0D:48:16:65:1F:7B:DD:C0:A8");
		addSignatureHash("EA:53:0E:2F:58:09:78:05:78:CC:BC:E4:AF:A1:34:24");
		addSignatureHash("7C:73:73:3B:1E:7F:A4:10:F9:D8:EE:C2:2A:C9:DC:FD");
		addSignatureHash("CF:66:FB:C7:34:EC:40:95:E3:B9:9E:3B:B9:08:4C:8D");
		addSignatureHash("82:1D:E9:E9:2E:56:29:13:61:C7:28:BA:1F:9D:5B:2B");
		addSignatureHash("19:F8:12:95:DE:1F:BC:2E:05:6A:12:83:AE:CC:BF:6D");
		addSignatureHash("0B:D6:BB:38:ED:59:8A:95:0B:CC:8C:AC:03:33:65:57");
	}

	public static final class FilterActivity extends Activity {
	}

	/**
	 * Lets trusted callers read all stored pairs through query and store pairs through insert;
	 * delete and update change nothing and report 0 rows.
	 */
	public static final class SSContentProviderImpl extends ContentProvider {
		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		/**
		 * Returns 1 when the authority equals this app's own, ignoring case, and the path minus
		 * one leading slash starts with keyvalue_v1, else -1; path "/keyvalue_v1" becomes
		 * "keyvalue_v1" and gives 1.
		 */
		private int matchUri(final Uri uri) {
			if (getAuthority().equalsIgnoreCase(uri.getAuthority())) {
				String path = uri.getPath();
				if (TextUtils.isEmpty(path) == false && path.charAt(0) == '/') {
					path = path.substring(1);
				}
				if (path != null && path.startsWith("keyvalue_v1")) {
					return 1;
				}
			}
			return -1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		private String getAuthority() {
			return PIDAuthStateShareProvider.getAuthority(this.getContext().getPackageName());
		}

		/**
		 * Maps the binder caller's uid to a package name and applies the discovery signature test;
		 * this only names the other app while a call such as query or insert is being served.
		 */
		boolean isCallerTrusted() {
			final PackageManager packageManager = this.getContext().getPackageManager();
			final String packageName = packageManager.getNameForUid(Binder.getCallingUid());
			return isTrustedPackage(getContext(), packageName);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (!isCallerTrusted()) {
				return null;
			}
			String path = uri.getPath();
			if (TextUtils.isEmpty(path) == false && path.startsWith("/")) {
				path = path.substring(1);
			}
			// Unlike matchUri, this needs the exact path and does not check the authority.
			if (path.equals("keyvalue_v1")) {
				// Passes false, so no local stamp is written; the stored __UPDATE_TIME__ changes
				// only when the incoming values carry that key.
				savePreferences(getContext(), values, false);
			}
			// Runs after every trusted insert, even when the path did not match and nothing was
			// stored.
			app.auth.PidAuthManager.syncFromPrefs();
			return uri;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// A null result here is skipped on the caller's side by getLatestValues without
			// counting toward its limit.
			if (isCallerTrusted() == false) {
				return null;
			}
			if (matchUri(uri) != 1) {
				return null;
			}

			MatrixCursor cursor = new MatrixCursor(KEY_VALUE_COLUMNS);

			ContentValues cv = readPreferences(getContext());
			Set<String> keySet = cv.keySet();

			for (String k : keySet) {
				Object v = cv.get(k);
				cursor.addRow(new Object[]{k, v});
			}
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

			return 0;
		}

	}

	/**
	 * Copies the file into ContentValues as String, Long or Float; booleans and string sets match
	 * no branch and are left out. A per-entry try logs and skips a failing entry while the rest
	 * are still copied.
	 */
	static synchronized ContentValues readPreferences(final Context context) {
		ContentValues cv = new ContentValues();

		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("pidauthstateshareprovider", Context.MODE_PRIVATE);

		try {
			Map<String, ?> values = preferences.getAll();

			for (Map.Entry<String, ?> entry : values.entrySet()) {
				try {
					String k = entry.getKey();
					final Object valueObj = entry.getValue();
					if (valueObj instanceof String) {
						cv.put(k, (String) valueObj);
					} else if (valueObj instanceof Integer || valueObj instanceof Long) {
						cv.put(k, (Long) valueObj);
					} else if (valueObj instanceof Float || valueObj instanceof Double) {
						cv.put(k, (Float) valueObj);
					}
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

		return cv;
	}

	/**
	 * Maps column 1 by its cursor type; string and null values both take the default getString
	 * branch, and a null cursor yields empty values.
	 */
	private static ContentValues readCursor(final Cursor cursor) {
		ContentValues cv = new ContentValues();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String k = cursor.getString(0);
				final int vtype = cursor.getType(1);
				switch (vtype) {
					case Cursor.FIELD_TYPE_BLOB:
						cv.put(k, cursor.getBlob(1));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						cv.put(k, cursor.getLong(1));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						cv.put(k, cursor.getFloat(1));
						break;
					case Cursor.FIELD_TYPE_STRING:
					default:
						cv.put(k, cursor.getString(1));
						break;

				}
			}
		}
		return cv;
	}

	/**
	 * Returns defaultValue when the key is absent or null; the cast is unchecked and values come
	 * back as String, Long or Float, so T should match the stored type.
	 */
	public synchronized static <T> T getValue(final Context context, final String name, final T defaultValue) {
		final ContentValues cv = PIDAuthStateShareProvider.readPreferences(context);
		if(cv.get(name) == null) {
			return defaultValue;
		}
		return (T)cv.get(name);
	}

	static void broadcastToProviders(final Context context, final ContentValues cv) {
		final List<ResolveInfo> providers = findTrustedProviders(context);
		for (final ResolveInfo provider : providers) {
			final String authority = getAuthority(provider.activityInfo.packageName);
			// We broadcast the event to all trusted packages
			final String targetUri = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + "keyvalue_v1";
			try {
				context.getContentResolver().insert(Uri.parse(targetUri), cv);
			} catch (final Throwable ex) {
				Log.e(TAG, "", ex);
			}
		}
	}

	/**
	 * Keys missing from cv keep their stored values and unsupported value types are skipped; apply
	 * updates memory at once and writes to disk in the background.
	 */
	public synchronized static void savePreferences(final Context context, final ContentValues cv, boolean isBroadcastEvent) {

		SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("pidauthstateshareprovider", Context.MODE_PRIVATE).edit();

		Set<String> keySet = cv.keySet();
		for (String k : keySet) {
			Object val = cv.get(k);

			if (val instanceof String) {
				editor.putString(k, (String) val);
			} else if (val instanceof Integer || val instanceof Long) {
				editor.putLong(k, ((Number) val).longValue());
			} else if (val instanceof Float || val instanceof Double) {
				editor.putFloat(k, ((Number) val).floatValue());
			}
		}
		if(isBroadcastEvent) {
			editor.putLong("__UPDATE_TIME__", System.currentTimeMillis());
		}
		editor.apply();
	}

	/**
	 * Queries trusted peers in random order and stops once min(peer count, 3) of them have
	 * returned a cursor; null results and exceptions don't count. The largest __UPDATE_TIME__ wins
	 * and a missing stamp counts as 0, so since the start is -1 the first returned set wins even
	 * without a stamp; stamps 0, 500 and 200 give the set stamped 500. If no peer answers, the
	 * result is null.
	 */
	public static ContentValues getLatestValues(final Context context) {
		final List<ResolveInfo> providers = findTrustedProviders(context);
		Collections.shuffle(providers);
		final int maxLookAhead = Math.min(providers.size(), 3);
		int agentLookAhead = 0;
		ContentValues latestValues = null;
		long lastUpdateTime = -1L;
		for (final ResolveInfo provider : providers) {
			final String authority = getAuthority(provider.activityInfo.packageName);
			final String targetUri = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + "keyvalue_v1";
			Cursor cl = null;
			try {
				cl = context.getContentResolver().query(Uri.parse(targetUri), null, null, null, null);

				if(cl != null) {
					++agentLookAhead;
					final ContentValues curValues = readCursor(cl);
					final long updateTime = curValues.getAsLong("__UPDATE_TIME__") != null ? curValues.getAsLong("__UPDATE_TIME__") : 0L;
					if (updateTime > lastUpdateTime) {
						lastUpdateTime = updateTime;
						latestValues = curValues;
					}
				}
			} catch (final Throwable ex) {
				Log.e(TAG, "", ex);
			} finally {
				if (cl != null) {
					cl.close();
				}
			}
			if (agentLookAhead >= maxLookAhead) {
				break;
			}
		}
		return latestValues;
	}

	private static void addSignatureHash(final String sig) {
		SIGNATURE_HASHES.add(sig.toUpperCase(Locale.US));
	}

	/**
	 * Starts with an empty array, so a failed lookup returns no signers instead of null; from API
	 * 28 it reads signingInfo's current signers.
	 */
	private static Signature[] getSignatures(final Context context, final String packageName) {
		Signature[] signatures = new Signature[0]; // avoid NPE

		try {
			// Prefer the new API added in Android 9.0
			if (Build.VERSION.SDK_INT >= 28) {
				signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
			} else {
				signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			}
		} catch (final Exception ex) {
			Log.e(TAG, "", ex);
		}
		return signatures;
	}

	private static String getAuthority(final String targetPackage) {
		return targetPackage + ".pidassp";
	}

	/**
	 * Finds other packages with an activity for the action kr.co.sysavan.action.PIDASSP; this app
	 * is skipped by a case-insensitive compare, and untrusted packages are only logged.
	 */
	private static List<ResolveInfo> findTrustedProviders(final Context context) {
		final List<ResolveInfo> matches = new ArrayList<ResolveInfo>();
		final Intent intent = new Intent("kr.co.sysavan.action.PIDASSP");
		final PackageManager pm = context.getApplicationContext().getPackageManager();
		final List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
		final String selfPackageName = context.getPackageName();
		for (final ResolveInfo ri : resolves) {
			final String packageName = ri.activityInfo.packageName;
			if (selfPackageName.equalsIgnoreCase(packageName)) {
				// Ignore self
				continue;
			}
			if (isTrustedPackage(context, packageName)) {
				matches.add(ri);
			} else {
				Log.e(TAG, "Not certificated unknown package : " + packageName);
			}
		}
		return matches;
	}

	/**
	 * Trusts a package when it has exactly one signer equal to this app's first signer, or when
	 * any of its signers' MD5 digests is in SIGNATURE_HASHES; any exception gives false.
	 */
	private static boolean isTrustedPackage(final Context context, final String packageName) {
		try {
			final Signature[] appSignatures = getSignatures(context, packageName);
			final Signature[] selfSignatures = getSignatures(context, context.getPackageName());
			if(appSignatures != null && selfSignatures != null) {
				if (appSignatures.length == 1 && appSignatures[0].equals(selfSignatures[0])) {
					return true;
				}
			}
			if (appSignatures != null) {
				for (final Signature signature : appSignatures) {
					final MessageDigest md = MessageDigest.getInstance("MD5");
					md.update(signature.toByteArray());
					final byte[] md5Digest = md.digest();

					// & 255 turns a signed byte such as -1 into 255, giving "ff"; a byte of 11
					// gives "b", padded to "0b" and uppercased to "0B", and bytes are joined with
					// colons.
					String str = "";
					for (int i = 0; i < md5Digest.length; ++i) {
						if (i != 0) str += ":";
						final String plusZero = Integer.toHexString((int) (md5Digest[i] & 255));
						if (plusZero.length() == 1) {
							str += "0";
						}
						str += plusZero;
					}
					str = str.toUpperCase(Locale.US);
					if (SIGNATURE_HASHES.contains(str)) {
						return true;
					}
				}
			}
		} catch (final Exception ex) {
			Log.e(TAG, "", ex);
		}
		return false;
	}
}
