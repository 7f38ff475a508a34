/*
 * One WebViewClient class serves three roles picked by kind, and each callback switches on it.
 * Kind 1 forwards every overridden callback to the wrapped client and returns its answers. Kind 0
 * serves a BrowserView and changes only page start, request-based errors and request-based URL
 * overriding. Any other kind falls back to the WebViewClient defaults everywhere. For kind 0,
 * onReceivedError and onPageStarted work as a pair: a main-frame error loads about:blank and shows
 * the loading view, and the next page start for any other URL hides it.
 */
package torveno.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * kind is fixed at construction, so each instance keeps one role for its whole life.
 */
public final class WebClientWrapper extends WebViewClient {
    // 0: client of a BrowserView, 1: wraps another WebViewClient, otherwise: WebViewClient defaults
    public final int kind;
    /**
     * Holds a BrowserView for kind 0 and a WebViewClient for kind 1; branches cast it, so a
     * mismatched pair throws ClassCastException at the first callback that casts it.
     */
    public final Object wrapped;

    /**
     * Accepts any object, so the caller must pair kind and object as the wrapped field requires.
     */
    public WebClientWrapper(int i, Object obj) {
        kind = i;
        wrapped = obj;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).doUpdateVisitedHistory(webView, str, z);
                return;
            default:
                super.doUpdateVisitedHistory(webView, str, z);
                return;
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message2) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onFormResubmission(webView, message, message2);
                return;
            default:
                super.onFormResubmission(webView, message, message2);
                return;
        }
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onLoadResource(webView, str);
                return;
            default:
                super.onLoadResource(webView, str);
                return;
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String str) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onPageCommitVisible(webView, str);
                return;
            default:
                super.onPageCommitVisible(webView, str);
                return;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onPageFinished(webView, str);
                return;
            default:
                super.onPageFinished(webView, str);
                return;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (kind) {
            case 0:
                super.onPageStarted(webView, str, bitmap);
                // After a load error the client loads about:blank and shows the loading view, so
                // that start must not hide it again. Any other page hides it.
                if (!"about:blank".equals(str)) {
                    ((BrowserView) wrapped).binding.loadingView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                ((WebViewClient) wrapped).onPageStarted(webView, str, bitmap);
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                return;
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onReceivedClientCertRequest(webView, clientCertRequest);
                return;
            default:
                super.onReceivedClientCertRequest(webView, clientCertRequest);
                return;
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onReceivedError(webView, i, str, str2);
                return;
            default:
                super.onReceivedError(webView, i, str, str2);
                return;
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onReceivedHttpAuthRequest(webView, httpAuthHandler, str, str2);
                return;
            default:
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, str, str2);
                return;
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                return;
            default:
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                return;
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String str, String str2, String str3) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onReceivedLoginRequest(webView, str, str2, str3);
                return;
            default:
                super.onReceivedLoginRequest(webView, str, str2, str3);
                return;
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (kind) {
            case 1:
                return ((WebViewClient) wrapped).onRenderProcessGone(webView, renderProcessGoneDetail);
            default:
                return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
    }

    @Override
    public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int i, SafeBrowsingResponse safeBrowsingResponse) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse);
                return;
            default:
                super.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse);
                return;
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float f, float f2) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onScaleChanged(webView, f, f2);
                return;
            default:
                super.onScaleChanged(webView, f, f2);
                return;
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        switch (kind) {
            case 1:
                ((WebViewClient) wrapped).onUnhandledKeyEvent(webView, keyEvent);
                return;
            default:
                super.onUnhandledKeyEvent(webView, keyEvent);
                return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        switch (kind) {
            case 1:
                return ((WebViewClient) wrapped).shouldInterceptRequest(webView, webResourceRequest);
            default:
                return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (kind) {
            case 1:
                return ((WebViewClient) wrapped).shouldInterceptRequest(webView, str);
            default:
                return super.shouldInterceptRequest(webView, str);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        switch (kind) {
            case 1:
                return ((WebViewClient) wrapped).shouldOverrideKeyEvent(webView, keyEvent);
            default:
                return super.shouldOverrideKeyEvent(webView, keyEvent);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Kind 0 lets the WebView load every link itself. Kind 1 asks the wrapped client. Other
        // kinds use the default.
        switch (kind) {
            case 0:
                return false;
            case 1:
                return ((WebViewClient) wrapped).shouldOverrideUrlLoading(webView, webResourceRequest);
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    /**
     * Fixes kind to 1, so the compiler checks that the wrapped object is a WebViewClient.
     */
    public WebClientWrapper(WebViewClient webViewClient) {
        this.kind = 1;
        this.wrapped = webViewClient;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        switch (kind) {
            // On a main-frame error, kind 0 replaces the page with about:blank and shows the loading
            // view. onPageStarted skips hiding it for that URL.
            case 0:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Failures of subresources such as images or scripts are ignored, so a page with
                // one broken image stays visible.
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                BrowserView browserView = (BrowserView) wrapped;
                // Loading about:blank clears the failed page; its onPageStarted skips the hide,
                // and the retry button's reload of the start URL later hides the loading view.
                browserView.binding.webView.loadUrl("about:blank");
                browserView.binding.loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                ((WebViewClient) wrapped).onReceivedError(webView, webResourceRequest, webResourceError);
                return;
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // The older String overload asks the wrapped client for kind 1. Kind 0 and other kinds get
        // the default, which returns false.
        switch (kind) {
            case 1:
                return ((WebViewClient) wrapped).shouldOverrideUrlLoading(webView, str);
            default:
                return super.shouldOverrideUrlLoading(webView, str);
        }
    }
}
