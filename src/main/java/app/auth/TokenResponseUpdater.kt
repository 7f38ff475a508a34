/*
 * Applies a token response or error to the saved AuthState. It then mirrors the refresh token,
 * user id and email into the shared preferences, calls PidAuthManager.awaitQrLogin and returns the
 * updated state.
 */
package app.auth

import android.content.ContentValues
import android.util.Base64
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import org.json.JSONObject

internal suspend fun updateAfterTokenResponse(tokenResponse: TokenResponse?, exception: AuthorizationException?): AuthState {
    val authState = PidAuthManager.getAuthState()
    authState.update(tokenResponse, exception)
    PidAuthManager.saveAuthState(authState)

    val currentJob = PidPreferences.allPrefs
    // Working on a copy lets the final comparison detect whether anything actually changed.
    val newValues = ContentValues(currentJob)

    if (tokenResponse != null) {
        tokenResponse.refreshToken?.let { newValues.put("REFRESH_TOKEN", it) }

        val idToken = tokenResponse.idToken
        if (idToken != null && idToken.isNotEmpty()) {
            // An ID token is a JWT whose header, payload and signature are separated by dots, so
            // parts[1] is the payload; a token without a dot is skipped.
            val parts = idToken.split('.')
            if (parts.size > 1) {
                try {
                    // The token's payload part is URL-safe Base64 JSON
                    val base64Decoded = Base64.decode(parts[1], Base64.URL_SAFE)
                    val decodedJson = JSONObject(String(base64Decoded, Charsets.UTF_8))

                    val uid = decodedJson.optLong("user_id", PidAuthManager.defaultLong)
                    newValues.put("USERID", uid)
                    newValues.put("EMAIL", decodedJson.optString("email", PidAuthManager.defaultString))
                } catch (e: Exception) {
                    // Bad Base64 or JSON is only logged, which leaves USERID and EMAIL as they
                    // were.
                    PidAuthManager.logger.error("", e)
                }
            }
        }
    } else {
        // Only invalid_grant clears the stored account; other errors, or a null exception, leave
        // the preferences unchanged.
        if (exception != null && exception.error == "invalid_grant") {
            PidAuthManager.logger.error("updateAfterTokenResponse. error: invalid_grant", null)
            newValues.put("REFRESH_TOKEN", "")
            newValues.put("USERID", 0L)
            newValues.put("EMAIL", "")
        }
    }
    // ContentValues equality compares all entries, so putPrefs runs only when some value differs.
    if (newValues != currentJob) {
        PidPreferences.putPrefs(newValues, true)
    }

    PidAuthManager.awaitQrLogin()

    return authState
}
