package app.worker

import androidx.work.impl.workers.ConstraintTrackingWorker
import G0.c_2
import d2.v_2
import l2.n_2

/**
 * Runs the delegate's work through [ConstraintTrackingWorker] and returns its result.
 */
suspend fun DelegateWorkCoroutine(worker: ConstraintTrackingWorker, delegate: v_2, context: c_2, params: n_2): Any? {
    // Returns whatever ConstraintTrackingWorker.d yields; nothing here inspects or changes it.
    return ConstraintTrackingWorker.d(worker, delegate, context, params)
}
