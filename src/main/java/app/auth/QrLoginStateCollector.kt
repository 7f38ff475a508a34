package app.auth

import kotlinx.coroutines.CoroutineScope
import kr.co.sysavan.pinkfongid.PIDQRLoginActivity

private suspend fun CoroutineScope.qrLoginStateCollector(activity: PIDQRLoginActivity): Any? {
    // Returns as soon as start() returns.
    activity.model.start()
    return Unit
}
