package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.PIDQRLoginActivity

/** Runs the screen's QR rounds in this scope. */
fun CoroutineScope.qrLoginStateCollector(activity: PIDQRLoginActivity) = launch {
    activity.holder.start()
}
