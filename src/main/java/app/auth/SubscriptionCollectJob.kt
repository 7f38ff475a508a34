package app.auth

import app.flow.ActivityFlowCollector
import kr.co.sysavan.pinkfongid.PIDQRSubscriptionActivity

class SubscriptionCollectJob(
    private val activity: PIDQRSubscriptionActivity,
) {
    suspend operator fun invoke() {
        val holder = activity.holder
        // Suspends until collection of flowHolder ends, handing values to ActivityFlowCollector.
        holder.flowHolder.collect(
            ActivityFlowCollector(
                3,
                activity
            )
        )
    }
}
