package app.auth

import kotlinx.coroutines.coroutineScope
import kr.co.sysavan.pinkfongid.PIDQRSubscriptionActivity

class SubscriptionInitJob(
    private val activity: PIDQRSubscriptionActivity,
) {
    suspend operator fun invoke() {
        // invoke returns only after every coroutine started in this scope finishes.
        coroutineScope {
            PidDataCollector(activity.holder).invoke(this)
        }
    }
}
