package app.worker

import G0.c_2
import d2.w_2
import d7.U_2
import d7.q_2
import h2.b_2
import l2.n_2
import a0.v_2
import app.worker.j

object ConstraintHelper {

    val tag = w_2.g("ConstraintTrkngWrkr")

    /**
     * Suspends until a state arrives; the returned Int is what StopReasonCoroutine stores.
     */
    suspend fun doConstraintWork(context: c_2, params: n_2): Int {
        val trackers = context.n(params)
        val constraints = j(params, null)

        val result = q_2(trackers, constraints)
        // Waits for the first emitted state and returns its reason code
        return (U_2.j(v_2(5, result)) as b_2).a
    }
}
