/*
 * Fetches the UDID from SSUDID.getUdid on the IO dispatcher and hands it to the given callback.
 */
package app.market

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSUDID
import kr.co.sysavan.sscore.SSUDIDCallback

private suspend fun getOrCreateUdidAsync(callback: SSUDIDCallback) = withContext(Dispatchers.IO) {
    callback.onSSUDIDReceived(SSUDID.getUdid())
}
