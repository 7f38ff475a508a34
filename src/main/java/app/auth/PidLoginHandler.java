package app.auth;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import kr.co.sysavan.pinkfongid.PIDManagementActivity;

/**
 * Routes two callbacks back into the owning activity; it keeps no state beyond that reference.
 */
public final class PidLoginHandler implements ActivityResultCallback, i8.k_2 {
    public final PIDManagementActivity activity;

    public PidLoginHandler(PIDManagementActivity activity) {
        this.activity = activity;
    }

    @Override // i8.k_2
    public final void a(i8.y_2 authRequest, i8.f_2 authResponse) {
        int defaultCode = PIDManagementActivity.defaultCode;
        PIDManagementActivity activity = this.activity;
        // Runs in the activity's lifecycle scope, so the job is cancelled if the activity is
        // destroyed first.
        a7.E_2.w(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new ManagementActivityInitJob(authRequest, authResponse, activity, null), 3);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int defaultCode = PIDManagementActivity.defaultCode;
        // Any result code other than 0 (RESULT_CANCELED) counts as success, not only RESULT_OK.
        this.activity.handleAuthResult(activityResult.getResultCode() != 0, activityResult.getData());
    }
}
