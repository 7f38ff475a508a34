/*
 * While holding SSUDID.mutex, fills the SSUDID.ssudid config value when it is null or empty,
 * taking SSUDID.cachedUdid or, if that is empty, the result of N1_2.n on the sspatcheruid file
 * under sysavan/.common.
 */
package app.market

import com.google.android.gms.internal.measurement.N1_2

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import kr.co.sysavan.sscore.SSUDID

private suspend fun loadUdidAsync() = withContext(Dispatchers.IO) {
    SSUDID.mutex.withLock {
        val udid = ConfigFetchLambda.getString("SSUDID.ssudid", null)
        if (udid.isNullOrEmpty()) {
            var cachedUdid = SSUDID.cachedUdid
            if (cachedUdid.isEmpty()) {
                val commonDir = File(AppContext.get().filesDir, "sysavan/.common")
                val uidFile = File(commonDir, "sspatcheruid")
                cachedUdid = N1_2.n(uidFile) ?: ""
            }
            // An empty result is never written, so the value stays unset.
            if (cachedUdid.isNotEmpty()) {
                ConfigFetchLambda.putString("SSUDID.ssudid", cachedUdid)
            }
        }
    }
}
