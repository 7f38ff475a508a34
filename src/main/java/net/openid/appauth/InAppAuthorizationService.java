package net.openid.appauth;

import android.content.Context;

import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.CustomTabManager;

/**
 * Builds an AuthorizationService for a browser that the caller names, which AppAuth allows only
 * from its own package: the app's in-app browser when web browsing is restricted.
 */
public final class InAppAuthorizationService {
    private InAppAuthorizationService() {}

    public static AuthorizationService create(Context context, AppAuthConfiguration configuration,
            BrowserDescriptor browser, CustomTabManager customTabManager) {
        return new AuthorizationService(context, configuration, browser, customTabManager);
    }
}
