/*
 * Returns SSUDID.getUdid, blocking the calling thread until it completes.
 */
package app.market

import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.SSUDID

private fun getOrCreateUdid(): String = runBlocking {
    SSUDID.getUdid()
}
