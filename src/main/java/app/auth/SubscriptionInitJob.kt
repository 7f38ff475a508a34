package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.PIDQRSubscriptionActivity

/** Runs the screen's QR rounds in this scope. */
fun CoroutineScope.subscriptionInitJob(activity: PIDQRSubscriptionActivity) = launch {
    activity.holder.start()
}
