/*
 * Holds the endpoints and client settings for an AppAuth sign-in flow. The constructor takes the
 * app's package name and reads the redirect package from manifest metadata. ofProduction and
 * ofTest then call initUris with a host prefix to build most endpoints. initHsdpUris fills the two
 * QR endpoints separately, so their getters return null until it runs. createConfig hands the
 * login and token URIs to AppAuth, and getBrowserMatcher keeps the browser matcher it builds in
 * this object.
 */
package kr.co.sysavan.pinkfongid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;

import app.push.LazyInitializer;

import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserMatcher;
import net.openid.appauth.browser.ExactBrowserMatcher;

@SuppressWarnings("WeakerAccess")
public final class AuthConfig {

    /**
     * Both stay null until initUris runs; createConfig passes them to AppAuth as they are.
     */
    private Uri loginUri;
    private Uri tokenUri;

    private Uri redirectUri;
    private Uri logoutUri;
    private Uri userInfoUri;
    private Uri profileUri;
    private Uri geoIpCheckUri;
    private Uri registerUri;
    private Uri qrTokenUri;

    private String clientId;
    private boolean enabled;
    private String packageName;
    /**
     * Read from the pid.pkgnameForRedirect metadata key; stays null when that key or the whole
     * metadata bundle is absent.
     */
    private String redirectPackageName;
    /** Added as utm_source to the QR verification page when not blank. */
    private String utmSource = "";


    /**
     * Holds the cached BrowserMatcher that getBrowserMatcher returns; it is null until a browser
     * has been found.
     */
    private BrowserMatcher stateStore;
    private final Context context;

    /**
     * Any failure while reading package metadata is rethrown as an unchecked
     * IllegalStateException, so a caller gets either a filled object or an exception, with no
     * checked exception to declare.
     */
    public AuthConfig(Context context) {
        this.context = context;
        this.clientId = "YOUR_OAUTH_CLIENT_ID";
        this.enabled = true;
        this.packageName = context.getPackageName();

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // metaData is null when the manifest declares no meta-data entries at all.
            if (bundle != null) {
                this.redirectPackageName = bundle.getString("pid.pkgnameForRedirect");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static AuthConfig ofProduction(Context context){
        AuthConfig config =  new AuthConfig(context);
        // Production and test instances differ only in the prefix passed to initUris.
        config.initUris("https://auth.company.example");
        return config;
    }

    public static AuthConfig ofTest(Context context) {
        AuthConfig config =  new AuthConfig(context);
        config.initUris("https://auth-test.company.example");
        return config;
    }

    public String getAppId() {
        return clientId;
    }

    /**
     * With prefix P and package a.b, the login URI is P/androidproxy/a.b/login and the profile URI
     * is P/androidproxy/a.b/profile. The token, logout, userinfo and geoip-check URIs sit under
     * P/oauth2/v1/ with a trailing slash. The QR endpoints are not touched here.
     */
    public void initUris(String urlPrefix) {
        String appBaseUrl = urlPrefix + "/androidproxy/"+packageName;
        this.redirectUri = Uri.parse(urlPrefix+"/appredirect/android/"+ redirectPackageName);
        this.loginUri = Uri.parse(appBaseUrl + "/login");
        this.tokenUri = Uri.parse(urlPrefix +"/oauth2/v1/token/");
        this.logoutUri = Uri.parse(urlPrefix+"/oauth2/v1/logout/");
        this.userInfoUri = Uri.parse(urlPrefix+"/oauth2/v1/api/userinfo/");
        this.profileUri = Uri.parse(appBaseUrl+"/profile");
        this.geoIpCheckUri = Uri.parse(urlPrefix+"/oauth2/v1/api/geoip-check/");
    }

    public Uri getRedirectUri() {
        return redirectUri;
    }

    public Uri getLogoutUri() {
        return logoutUri;
    }

    public Uri getProfileUri() {
        return profileUri;
    }

    public Uri getGeoIpCheckUri() {
        return geoIpCheckUri;
    }

    /** The QR (device code) login endpoints, under their own server. */
    public void initHsdpUris(String urlPrefix) {
        this.registerUri = Uri.parse(urlPrefix + "/api/auth/device/connect/pid/register");
        this.qrTokenUri = Uri.parse(urlPrefix + "/api/auth/device/connect/pid/token");
    }

    public Uri getRegisterUri() {
        return registerUri;
    }

    public Uri getQrTokenUri() {
        return qrTokenUri;
    }

    public String getUtmSource() {
        return utmSource;
    }

    /**
     * True on Amazon devices whose user restrictions block web browsing or social media; sign-in
     * then runs in the app's own browser.
     */
    public boolean getUseInAppBrowser() {
        // The manufacturer string is compared case-insensitively; every other device returns false
        // before any restriction lookup.
        if (!"Amazon".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        Bundle restrictions = userManager == null ? null : userManager.getUserRestrictions();
        // A missing UserManager, a missing restriction bundle or an absent key all count as
        // unrestricted.
        return restrictions != null && (restrictions.getBoolean("amazon_no_web_browsing", false)
                || restrictions.getBoolean("amazon_no_social_media", false));
    }

    public BrowserMatcher getBrowserMatcher() {
        // Made at first use, as the app may start before a browser is installed: the browser that
        // LazyInitializer(21) picks (Chrome, Samsung or Firefox with Custom Tabs, else the first),
        // matched exactly.
        if (stateStore == null) {
            BrowserDescriptor browser = (BrowserDescriptor) new LazyInitializer(21).invoke();
            // A null browser is not cached, so the next call searches again, and the any-browser
            // matcher is used in the meantime.
            if (browser == null) {
                return AnyBrowserMatcher.INSTANCE;
            }
            stateStore = new ExactBrowserMatcher(browser);
        }
        return stateStore;
    }

    /**
     * Builds a new object on each call from the current URIs, so initUris has to run first.
     */
    public AuthorizationServiceConfiguration createConfig() {
        return new AuthorizationServiceConfiguration(
            loginUri,
            tokenUri);
    }
}
