/*
 * Lets game code detect, launch and install other apps. runApp and installApp only queue their
 * work on SharedGLQueue and return true at once, so the result says nothing about whether the
 * launch or market page succeeded. The queued bodies try a URL-scheme launch with a package-name
 * retry, or open a market listing tagged with UTM medium and campaign. getProperPkgName and
 * isInstalled run on the caller's thread.
 */
package kr.co.sysavan;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import app.compat.PackageCompat;

import app.market.AppContext;

import app.market.MarketLauncher;

import app.market.UtmParams;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

public final class SSGameAppLaunch {
	public static final SSGameAppLaunch INSTANCE = new SSGameAppLaunch();

	public static Unit runAppInternal(String urlScheme, String pkgName) {
		return runAppBody(urlScheme, pkgName);
	}

	private SSGameAppLaunch() {
	}

	public static Unit installAppInternal(String utmMedium, String utmCampaign, String market, String appId) {
		return installAppBody(utmMedium, utmCampaign, market, appId);
	}

	/**
	 * Returns pkgName when it is installed. Otherwise it returns the package of the first activity
	 * that handles a VIEW intent for urlScheme, or "" when none does or the lookup throws. For
	 * example, an uninstalled pkgName plus a scheme that one installed app handles yields that
	 * app's package.
	 */
	public static final String getProperPkgName(String pkgName, String urlScheme) {
		Object obj;
		Intrinsics.checkNotNullParameter(pkgName, "pkgName");
		Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
		Context context = AppContext.getContext();
		PackageManager packageManager = context.getPackageManager();
		// On Android 11 and later this list and the intent query below only cover packages visible
		// to this app under package visibility rules.
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		Intrinsics.checkNotNullExpressionValue(installedPackages, "getInstalledPackages(...)");
		Iterable<PackageInfo> iterable = (Iterable) installedPackages;
		ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
		for (PackageInfo packageInfo : iterable) {
			arrayList.add(packageInfo.packageName);
		}
		if (arrayList.contains(pkgName)) {
			return pkgName;
		}
		try {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlScheme));
			List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
			Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
			// first throws NoSuchElementException on an empty match list, and the catch turns that
			// into a failure result.
			obj = ((ResolveInfo) CollectionsKt.first(queryIntentActivities)).activityInfo.packageName;
		} catch (Throwable th) {
			obj = ResultKt.createFailure(th);
		}
		boolean z = obj instanceof kotlin.Result.Failure;
		Object obj2 = obj;
		if (z) {
			obj2 = "";
		}
		return (String) obj2;
	}

	public static final boolean installApp(String market, String appId, String utmMedium, String utmCampaign) {
		Intrinsics.checkNotNullParameter(market, "market");
		Intrinsics.checkNotNullParameter(appId, "appId");
		Intrinsics.checkNotNullParameter(utmMedium, "utmMedium");
		Intrinsics.checkNotNullParameter(utmCampaign, "utmCampaign");
		// Note the argument order: installAppInternal takes utmMedium and utmCampaign before
		// market and appId.
		SharedGLQueue.INSTANCE.enqueue(() -> installAppInternal(utmMedium, utmCampaign, market, appId));
		return true;
	}

	private static final Unit installAppBody(String utmMedium, String utmCampaign, String market, String appId) {
		UtmParams params = new UtmParams();
		Intrinsics.checkNotNullParameter(utmMedium, "<set-?>");
		params.medium = utmMedium;
		Intrinsics.checkNotNullParameter(utmCampaign, "<set-?>");
		params.campaign = utmCampaign;
		MarketLauncher.openMarketListing(MarketLauncher.findMarket(market), appId, false, params);
		return Unit.INSTANCE;
	}

	public static final boolean isInstalled(String pkgName, String urlScheme) {
		Intrinsics.checkNotNullParameter(pkgName, "pkgName");
		Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
		return PackageCompat.isInstalled(Uri.parse(urlScheme), pkgName);
	}

	public static final boolean runApp(String pkgName, String urlScheme) {
		Intrinsics.checkNotNullParameter(pkgName, "pkgName");
		Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
		// runAppInternal takes urlScheme first, the reverse of runApp's parameter order.
		SharedGLQueue.INSTANCE.enqueue(() -> runAppInternal(urlScheme, pkgName));
		return true;
	}

	private static final Unit runAppBody(String str, String pkgName) {
		Uri parse = Uri.parse(str);
		// The retry with Uri.EMPTY and the package name happens only when the scheme launch
		// reports false and pkgName is not blank.
		if (!PackageCompat.launchApp(parse, pkgName) && !kotlin.text.StringsKt.isBlank(pkgName)) {
			Uri uri = Uri.EMPTY;
			Intrinsics.checkNotNullExpressionValue(uri, "EMPTY");
			PackageCompat.launchApp(uri, pkgName);
		}
		return Unit.INSTANCE;
	}
}
