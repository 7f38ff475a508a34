/*
 * Returns whatever SSUDID.getOrCreateUdid yields, typed as Any?.
 */
package app.startup

import kr.co.sysavan.sscore.SSUDID

class UdidFetcher {
    suspend fun run() : Any? {
        return SSUDID.getOrCreateUdid();
    }
}
