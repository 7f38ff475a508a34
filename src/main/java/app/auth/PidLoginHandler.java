/*
 * Connects two asynchronous callbacks back to the management activity. A completed token request
 * is passed, with its response and any error, to managementActivityInit in a coroutine on the
 * activity's lifecycle scope. An activity result is reduced to a success flag plus its data intent
 * and given to handleAuthResult.
 */
package app.auth;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;
import kr.co.sysavan.pinkfongid.PIDManagementActivity;

public final class PidLoginHandler implements ActivityResultCallback, AuthorizationService.TokenResponseCallback {
    public final PIDManagementActivity activity;

    public PidLoginHandler(PIDManagementActivity activity) {
        this.activity = activity;
    }

    @Override // AuthorizationService.TokenResponseCallback
    public final void onTokenRequestCompleted(TokenResponse authRequest, AuthorizationException authResponse) {
        PIDManagementActivity activity = this.activity;
        // Launching on the lifecycle scope cancels the work if the activity is destroyed before it
        // completes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ManagementActivityInitJobKt.managementActivityInit(authRequest, authResponse, activity, (kotlin.coroutines.Continuation) continuation));
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        // 0 is RESULT_CANCELED, so any other code, such as RESULT_OK (-1) or a custom code, counts
        // as success.
        this.activity.handleAuthResult(activityResult.getResultCode() != 0, activityResult.getData());
    }
}
