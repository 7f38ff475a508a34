/*
 * Keeps the process's Application in a static field; setApp stores it and initializes SdkContext,
 * and must run before getApp or isLeanbackDevice, which both read that field.
 */
package kr.co.sysavan.appsupport;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import kr.co.sysavan.sspatcher.SdkContext;

public class AppContext {

  private static Application app;

  public static Application getApp() {
    return app;
  }

  public static void setApp(Application app) {
    AppContext.app = app;
    SdkContext.initialize(app);
  }

  public static boolean isBlank(String str) {
    if (str == null)
      return true;
    // Trim both left and right whitespaces
    str = str.trim();
    return str.length() == 0;
  }

  public static boolean isLeanbackDevice() {
    // FEATURE_LEANBACK is only queried on Lollipop and later; older releases always report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      return app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    return false;
  }

}
