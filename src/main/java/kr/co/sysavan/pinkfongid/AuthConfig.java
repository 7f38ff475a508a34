package kr.co.sysavan.pinkfongid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import net.openid.appauth.AuthorizationServiceConfiguration;

/**
 * Holds the OAuth endpoints for one environment. Every URI stays null until initUris runs, which
 * both factory methods call.
 */
@SuppressWarnings("WeakerAccess")
public final class AuthConfig {

    private Uri loginUri;
    private Uri tokenUri;

    private Uri redirectUri;
    private Uri logoutUri;
    private Uri userInfoUri;
    private Uri profileUri;
    private Uri geoIpCheckUri;

    private String clientId;
    private boolean enabled;
    private String packageName;
    private String redirectPackageName;


    private net.openid.appauth.a.c_2 stateStore;
    private final Context context;

    public AuthConfig(Context context) {
        this.context = context;
        // The state store is built from the browser BrowserSelector picks for this context.
        this.stateStore = new net.openid.appauth.a.h(BrowserSelector.selectBrowser(context));
        this.clientId = "YOUR_OAUTH_CLIENT_ID";
        this.enabled = true;
        this.packageName = context.getPackageName();

        try {
            // Metadata is read from this app's own manifest, and any lookup failure is rethrown as
            // IllegalStateException.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                // Stays null when the manifest has no metadata bundle or no such key.
                this.redirectPackageName = bundle.getString("pid.pkgnameForRedirect");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static AuthConfig ofProduction(Context context){
        AuthConfig config =  new AuthConfig(context);
        config.initUris("https://auth.company.example");
        return config;
    }

    public static AuthConfig ofTest(Context context) {
        AuthConfig config =  new AuthConfig(context);
        config.initUris("https://auth-test.company.example");
        return config;
    }

    public String getClientId() {
        return clientId;
    }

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

    public net.openid.appauth.a.c_2 getStateStore() {
        return stateStore;
    }

    /**
     * Only the login and token URIs go into the service configuration, so this must run after
     * initUris.
     */
    AuthorizationServiceConfiguration createServiceConfiguration() {
        return new AuthorizationServiceConfiguration(
            loginUri,
            tokenUri);
    }
}
