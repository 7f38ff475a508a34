package app.worker

import java.util.concurrent.atomic.AtomicInteger
import G0.c_2
import S4.S_2
import l2.n_2

/**
 * Waits for the constraint result, stores it in [stopReason] and cancels [future].
 */

suspend fun StopReasonCoroutine(context: c_2, params: n_2, stopReason: AtomicInteger, future: S_2) {
    val stopReason2 = ConstraintHelper.doConstraintWork(context, params)
    // Stored before cancelling, so anything reacting to the cancellation already sees the stop
    // reason.
    stopReason.set(stopReason2)
    future.cancel(true)
}
