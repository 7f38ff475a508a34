package app.auth

import android.app.Activity
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.PIDQRLoginActivity

/** Shows each QR state on the login screen; an approval ends the screen with RESULT_OK. */
fun CoroutineScope.qrLoginFlowCollector(activity: PIDQRLoginActivity) = launch {
    // collect never returns, so this ends only by cancellation or a throw.
    activity.holder.state.collect { state ->
        activity.progressBar.visibility = if (state is PollState.Loading) View.VISIBLE else View.GONE
        when (state) {
            is ActiveCodeState -> activity.qrView.showCode(state.verificationUriComplete, state.userCode, state.remainingSeconds, false)
            is PollState.Expired -> activity.qrView.showCode(null, "", 0, true)
            is ApprovedState -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
