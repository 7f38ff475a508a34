/*
 * Opens an app's listing in one of six stores, through the store app first and optionally through
 * a web page. detectStore maps an app id to a Store by the market id it contains. openStore and
 * openStoreWithUtm dispatch on the Store to a per-store intent opener, and when that launch fails
 * and fallback is allowed they try openStorePage. Only the Google Play path carries UTM data,
 * which UtmParams builds into a referrer query.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class MarketLauncher {

	/**
	 * Each constant's market id is both the token detectStore looks for in an app id and the name
	 * getStoreName returns.
	 */
	public static enum Store {
		GOOGLEPLAY("googlemarket"),
		SAMSUNG("ssapps"),
		AMAZON("amazon"),
		XIAOMI("xiaomi"),
		BAIDU("baidusoft"),
		QIHOO360("qihoo360");

		private final String marketId;
		private Store(String id) { marketId = id; }
		public String getMarketId() { return marketId; }
	}

	public static class UtmParams {
		/** 광고 네트워크명 (비어 있으면 패키지명 기반 기본값 사용) */
		public String utmSource;
		/** (선택) 배너 위치: banner, popup, sidebar 등 */
		public String utmMedium;
		/** (선택) 광고 캠페인명 */
		public String utmCampaign;

		/**
		 * Strips the prefix only at the start and the suffix only at the end, e.g.
		 * "kr.co.sysavan.foo_android_googlemarket" gives "app_foo".
		 */
		public static String buildDefaultSource(Context context) {
			String pkg = context.getPackageName();
			if (pkg.startsWith("kr.co.sysavan.")) {
				pkg = pkg.substring("kr.co.sysavan.".length());
			}
			String suffix = "_android_googlemarket";
			if (pkg.endsWith(suffix)) {
				pkg = pkg.substring(0, pkg.length() - suffix.length());
			}
			return "app_" + pkg;
		}

		/**
		 * Always starts with utm_source, then adds utm_medium and utm_campaign only when they are
		 * non-empty, URI-encoding each value; null params or an empty source fall back to
		 * buildDefaultSource. Example: source "ad net" with medium "banner" gives
		 * "utm_source=ad%20net&utm_medium=banner".
		 */
		public static String buildUtmQuery(Context context, UtmParams params) {
			String source = (params != null && !TextUtils.isEmpty(params.utmSource))
					? params.utmSource
					: buildDefaultSource(context);
			String query = "utm_source=" + Uri.encode(source);
			if (params != null) {
				if (!TextUtils.isEmpty(params.utmMedium)) {
					query += "&utm_medium=" + Uri.encode(params.utmMedium);
				}
				if (!TextUtils.isEmpty(params.utmCampaign)) {
					query += "&utm_campaign=" + Uri.encode(params.utmCampaign);
				}
			}
			return query;
		}
	}

	/**
	 * Null maps to "unknown" instead of throwing.
	 */
	public static String getStoreName(Store store) {
		if (store != null) {
			return store.getMarketId();
		}
		return "unknown";
	}

	/**
	 * Lowercases with Locale.US so matching does not depend on the device locale, then searches
	 * twice, each pass in enum order: first for "_" plus a market id, then for the bare id. The
	 * first pass lets a suffix win over an earlier store's id found elsewhere in the string, so
	 * "com.ssapps.foo_xiaomi" gives XIAOMI, not SAMSUNG. Returns null when no id appears; a null
	 * appId throws.
	 */
	public static Store detectStore(String appId) {
		appId = appId.toLowerCase(Locale.US);
		for (Store store : Store.values()) {
			if (appId.contains("_" + getStoreName(store))) {
				return store;
			}
		}
		for (Store store : Store.values()) {
			if (appId.contains(getStoreName(store))) {
				return store;
			}
		}
		return null;
	}
	
	private static boolean openInSamsungApps(Context context, String productId, boolean isPreview) {
		try {
			Intent intent = new Intent();
			// No action is set, so resolution depends on the samsungapps scheme alone. Any failure
			// to start, such as no handler being found, is caught and reported as false so that
			// openStoreWithUtm can fall back. NEW_TASK lets a non-Activity context start the
			// activity.
			intent.setData(Uri.parse("samsungapps://ProductDetail/" + productId));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("ssmarket", "", e);
			return false;
		}
	}

	private static boolean openInAmazon(Context context, String appId, boolean isPreview) {
		try {
			Intent intent = new Intent();
			// An id containing a dot is taken as a package name (p=) and anything else as an ASIN;
			// openStorePage applies the same rule to its web URL.
			if(appId.contains(".")) {
				intent.setData(Uri.parse("amzn://apps/android?p=" + appId));
			} else {
				intent.setData(Uri.parse("amzn://apps/android?asin=" + appId));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("ssmarket", "", e);
			return false;
		}
	}
	
	private static boolean openInGooglePlay(Context context, String appId, boolean isPreview, UtmParams params) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The UTM query is encoded a second time because it travels inside the referrer
			// parameter: "utm_source=app_foo&utm_medium=banner" becomes
			// utm_source%3Dapp_foo%26utm_medium%3Dbanner, which keeps its & and = out of the
			// market URL.
			intent.setData(Uri.parse("market://details?id=" + appId
					+ "&referrer=" + Uri.encode(UtmParams.buildUtmQuery(context, params))));
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("ssmarket", "", e);
			return false;
		}
	}

	private static boolean openInXiaomi(Context context, String appId, boolean isPreview) {
		try {
			Intent intent = new Intent();
			// The explicit component targets the store's own package, so when that app is absent
			// startActivity throws and the method returns false; the Baidu and Qihoo openers work
			// the same way.
			intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
			intent.setData(Uri.parse("market://details?id=" + appId));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("ssmarket", "", e);
			return false;
		}
	}

	private static boolean openInBaidu(Context context, String appId, boolean isPreview) {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.baidu.appsearch", "com.baidu.appsearch.UrlHandlerActivity");
			intent.setData(Uri.parse("market://details?id=" + appId));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("ssmarket", "", e);
			return false;
		}
	}

	private static boolean openInQihoo(Context context, String appId, boolean isPreview) {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.activities.SearchDistributionActivity");
			intent.setData(Uri.parse("market://details?id=" + appId));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("ssmarket", "", e);
			return false;
		}
	}

	/**
	 * Open the web page of the given store in a browser.
	 * Returns false for stores that have no web page.
	 */
	public static boolean openStorePage(Context context, Store store, String appId) {
		if(store == null) {
			return false;
		}

		String storeUrl = null;
		// SAMSUNG, XIAOMI, BAIDU and QIHOO360 leave storeUrl null and so return false below. The
		// default branch runs only for a Store constant that has no case here.
		switch (store) {
		case GOOGLEPLAY:
			storeUrl = "https://market.android.com/details?id=" + appId;
			break;
		case SAMSUNG:
		case XIAOMI:
		case BAIDU:
		case QIHOO360:
			break;
		case AMAZON:
			if (appId.contains(".")) {
				storeUrl = "https://www.amazon.com/gp/mas/dl/android?p=" + appId;
			} else {
				storeUrl = "https://www.amazon.com/gp/mas/dl/android?asin=" + appId;
			}
			break;
		default:
			throw new IllegalStateException("Not implemented");
		}

		if(TextUtils.isEmpty(storeUrl)) {
			return false;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}
		catch(Exception e) {
			SdkLog.error("ssmarket", "", e);
			return false;
		}
	}

	/**
	 * Open a store app for the given appId.
	 * If allowFallback is true and the store app could not be launched,
	 * it opens the store page in the browser instead.
	 */
	public static boolean openStore(Context context, Store store, String appId, boolean isPreview, boolean allowFallback) {
		// With a null UtmParams, Google Play still receives a referrer whose utm_source comes from
		// buildDefaultSource.
		return openStoreWithUtm(context, store, appId, isPreview, allowFallback, null);
	}

	/**
	 * Open a store app for the given appId, with optional UTM parameters
	 * passed as the referrer.
	 * UTM params are only applied to Google Play (market://).
	 */
	public static boolean openStoreWithUtm(Context context, Store store, String appId, boolean isPreview, boolean allowFallback, UtmParams utmParams) {
		if(store == null) {
			return false;
		}

		boolean result = false;
		switch(store) {
		case GOOGLEPLAY:
			result = openInGooglePlay(context, appId, isPreview, utmParams);
			break;
		case SAMSUNG:
			result = openInSamsungApps(context, appId, isPreview);
			break;
		case AMAZON:
			result = openInAmazon(context, appId, isPreview);
			break;
		case XIAOMI:
			result = openInXiaomi(context, appId, isPreview);
			break;
		case BAIDU:
			result = openInBaidu(context, appId, isPreview);
			break;
		case QIHOO360:
			result = openInQihoo(context, appId, isPreview);
			break;
		default:
			throw new IllegalStateException("Not Implemented");
		}

		// The browser page is tried only after the store app could not be started, and its result
		// replaces the failed one; for stores without a web page the result stays false.
		if(!result && allowFallback) {
			result = openStorePage(context, store, appId);
		}

		return result;
	}
}
