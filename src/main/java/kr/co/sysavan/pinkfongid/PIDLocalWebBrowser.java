/*
 * Shows the web page named by the launching intent's data URI inside an in-app WebView, with a
 * toolbar holding close, back and forward buttons, a host-only address label and pull-to-refresh.
 * onCreate looks up the views into the public fields, configures WebView settings and cookies, and
 * attaches the client, chrome, scroll, refresh and click helpers, each constructed with this
 * activity. It then either restores a saved history or loads the intent URL.
 * updateNavigationButtons and setAddressFromUrl read the same view fields, which only onCreate
 * assigns, so neither may run before onCreate has set them. The history is written to the
 * instance-state bundle by onSaveInstanceState, and the back key walks that history before the
 * activity finishes.
 */
package kr.co.sysavan.pinkfongid;

import kr.co.sysavan.torveno123numbers.R;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.view.ViewCompat;

import app.auth.BrowserRefreshCallbacks;
import app.auth.BrowserWebViewClient;
import app.auth.NavigationClickListener;
import app.auth.ScrollRefreshListener;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;

import torveno.web.ProgressChromeClient;

public final class PIDLocalWebBrowser extends AppCompatActivity {
    public static final int defaultValue = 0;
    /**
     * View references assigned only in onCreate; each read below is preceded by a null check that
     * throws an uninitialized-property exception.
     */
    public ImageButton backButton;
    public ImageButton forwardButton;
    public TextView addressView;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;

    // Hands "oauth2-" URLs to this app's own activities
    public static final boolean openOAuthLink(PIDLocalWebBrowser pIDLocalWebBrowser, String str) {
        // Only ActivityNotFoundException is caught, so a null str still throws a
        // NullPointerException from startsWith.
        try {
            // The prefix test is case-sensitive, and any other URL returns false without sending
            // an intent.
            if (!str.startsWith("oauth2-")) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            // Limiting the intent to this app's package means only this app's activities can
            // resolve it; if none match, startActivity throws and the method returns false.
            intent.setPackage(pIDLocalWebBrowser.getPackageName());
            pIDLocalWebBrowser.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Only the host part of the URL is shown, so a path or query never appears in the label.
     */
    public final void setAddressFromUrl(String str) {
        try {
            TextView textView = this.addressView;
            if (textView != null) {
                // The catch below also swallows the uninitialized-property exception thrown when
                // addressView is null, so that case fails silently as well.
                textView.setText(new URL(str).getHost());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("addressView");
                throw null;
            }
        } catch (Throwable th) {
            // A malformed URL leaves the address as it was.
        }
    }

    /**
     * Reads both history flags once, then applies each flag to its button's enabled state and its
     * alpha.
     */
    public final void updateNavigationButtons() {
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        boolean canGoBack = webView.canGoBack();
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        boolean canGoForward = webView2.canGoForward();
        ImageButton imageButton = this.backButton;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backButton");
            throw null;
        }
        imageButton.setEnabled(canGoBack);
        ImageButton imageButton2 = this.forwardButton;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forwardButton");
            throw null;
        }
        imageButton2.setEnabled(canGoForward);
        ImageButton imageButton3 = this.backButton;
        if (imageButton3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backButton");
            throw null;
        }
        // Enabled buttons are drawn at full opacity, disabled ones at 0.4; for example, on the
        // first page of a fresh history the back button is disabled and dimmed.
        imageButton3.setAlpha(canGoBack ? 1.0f : 0.4f);
        ImageButton imageButton4 = this.forwardButton;
        if (imageButton4 != null) {
            imageButton4.setAlpha(canGoForward ? 1.0f : 0.4f);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("forwardButton");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.torveno_id_activity_local_web_browser);
        Intent intent = getIntent();
        // Without intent data the activity finishes at once, before any view field is assigned.
        Uri data = intent != null ? intent.getData() : null;
        if (data == null) {
            finish();
            return;
        }
        MaterialToolbar materialToolbar = findViewById(R.id.webToolBar);
        ImageButton imageButton = findViewById(R.id.closeButton);
        this.backButton = findViewById(R.id.backButton);
        this.forwardButton = findViewById(R.id.forwardButton);
        this.addressView = findViewById(R.id.addressView);
        this.swipeRefresh = findViewById(R.id.swipeRefresh);
        this.webView = findViewById(R.id.webView);
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // Lets the WebView take part in nested scrolling with its parent layout.
        ViewCompat.setNestedScrollingEnabled(webView, true);
        setSupportActionBar(materialToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The toolbar title is hidden, and the page's host is shown in addressView instead.
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // The int argument tells apart the three buttons that share this listener class: 0 for
        // close here, 1 for back and 2 for forward below.
        imageButton.setOnClickListener(new NavigationClickListener(this, 0));
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        WebSettings settings = webView2.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "getSettings(...)");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        // Overview mode together with the wide viewport zooms pages out to fit the screen width,
        // and the zoom controls are off.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Compatibility mode lets WebView decide per resource type whether insecure content may
        // load on a secure page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Safe Browsing is switched on where the platform has it (API 26+).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        // CookieManager is process-wide, so accepting cookies here applies to every WebView in the
        // app, while the third-party setting below is per WebView.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        cookieManager.setAcceptThirdPartyCookies(webView3, true);
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView4.setWebViewClient(new BrowserWebViewClient(this));
        WebView webView5 = this.webView;
        if (webView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView5.setWebChromeClient(new ProgressChromeClient(this, 1));
        WebView webView6 = this.webView;
        if (webView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView6.setOnScrollChangeListener(new ScrollRefreshListener(this));
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        // Two separate BrowserRefreshCallbacks instances are used: one reacts to a completed pull,
        // the other decides whether the child can still scroll up, which determines whether a pull
        // starts a refresh.
        swipeRefreshLayout.setOnRefreshListener(new BrowserRefreshCallbacks(this));
        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
        if (swipeRefreshLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout2.setOnChildScrollUpCallback(new BrowserRefreshCallbacks(this));
        ImageButton imageButton2 = this.backButton;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backButton");
            throw null;
        }
        imageButton2.setOnClickListener(new NavigationClickListener(this, 1));
        ImageButton imageButton3 = this.forwardButton;
        if (imageButton3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forwardButton");
            throw null;
        }
        imageButton3.setOnClickListener(new NavigationClickListener(this, 2));
        // Runs before any page is loaded or restored, so it reflects the new WebView's history
        // state.
        updateNavigationButtons();
        String uri = data.toString();
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        // The label shows the intent URL's host right away, before the page finishes loading.
        setAddressFromUrl(uri);
        // With a saved bundle, such as after a configuration change, the saved history replaces
        // the intent URL, and the label follows the restored current page when getUrl returns one.
        if (bundle != null) {
            WebView webView7 = this.webView;
            if (webView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView7.restoreState(bundle);
            WebView webView8 = this.webView;
            if (webView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            String url = webView8.getUrl();
            if (url != null) {
                setAddressFromUrl(url);
            }
        } else {
            WebView webView9 = this.webView;
            if (webView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView9.loadUrl(data.toString());
        }
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackPressedDispatcher, "<get-onBackPressedDispatcher>(...)");
        // Back walks the web history first and leaves the browser when there is none. Tied to
        // this activity's lifecycle, so the callback is removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (PIDLocalWebBrowser.this.webView != null && PIDLocalWebBrowser.this.webView.canGoBack()) {
                    PIDLocalWebBrowser.this.webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // The WebView's history goes into the same bundle that onCreate later passes to
        // restoreState.
        super.onSaveInstanceState(bundle);
        WebView webView = this.webView;
        if (webView != null) {
            webView.saveState(bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }
}
