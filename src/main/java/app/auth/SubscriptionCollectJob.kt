package app.auth

import android.app.Activity
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.PIDQRSubscriptionActivity

/** Shows each QR state on the subscription screen; an approval ends the screen with RESULT_OK. */
fun CoroutineScope.subscriptionCollectJob(activity: PIDQRSubscriptionActivity) = launch {
    // Suspends until collection of flowHolder ends, which only cancellation does.
    activity.holder.flowHolder.collect { state ->
        activity.progressBar.visibility = if (state is PollState.Loading) View.VISIBLE else View.GONE
        when (state) {
            is ActiveCodeState -> activity.qrView.showCode(state.verificationUriComplete, false)
            is PollState.Expired -> activity.qrView.showCode(null, true)
            is ApprovedState -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
