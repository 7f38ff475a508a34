package bindings;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import wendu.dsbridge.DWebView;

/** The views of the BrowserView layout that the browser code uses. */
public final class BrowserBinding {
    public final AppCompatImageButton closeButton;
    public final DWebView webView;
    /** Shown in place of the page after a load error. */
    public final RelativeLayout loadingView;
    public final ProgressBar progressBar;
    public final AppCompatButton retryButton;
    public final RelativeLayout contentView;

    public BrowserBinding(AppCompatImageButton closeButton, DWebView webView, RelativeLayout loadingView,
                          ProgressBar progressBar, AppCompatButton retryButton, RelativeLayout contentView) {
        this.closeButton = closeButton;
        this.webView = webView;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.contentView = contentView;
    }
}
