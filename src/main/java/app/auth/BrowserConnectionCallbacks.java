package app.auth;

import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser;

/**
 * Holds the browser and implements T1.j and T1.i, with no methods of its own.
 */
public final class BrowserConnectionCallbacks implements T1.j, T1.i {
    public final PIDLocalWebBrowser browser;

    public BrowserConnectionCallbacks(PIDLocalWebBrowser pIDLocalWebBrowser) {
        this.browser = pIDLocalWebBrowser;
    }
}
