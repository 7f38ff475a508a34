package kr.co.sysavan;

import A6.n_2;

import B6.p_2;

import I4.C_2;

import P6.i;

import app.launcher.PackageCompat;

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

/**
 * Static entry points for launching or installing other apps. runApp and installApp only queue a
 * task on SharedGLQueue and return true at once.
 */
public final class SSGameAppLaunch {
	public static final SSGameAppLaunch INSTANCE = new SSGameAppLaunch();

	public static n_2 runAppInternal(String urlScheme, String pkgName) {
		return runAppBody(urlScheme, pkgName);
	}

	private SSGameAppLaunch() {
	}

	public static n_2 installAppInternal(String utmMedium, String utmCampaign, String market, String appId) {
		return installAppBody(utmMedium, utmCampaign, market, appId);
	}

	public static final String getProperPkgName(String pkgName, String urlScheme) {
		Object obj;
		i.e(pkgName, "pkgName");
		i.e(urlScheme, "urlScheme");
		Context context = AppContext.getContext();
		PackageManager packageManager = context.getPackageManager();
		// On Android 11 and later, this list holds only packages visible to this app.
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		i.d(installedPackages, "getInstalledPackages(...)");
		Iterable<PackageInfo> iterable = (Iterable) installedPackages;
		ArrayList arrayList = new ArrayList(p_2.E(iterable));
		for (PackageInfo packageInfo : iterable) {
			arrayList.add(packageInfo.packageName);
		}
		// An installed package with the exact name wins. Otherwise the app that handles the URL
		// scheme is used.
		if (arrayList.contains(pkgName)) {
			return pkgName;
		}
		// Any exception while resolving the scheme makes the method return an empty string rather
		// than throw.
		try {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlScheme));
			List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
			i.d(queryIntentActivities, "queryIntentActivities(...)");
			obj = ((ResolveInfo) B6.n_2.O(queryIntentActivities)).activityInfo.packageName;
		} catch (Throwable th) {
			obj = C_2.f(th);
		}
		boolean z = obj instanceof A6.i;
		Object obj2 = obj;
		if (z) {
			obj2 = "";
		}
		return (String) obj2;
	}

	public static final boolean installApp(String market, String appId, String utmMedium, String utmCampaign) {
		i.e(market, "market");
		i.e(appId, "appId");
		i.e(utmMedium, "utmMedium");
		i.e(utmCampaign, "utmCampaign");
		// true means only that the task was queued. Whether the market listing opened is never
		// reported.
		SharedGLQueue.INSTANCE.enqueue(new app.startup.InstallAppTask(utmMedium, utmCampaign, market, appId, 0));
		return true;
	}

	private static final n_2 installAppBody(String utmMedium, String utmCampaign, String market, String appId) {
		UtmParams params = new UtmParams();
		i.e(utmMedium, "<set-?>");
		params.medium = utmMedium;
		i.e(utmCampaign, "<set-?>");
		params.campaign = utmCampaign;
		MarketLauncher.openMarketListing(MarketLauncher.findMarket(market), appId, false, params);
		return n_2.a;
	}

	public static final boolean isInstalled(String pkgName, String urlScheme) {
		i.e(pkgName, "pkgName");
		i.e(urlScheme, "urlScheme");
		return PackageCompat.isInstalled(Uri.parse(urlScheme), pkgName);
	}

	public static final boolean runApp(String pkgName, String urlScheme) {
		i.e(pkgName, "pkgName");
		i.e(urlScheme, "urlScheme");
		SharedGLQueue.INSTANCE.enqueue(new app.startup.RunAppTask(urlScheme, 0, pkgName));
		return true;
	}

	private static final n_2 runAppBody(String str, String pkgName) {
		Uri parse = Uri.parse(str);
		// If the scheme launch fails, this retries with an empty URI so only pkgName identifies
		// the app. The retry's result is ignored.
		if (!PackageCompat.launchApp(parse, pkgName, 4) && !Y6.i.R(pkgName)) {
			Uri uri = Uri.EMPTY;
			i.d(uri, "EMPTY");
			PackageCompat.launchApp(uri, pkgName, 4);
		}
		return n_2.a;
	}
}
