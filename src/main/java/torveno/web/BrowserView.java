package torveno.web;

import bindings.BrowserBinding;

import app.market.MarketLauncher;
import app.market.StoreType;

import handlers.BrowserLifecycleObserver;

import listeners.InsetsApplier;

import timing.SessionInfo;

import viewcompat.InsetsCompat;

import views.ViewFinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.P_2;

import org.json.JSONObject;

import wendu.dsbridge.clone.DWebView;

/**
 * Hosts a DWebView with two buttons, a progress bar and a loading view, and loads startUrl each
 * time it is attached.
 */
public final class BrowserView extends ConstraintLayout {
    public final StoreType appConfig;
    public final BrowserBinding binding;
    public boolean enabled;
    public final BrowserLifecycleObserver lifecycleObserver;
    public final JsBridge jsBridge;
    public KidsLockDelegate kidsLockDelegate;
    public MoreAppsCloseHandler moreAppsHandler;
    public JSONObject startParams;
    public String startUrl;
    public final SessionInfo throttle;

    /**
     * Throws NullPointerException if the inflated layout lacks any required view.
     */
    public BrowserView(Context context) {
        super(context);

        this.throttle = new SessionInfo(false);
        this.jsBridge = new JsBridge(this);
        this.lifecycleObserver = new BrowserLifecycleObserver(this);
        this.appConfig = MarketLauncher.getStoreType();
        this.enabled = true;
        this.startUrl = "";
        setFocusableInTouchMode(true);
        View inflate = LayoutInflater.from(getContext()).inflate(2131558510, this, false);
        addView(inflate);
        // missingId always holds the id being looked up, so the exception names the first required
        // view that is absent.
        int missingId = 2131361921;
        // This view and the one checked later are required to exist but are not kept in the
        // binding.
        if ((LinearLayout) ViewFinder.find(inflate, 2131361921) != null) {
            missingId = 2131361935;
            AppCompatImageButton appCompatImageButton = (AppCompatImageButton) ViewFinder.find(inflate, 2131361935);
            if (appCompatImageButton != null) {
                missingId = 2131361999;
                DWebView dWebView = (DWebView) ViewFinder.find(inflate, 2131361999);
                if (dWebView != null) {
                    missingId = 2131362247;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.find(inflate, 2131362247);
                    if (relativeLayout != null) {
                        missingId = 2131362358;
                        ProgressBar progressBar = (ProgressBar) ViewFinder.find(inflate, 2131362358);
                        if (progressBar != null) {
                            missingId = 2131362388;
                            AppCompatButton appCompatButton = (AppCompatButton) ViewFinder.find(inflate, 2131362388);
                            if (appCompatButton != null) {
                                missingId = 2131362513;
                                if ((LinearLayout) ViewFinder.find(inflate, 2131362513) != null) {
                                    missingId = 2131362512;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.find(inflate, 2131362512);
                                    if (relativeLayout2 != null) {
                                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                        this.binding = new BrowserBinding(appCompatImageButton, dWebView, relativeLayout, progressBar, appCompatButton, relativeLayout2);
                                        appCompatImageButton.setOnClickListener(new ClickListener(this, 0));
                                        // The loading view stays hidden until a load error shows
                                        // it (8 is GONE).
                                        relativeLayout.setVisibility(8);
                                        dWebView.setWebViewClient(new WebClientWrapper(0, this));
                                        dWebView.a.put("", jsBridge);
                                        dWebView.setWebChromeClient(new ProgressChromeClient(this, 0));
                                        appCompatButton.setOnClickListener(new ClickListener(this, 1));
                                        InsetsCompat.setInsetsListener(relativeLayout2, new InsetsApplier(5, this));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null. The message gives that id's resource name.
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
        // Paired with the call in onDetachedFromWindow using the same observer. Every attach also
        // reloads startUrl, so a view moved between windows restarts from the start page.
        P_2.i_2.f.a(this.lifecycleObserver);
        ((DWebView) this.binding.webView).loadUrl(this.startUrl);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebLog.log.debug("onDetachedFromWindow", null);
        P_2.i_2.f.b(this.lifecycleObserver);
    }

    public final void setOnCloseMoreAppsHandler(MoreAppsCloseHandler y1) {
        this.moreAppsHandler = y1;
    }

    public final void setShowKidsLockDelegate(KidsLockDelegate x) {
        this.kidsLockDelegate = x;
    }

    /**
     * Takes effect on the next attach or reload click. A page that is already loaded is left as it
     * is.
     */
    public final void setStartUrl(String str) {
        this.startUrl = str;
    }
}
