/*
 * Hosts a web page in a DWebView and registers a JsBridge whose methods the page calls to check
 * installs, open URLs, install or launch apps through the current market, read host info, and
 * close the view. Actions from the page pass a shared 2-second throttle and then the kids lock.
 * Once unlocked, the lock stays open for the life of the view. When an install opens a market
 * page, the app is kept in pendingApp and checked again on the next activity resume. The page
 * loads, and lifecycle callbacks register, when the view attaches; the callbacks are unregistered
 * on detach.
 */
package kr.co.sysavan.moreapps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class MoreAppsView extends ConstraintLayout {
  /**
   * The host shows its lock UI here; the guarded action runs only if it calls runOnUnlock.
   */
  public interface KidsLockDelegate {
    void requestUnlock(MoreAppsView moreAppsView, String action, Runnable runOnUnlock, Runnable runOnCancel);
  }

  // Runs the action directly, or only after the kids lock has been passed once
  void guardWithKidsLock (String action, Runnable runnable) {
    // With no delegate there is no way to unlock, so the action runs unguarded; once lockRequired
    // is false, later actions also skip the prompt.
    if (kidsLockDelegate == null || !lockRequired) {
      runnable.run();
      return;
    }

    if (lockRequired) {
      // Cancelling runs an empty action, so the request is dropped and the lock stays required.
      kidsLockDelegate.requestUnlock(this, action,
        () -> { runUnlocked(runnable); },
        () -> {} );
    }
  }

  /**
   * lockRequired is cleared before the action runs, so the lock stays open even if the action
   * throws.
   */
  private void runUnlocked(Runnable runnable) {
    lockRequired = false;
    runnable.run();
  }

  public interface OnCloseListener {
    void onClose(MoreAppsView moreAppsView, CloseResult result);
  }

  /**
   * App JSON whose market page was last opened; onActivityResumed checks it once and then clears
   * it.
   */
  JSONObject pendingApp = null;

  /**
   * Registered with DWebView under the null namespace in initViews; parameters arrive as Object
   * and are cast to JSONObject or String.
   */
  class JsBridge {
    /**
     * A market-prefixed key wins over the plain one: with market key "m", "store_id" reads
     * "m_store_id", then "store_id", then "".
     */
    private String getMarketString (JSONObject app, String key) {
      String value = app.optString(market.getKey() + "_" + key, app.optString(key));
      return value;
    }

    private String getUrlScheme (JSONObject app, boolean isForInstalling) {
      String urlScheme = getMarketString(app, "url_scheme");
      if (urlScheme != null && urlScheme.contains("://") == false)
        urlScheme = urlScheme + "://";
      if (urlScheme != null && urlScheme.endsWith("://") && isForInstalling)
        urlScheme = urlScheme + "api";
      return urlScheme;
    }

    /**
     * Returns the first activity that can view the URL, or null; callers treat non-null as
     * installed.
     */
    private ResolveInfo findActivity (String urlScheme) {
      Intent querying = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
      PackageManager pm = getContext().getPackageManager();
      List<ResolveInfo> activities = pm.queryIntentActivities(querying, 0);
      if (activities.isEmpty() == false) {
        ResolveInfo resolve = activities.get(0);
        return resolve;
      }

      return null;
    }

    /**
     * An app counts as installed if either the plain or the "api" form of its scheme resolves; any
     * error, such as a param that is not a JSONObject, gives false.
     */
    @JavascriptInterface
    public boolean checkAppInstalled(Object param) {
      try {
        JSONObject app = (JSONObject)param;
        String urlScheme = getUrlScheme(app, false);
        ResolveInfo resolve = findActivity(urlScheme);
        if (resolve != null) return true;

        urlScheme = getUrlScheme(app, true);
        resolve = findActivity(urlScheme);
        if (resolve != null) return true;
      } catch (Throwable e) {
        Log.e("MoreApps", "", e);
      }

      return false;
    }

    private void startUrl (Object param) {
      // The page must pass a string; any other type fails this cast.
      String uri = (String)param;
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(intent);
    }

    /**
     * urlScheme is kept equal to the form that resolved, so the launch intent targets the same
     * handler that was found.
     */
    private void installOrLaunch (Object appObj) {
      JSONObject app = (JSONObject)appObj;
      String urlScheme = getUrlScheme(app, false);
      ResolveInfo resolve = findActivity(urlScheme);
      if (resolve == null) {
        urlScheme = getUrlScheme(app, true);
        resolve = findActivity(urlScheme);
      }

      if (resolve != null) {
        // A scheme that resolves to this host app starts nothing.
        if (getContext().getPackageName().equals(resolve.activityInfo.packageName) == true) {
          Log.i("MoreApps", "Launching app is me");
          return;
        }
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getContext().startActivity(intent);
        } catch (Throwable e) {
          Log.e("MoreApps", "", e);
        }
        return;
      }

      String storeId = getMarketString(app, "store_id");
      // With no store id for the current market, nothing happens.
      if (TextUtils.isEmpty(storeId) == false) {
        pendingApp = app;
        try {
          MarketLauncher.openMarket(getContext(), market, storeId, false, true);
        } catch (Exception e2) {
          Log.e("MoreApps", "", e2);
          // Cleared when opening the market fails, so the next resume does not check an app that
          // was never offered.
          pendingApp = null;
        }
      }
    }

    /**
     * Calls within 2000 ms of the last accepted action are dropped: accepted at t=0, a call at
     * 1500 is ignored and one at 2100 runs. openUrl, installOrLaunchApp and closePage share this
     * timestamp, and it is set before the kids lock prompt.
     */
    @JavascriptInterface
    public void openUrl(Object param) {
      if (System.currentTimeMillis() - lastActionTime < 2000) return;
      lastActionTime = System.currentTimeMillis();
      guardWithKidsLock("openUrl", () -> { startUrl(param); });
    }

    @JavascriptInterface
    public void installOrLaunchApp(Object param)  {
      if (System.currentTimeMillis() - lastActionTime < 2000) return;
      lastActionTime = System.currentTimeMillis();
      guardWithKidsLock("installOrLaunchApp", () -> { installOrLaunch(param); });
    }

    /**
     * versionName stays "0.0" when the package lookup fails.
     */
    @JavascriptInterface
    public JSONObject getHostSystemInfo(Object param) throws JSONException {
      JSONObject systemInfo = new JSONObject();
      String versionName = "0.0";
      try { versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName; } catch (Exception e) { }
      systemInfo.put("market", market.getKey());
      systemInfo.put("os", "android");
      systemInfo.put("os_version", Build.VERSION.RELEASE + "");
      systemInfo.put("model", Build.MODEL);
      systemInfo.put("app_bundle_or_pkg", getContext().getPackageName());
      systemInfo.put("app_version", versionName);
      return systemInfo;
    }

    /**
     * A JSONObject becomes extras, a String becomes the action, and null or any other type closes
     * with a null result.
     */
    @JavascriptInterface
    public void closePage(Object param) throws JSONException {
      if (System.currentTimeMillis() - lastActionTime < 2000) return;
      lastActionTime = System.currentTimeMillis();

      Log.i("MoreApps", "closePage " + param);
      CloseResult closeResult = null;
      if (param != null) {
        if (param instanceof JSONObject) {
          closeResult = new CloseResult();
          JSONObject result = (JSONObject)param;
          Iterator<String> keys = result.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            // getString turns non-string values into text, so a number 5 is stored as "5".
            closeResult.extras.putString(key, result.getString(key));
          }
          if (result.has("action"))
            closeResult.extras.putString("action", result.getString("action"));
        } else if (param instanceof String) {
          closeResult = new CloseResult();
          closeResult.extras.putString("action", (String)param);
        }
      }

      finishWith(closeResult);
    }
  }
  public MoreAppsView(Context context) {
    super(context);
    initViews(context);
  }

  public MoreAppsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public MoreAppsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  JsBridge bridge = new JsBridge();
  DWebView webView = null;
  KidsLockDelegate kidsLockDelegate = null;
  OnCloseListener closeHandler = null;
  /**
   * One instance is kept so the same object can be unregistered on detach.
   */
  LifecycleListener lifecycleCallbacks = new LifecycleListener();

  /**
   * Set in initViews; its key prefixes per-market JSON fields and is reported to the page.
   */
  MarketLauncher.MarketStore market = null;
  /**
   * Read on attach and on retry, so it must be set before the view is attached to take effect on
   * first load.
   */
  String url = "";
  boolean lockRequired = true;
  /**
   * 0 lets the first page action through the throttle.
   */
  long lastActionTime = 0;

  ProgressBar progressBar = null;
  View errorView = null;

  /**
   * Does nothing without a parent, so repeated calls remove the view only once.
   */
  public void close() {
    ViewGroup parent = (ViewGroup)getParent();
    if (parent != null) parent.removeView(MoreAppsView.this);
  }

  private void initViews(Context context) {
    inflate(context, R.layout.moreapps_view, this);

    findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        finishWith(null);
      }
    });

    progressBar = findViewById(R.id.progress_bar);
    errorView = findViewById(R.id.error_view);
    errorView.setVisibility(GONE);

    market = MarketLauncher.getCurrentMarket(context);

    webView = findViewById(R.id.webview);
    WebViewClient wv = new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        errorView.setVisibility(GONE);
      }

      // Only main-frame failures replace the page with about:blank and show the error view; failed
      // subresources are ignored. onPageStarted hides the view again when a retry starts.
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) return;
        webView.loadUrl("about:blank");
        errorView.setVisibility(VISIBLE);
      }

      // Returning false lets this WebView load every navigation itself.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
      }
    };
    webView.setWebViewClient(wv);
    webView.setWebChromeClient(new WebChromeClient() {
      // 100 is shown as 0, so the bar empties when loading ends: 40 shows 40, 100 shows 0.
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) newProgress = 0;
        progressBar.setProgress(newProgress);
      }
    });
    webView.addJavascriptObject(bridge, null);
    findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Reloads the current url; onPageStarted then hides the error view.
        webView.loadUrl(url);
      }
    });
  }

  /**
   * View.post defers the close, so the bridge, key listener and button callers return before the
   * view goes away. With a handler set, removal is left to it; MoreAppsOverlay's handler calls
   * close itself.
   */
  void finishWith(CloseResult closeResult) {
    post(new Runnable() {
      @Override
      public void run() {
        if (closeHandler != null) {
          closeHandler.onClose(MoreAppsView.this, closeResult);
        } else {
          close();
        }
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    Log.d("MoreApps", "onAttachedToWindow");
    Application application = (Application)getContext().getApplicationContext();
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    // Reloads the page from url on every attach.
    webView.loadUrl(url);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Log.d("MoreApps", "onDetachedFromWindow");
    Application application = (Application)getContext().getApplicationContext();
    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  public void setOnCloseMoreAppsHandler(OnCloseListener listener) {
    closeHandler = listener;
  }

  public void setShowKidsLockDelegate(KidsLockDelegate delegate) {
    kidsLockDelegate = delegate;
  }

  private class LifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Runs on any activity resume in the app; the page's "refreshApp" handler gets the app only if
     * it is now installed, and pendingApp is cleared either way.
     */
    @Override
    public void onActivityResumed(Activity activity) {
      if (pendingApp != null) {
        if (bridge.checkAppInstalled(pendingApp)) {
          webView.callHandler("refreshApp", new Object[]{pendingApp});
        }
        pendingApp = null;
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  }
}
