/*
 * A layout that hosts a DWebView page with a close button, a progress bar, a loading view with a
 * retry button and a content area padded for the system bars. The constructor inflates the layout,
 * checks the required children, connects the click listeners, the web and chrome clients and the
 * JavaScript bridge, and keeps the views in binding. Each attach to a window registers a process
 * lifecycle observer and loads startUrl, and each detach removes the observer. JsBridge and the
 * clients reach back into this view through binding, appConfig and the shared throttle.
 */
package torveno.web;

import kr.co.sysavan.torveno123numbers.R;

import bindings.BrowserBinding;

import app.market.MarketLauncher;
import app.market.StoreType;

import handlers.BrowserLifecycleObserver;

import timing.SessionInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public final class BrowserView extends ConstraintLayout {
    /**
     * The market is read once, at construction; JsBridge uses its marketId for market-prefixed
     * JSON keys and in the host info.
     */
    public final StoreType appConfig;
    public final BrowserBinding binding;
    public boolean enabled;
    public final BrowserLifecycleObserver lifecycleObserver;
    public final JsBridge jsBridge;
    public KidsLockDelegate kidsLockDelegate;
    public MoreAppsCloseHandler moreAppsHandler;
    public JSONObject startParams;
    public String startUrl;
    /**
     * Shared by JsBridge's posting methods, which restart it after each accepted call.
     */
    public final SessionInfo throttle;

    public BrowserView(Context context) {
        super(context);

        this.throttle = new SessionInfo(false);
        this.jsBridge = new JsBridge(this);
        this.lifecycleObserver = new BrowserLifecycleObserver(this);
        this.appConfig = MarketLauncher.currentMarket();
        this.enabled = true;
        this.startUrl = "";
        setFocusableInTouchMode(true);
        // attachToRoot is false, so inflate returns the layout's own root, which is then added as
        // the single child.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.browser_view, this, false);
        addView(inflate);
        // missingId moves to each ID just before that ID's lookup, so a null result falls through
        // to the throw naming the first missing view; with no browser_webview, for example, the
        // message names browser_webview.
        int missingId = R.id.browser_top_bar;
        if (inflate.findViewById(R.id.browser_top_bar) != null) {
            missingId = R.id.browser_close;
            AppCompatImageButton appCompatImageButton = inflate.findViewById(R.id.browser_close);
            if (appCompatImageButton != null) {
                missingId = R.id.browser_webview;
                DWebView dWebView = inflate.findViewById(R.id.browser_webview);
                if (dWebView != null) {
                    missingId = R.id.browser_error_view;
                    RelativeLayout relativeLayout = inflate.findViewById(R.id.browser_error_view);
                    if (relativeLayout != null) {
                        missingId = R.id.browser_progress;
                        ProgressBar progressBar = inflate.findViewById(R.id.browser_progress);
                        if (progressBar != null) {
                            missingId = R.id.browser_retry;
                            AppCompatButton appCompatButton = inflate.findViewById(R.id.browser_retry);
                            if (appCompatButton != null) {
                                missingId = R.id.browser_column;
                                if (inflate.findViewById(R.id.browser_column) != null) {
                                    missingId = R.id.browser_content;
                                    RelativeLayout relativeLayout2 = inflate.findViewById(R.id.browser_content);
                                    if (relativeLayout2 != null) {
                                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                        // binding is assigned only on this path, so code that uses
                                        // it can rely on all six views being present.
                                        this.binding = new BrowserBinding(appCompatImageButton, dWebView, relativeLayout, progressBar, appCompatButton, relativeLayout2);
                                        appCompatImageButton.setOnClickListener(new ClickListener(this, 0));
                                        // The loading view stays hidden until a load error shows it.
                                        relativeLayout.setVisibility(View.GONE);
                                        dWebView.setWebViewClient(new WebClientWrapper(0, this));
                                        // Registers the bridge so page JavaScript can call its
                                        // annotated methods.
                                        dWebView.addJavascriptObject(jsBridge, "");
                                        dWebView.setWebChromeClient(new ProgressChromeClient(this, 0));
                                        appCompatButton.setOnClickListener(new ClickListener(this, 1));
                                        // The content keeps clear of the system bars.
                                        ViewCompat.setOnApplyWindowInsetsListener(relativeLayout2, (view, insets) -> {
                                            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                                            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                                            // Returns the insets unconsumed so views inside the
                                            // content area still receive them.
                                            return insets;
                                        });
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    public final MoreAppsCloseHandler getOnCloseMoreAppsHandler() {
        return this.moreAppsHandler;
    }

    public final KidsLockDelegate getShowKidsLockDelegate() {
        return this.kidsLockDelegate;
    }

    public final String getStartUrl() {
        return this.startUrl;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebLog.log.debug("onAttachedToWindow", null);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleObserver);
        // The load runs on every attach, so setStartUrl must be called before the view is
        // attached; a later change takes effect on the next attach or on retry.
        this.binding.webView.loadUrl(this.startUrl);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebLog.log.debug("onDetachedFromWindow", null);
        // This removal pairs with the add in onAttachedToWindow, so a detached view no longer gets
        // lifecycle callbacks.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this.lifecycleObserver);
    }

    public final void setOnCloseMoreAppsHandler(MoreAppsCloseHandler y1) {
        this.moreAppsHandler = y1;
    }

    public final void setShowKidsLockDelegate(KidsLockDelegate x) {
        this.kidsLockDelegate = x;
    }

    public final void setStartUrl(String str) {
        this.startUrl = str;
    }
}
