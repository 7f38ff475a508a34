/*
 * Opens URLs, installed apps and store pages through the Application held by AppContext, so
 * AppContext.setApp must run first. resolvePackage and canHandle check whether a package is
 * installed, or else which installed app would view a fallback URL. launchApp passes the store
 * choice to launchDelayed, which opens the store page at once or 500 ms later, depending on the
 * shared runImmediately flag.
 */
package kr.co.sysavan.appsupport;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

import kr.co.sysavan.sspatcher.MarketLauncher;

public class AppLauncher {
  /**
   * The no-argument Handler is bound to the Looper of the thread that first loads this class, and
   * delayed store launches run on that thread.
   */
  public static Handler handler = new Handler();

  /**
   * Both sides are lower-cased, so the check ignores case: "Com.Foo " becomes "com.foo".
   * fallbackPkg must be non-null because trim is called on it. Returns "" when the package is not
   * installed and no activity resolves the URL.
   */
  public static String resolvePackage(String fallbackPkg, String fallbackUrl) {

    fallbackPkg = fallbackPkg.trim().toLowerCase();

    HashSet<String> installedPkgNames = AppLauncher.getInstalledPackageNames();
    boolean bIsInstalled = installedPkgNames.contains(fallbackPkg);

    if (bIsInstalled) return fallbackPkg;

    // If the package is missing, the package of the first activity that can view the URL counts as
    // a match instead.
    if (!bIsInstalled
      && !AppContext.isBlank(fallbackUrl)) {

      Intent querying = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
      PackageManager pm = AppContext.getApp().getPackageManager();
      List<ResolveInfo> activities = pm.queryIntentActivities(querying, 0);

      if (!activities.isEmpty()) {
        return activities.get(0).activityInfo.packageName;
      }
    }

    return "";
  }

  /**
   * Names are lower-cased so they match the lower-cased input of resolvePackage; duplicates
   * collapse in the set.
   */
  public static HashSet<String> getInstalledPackageNames() {
    HashSet<String> installedPackages = new HashSet<>();
    PackageManager pm = AppContext.getApp().getPackageManager();
    List<PackageInfo> infoList = pm.getInstalledPackages(0);
    for (int i=0;i<infoList.size();i++) {
      PackageInfo info = infoList.get(i);
      String pkgName = info.packageName.toLowerCase();
      String versionName = info.versionName;
      int versionCode = info.versionCode;
      installedPackages.add(pkgName);
    }
    return installedPackages;
  }

  /**
   * When true, launchDelayed opens the store synchronously instead of posting it with a 500 ms
   * delay.
   */
  public static boolean runImmediately;

  public static void setRunImmediately(boolean runImmediately) {
    AppLauncher.runImmediately = runImmediately;
  }

  public static boolean openUrl(final String url) {
    return openUrlWithPackage(url, null);
  }

  /**
   * True when resolvePackage finds either the installed package or an activity for the URL.
   */
  public static boolean canHandle(String pkgName, String url) {
    String possiblePkg = resolvePackage(pkgName, url);
    boolean bCanHandle = !possiblePkg.isEmpty();
    return bCanHandle;
  }

  /**
   * With a non-empty pkgName the intent is limited to that package, so it fails when only other
   * apps can view the URL. Any exception is logged and reported as false.
   */
  public static boolean openUrlWithPackage(final String url, String pkgName) {

    boolean bIsOpened = false;
    try {
      Application app = AppContext.getApp();
      PackageManager pm = app.getPackageManager();

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

      if (!TextUtils.isEmpty(pkgName)) {
        intent.setPackage(pkgName);
      }
      List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
      if (!infoList.isEmpty()) {
        // 설치되어 있을경우에만 intent에 새로운 태스크를 생성하라는 플래그를 첨가한뒤 실행시킨다
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The Application context is not an Activity, so this start needs FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(intent);
        bIsOpened = true;
      }
    } catch (Exception e) {
      Log.e("SSAppLaunch", "", e);
    }

    return bIsOpened;
  }


  /**
   * pkgName must be non-null; the store comes from MarketLauncher.detectStore applied to its
   * trimmed, lower-cased form.
   */
  public static boolean launchApp(final String pkgName, final String storeId,
                                  final MarketLauncher.UtmParams utm) {
    if (TextUtils.isEmpty(storeId)) return false;
    MarketLauncher.Store store = MarketLauncher.detectStore(pkgName.toLowerCase().trim());
    return launchDelayed(store, storeId, utm);
  }

  /**
   * Returns true once the launch is run or scheduled, even if opening the store later fails.
   */
  private static boolean launchDelayed(final MarketLauncher.Store store, final String storeId,
                                       final MarketLauncher.UtmParams utm) {
    if (TextUtils.isEmpty(storeId)) return false;
    Runnable run = new Runnable() {
      @Override
      public void run() {
        MarketLauncher.Store useStore = store;
        MarketLauncher.openStoreWithUtm(AppContext.getApp(), useStore, storeId, false, true, utm);
      }
    };

    if (runImmediately) {
      run.run();
    } else {
      handler.postDelayed(run, 500);
    }

    return true;
  }

  public static boolean launchPackage(final String pkgName) {

    boolean bLaunched = false;
    try {
      Application app = AppContext.getApp();
      PackageManager pm = app.getPackageManager();
      // When the package has no launch intent, this returns null and the next line throws; the
      // catch logs it and the method returns false.
      Intent i = pm.getLaunchIntentForPackage(pkgName);
      i.addCategory(Intent.CATEGORY_LAUNCHER);
      i.setAction(Intent.ACTION_MAIN);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_SINGLE_TOP);
      app.startActivity(i);

      bLaunched = true;
    } catch (Exception e) {
      Log.e("SSAppLaunch", "", e);
    }

    return bLaunched;
  }
}
