package app.codec

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.UserManager
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.browser.BrowserMatcher

/**
 * Where the PID sign-in service lives and how this app signs in to it. pidServer is the base of the
 * login, token, logout, profile and redirect endpoints, hsdpServer the base of the QR (device code)
 * register and token endpoints.
 */
class PidConfig(context: Context, pidServer: String, hsdpServer: String) {
    @JvmField val appId = "YOUR_CLIENT_ID"
    @JvmField val clientId = appId

    // With base B and package P this gives B/androidproxy/P/login.
    @JvmField val loginUri: Uri = Uri.parse("$pidServer/androidproxy/${context.packageName}/login")
    @JvmField val tokenUri: Uri = Uri.parse("$pidServer/oauth2/v1/token/")
    @JvmField val logoutUri: Uri = Uri.parse("$pidServer/oauth2/v1/logout/")
    @JvmField val profileUri: Uri = Uri.parse("$pidServer/androidproxy/${context.packageName}/profile")

    // The manifest's pid.pkgnameForRedirect names the package the server redirects back to; a
    // missing entry fails here.
    @JvmField val redirectUri: Uri = Uri.parse(
        "$pidServer/appredirect/android/" + requireNotNull(
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("pid.pkgnameForRedirect")
        ) { "pid.pkgnameForRedirect meta-data missing" }
    )
    @JvmField val registerUri: Uri = Uri.parse("$hsdpServer/api/auth/device/connect/pid/register")
    @JvmField val qrTokenUri: Uri = Uri.parse("$hsdpServer/api/auth/device/connect/pid/token")

    /** Added as utm_source to the QR verification page when not blank. */
    @JvmField var utmSource: String = ""

    @JvmField var browserMatcher: BrowserMatcher = AnyBrowserMatcher.INSTANCE

    /**
     * Set on Amazon devices whose user restrictions block web browsing or social media; sign-in then
     * runs in the app's own browser.
     */
    @JvmField val amazonRestricted: Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true) &&
        runCatching {
            val restrictions = context.getSystemService(UserManager::class.java)?.userRestrictions
            listOf("amazon_no_web_browsing", "amazon_no_social_media").any { restrictions?.getBoolean(it, false) == true }
        }.getOrDefault(false)

    val useInAppBrowser: Boolean
        get() = amazonRestricted

    fun createConfig(): AuthorizationServiceConfiguration = AuthorizationServiceConfiguration(loginUri, tokenUri)

    fun toServiceConfiguration(): AuthorizationServiceConfiguration = createConfig()
}
