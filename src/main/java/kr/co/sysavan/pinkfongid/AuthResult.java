/*
 * Immutable outcome of an authorization attempt, built only through the static factories, with
 * helpers that classify the attached AuthorizationException and turn it into a message for the
 * user.
 */
package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import net.openid.appauth.AuthorizationException;

import kr.co.sysavan.torveno123numbers.R;

public class AuthResult {
    public final boolean success;
    public final String accessToken;
    public final String idToken;
    public final AuthorizationException error;

    private AuthResult(boolean success, String accessToken, String idToken, AuthorizationException error) {
        this.success = success;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.error = error;
    }

    /**
     * Returns an empty string when there is no error or the flow was cancelled. Otherwise it picks
     * the network or general string resource and appends the code, so an error with code 5 gives
     * that message, a newline and "ErrorCode: 5".
     */
    public String getErrorMessage(Context context) {
        if(error == null) return "";
        if(isUserCancelled()) return "";

        int errorString = isNetworkFailure() ? R.string.network_error_message : R.string.general_error_message;
        return context.getString(errorString) + String.format(Locale.US, "\nErrorCode: %d", getErrorCode());
    }

    /**
     * Only a failed result can count as cancelled, and the error is compared with equals against
     * the two cancel constants.
     */
    public boolean isUserCancelled() {
        if(!success && error != null) {
            AuthorizationException[] cancelExceptions = {
                    AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW,
                    AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW
            };

            for (AuthorizationException ex : cancelExceptions) {
                if (ex.equals(error)) return true;
            }
        }
        return false;
    }

    public boolean isNetworkFailure() {
        return !success && error != null && AuthorizationException.GeneralErrors.NETWORK_ERROR.equals(error);
    }

    /**
     * Zero when no error is attached.
     */
    public int getErrorCode() {
        if(error == null) return 0;
        return error.code;
    }

    /**
     * Success depends only on resultCode: anything but RESULT_CANCELED counts, so a result can
     * report success while also carrying an error read from the intent. Without data, the token
     * and the error are both null.
     */
    public static AuthResult fromActivityResult(int resultCode, Intent data) {
        boolean success = resultCode != Activity.RESULT_CANCELED;

        if(data != null) {
            AuthorizationException ex = AuthorizationException.fromIntent(data);
            String resultToken = data.getStringExtra("access_token");

            return create(success, resultToken, null, ex);
        }
        return create(success, null, null, null);
    }

    public static AuthResult success(String accessToken) {
        return new AuthResult(true, accessToken, null, null);
    }

    public static AuthResult failure(AuthorizationException ex) {
        return new AuthResult(false, null, null, ex);
    }

    public static AuthResult create(boolean success, String accessToken, String idToken, AuthorizationException error) {
        return new AuthResult(success, accessToken, idToken, error);
    }
}
