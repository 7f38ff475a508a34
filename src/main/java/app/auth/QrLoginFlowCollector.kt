package app.auth

import kotlinx.coroutines.CoroutineScope
import kr.co.sysavan.pinkfongid.PIDQRLoginActivity

private suspend fun CoroutineScope.qrLoginFlowCollector(activity: PIDQRLoginActivity): Any? {
    val stateFlow = activity.model.state
    // collect returns Nothing here, so this ends only by cancellation or a throw.
    stateFlow.collect(a0.B_2(2, activity))
}
