/*
 * Coroutine that finishes the management activity after the token exchange. When a refresh token
 * is present it returns RESULT_OK with the access token. Otherwise it logs the failure and returns
 * RESULT_CANCELED carrying an authorization error, using a state-mismatch error when none was
 * given. Both branches then finish the activity, disconnect the browser and set
 * PidAuthManager.expiryTime to 0.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import app.market.Logger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kr.co.sysavan.pinkfongid.PIDManagementActivity;
import net.openid.appauth.AuthorizationException;

public final class FinishLoginCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthorizationException authResponse;
    public final PIDManagementActivity activity;

    public FinishLoginCoroutine(AuthorizationException authResponse, PIDManagementActivity activity, Continuation continuation) {
        super(2, continuation);
        this.authResponse = authResponse;
        this.activity = activity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new FinishLoginCoroutine(this.authResponse, this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FinishLoginCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
        PIDManagementActivity activity = this.activity;
        // The presence of a refresh token is the only success test; authResponse is not looked at
        // on this path.
        if (PidAuthManager.hasRefreshToken()) {
            Intent intent = new Intent();
            intent.putExtra("access_token", PidAuthManager.getAuthState().getAccessToken());
            // The caller reads the token from the "access_token" extra.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            // The disconnect and expiry reset run after finish() in both branches, so the activity
            // is already closing when they happen.
            PidAuthManager.disconnectBrowser();
            PidAuthManager.expiryTime = 0L;
        } else {
            Logger logger = PidAuthManager.logger;
            String str = "";
            AuthorizationException authResponse = this.authResponse;
            // A null response or a null error both leave str empty, so the log never contains
            // "null".
            if (authResponse != null && (str = authResponse.error) == null) {
                str = "";
            }
            // concat adds no separator, so an error of "invalid_grant" is logged as "Authorization
            // Code exchange failedinvalid_grant".
            logger.error("Authorization Code exchange failed".concat(str), null);
            if (authResponse == null) {
                // A missing response is replaced by a STATE_MISMATCH error, so the cancelled
                // result always carries an error intent.
                authResponse = AuthorizationException.fromTemplate(AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH, null);
            }
            // fromTemplate rebuilds the exception with a null root cause before it is turned into
            // the result intent.
            activity.setResult(Activity.RESULT_CANCELED, AuthorizationException.fromTemplate(authResponse, null).toIntent());
            activity.finish();
            PidAuthManager.disconnectBrowser();
            PidAuthManager.expiryTime = 0L;
        }
        return Unit.INSTANCE;
    }
}
