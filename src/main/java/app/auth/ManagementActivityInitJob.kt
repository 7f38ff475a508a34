package app.auth

import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.PIDManagementActivity

/**
 * Exchanges the token response, then continues on the main thread.
 */
suspend fun managementActivityInit(
    tokenResponse: TokenResponse?,
    exception: AuthorizationException?,
    activity: PIDManagementActivity
): Any? {
    // If this throws, finish is never reached and the activity stays open.
    PidAuthManager.exchangeTokens(tokenResponse, exception)
    withContext(Dispatchers.Main) {
        // A stored refresh token is taken as success; the caller reads the token from the
        // "access_token" extra.
        if (PidAuthManager.hasRefreshToken()) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("access_token", PidAuthManager.getAuthState().accessToken))
        } else {
            PidAuthManager.logger.error("Authorization Code exchange failed" + (exception?.errorDescription ?: ""), null)
            val error = exception ?: AuthorizationException.fromTemplate(AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH, null)
            activity.setResult(Activity.RESULT_CANCELED, error.toIntent())
        }
        activity.finish()
        PidAuthManager.disconnectBrowser()
        PidAuthManager.expiryTime = 0L
    }
    return Unit
}
