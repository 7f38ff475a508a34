/*
 * Returns nothing, because the value from SSUDID.getOrCreateUdid is discarded once the call
 * finishes.
 */
package app.market

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSUDID

/**
 * SSUDID 초기화 작업을 IO 디스패처에서 실행한다.
 */
suspend fun CoroutineScope.UdidInitializer() {
    withContext(Dispatchers.IO) {
        SSUDID.getOrCreateUdid()
    }
}
