/*
 * Uses the sspatcheruid file's text when SSUDID.isValidUdid accepts it, otherwise takes
 * SSUDID.getUDIDFromOtherAppOrGenerate and tries to write it back. Either way the value becomes
 * SSUDID.cachedUdid, is saved as the SSUDID.ssudid preference and is returned.
 */
package app.market

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kr.co.sysavan.sscore.SSUDID

internal suspend fun getOrCreateUdid(): String = withContext(Dispatchers.IO) {
    val commonDir = File(AppContext.get().filesDir, "sysavan/.common")
    val uidFile = File(commonDir, "sspatcheruid")
    // A read failure yields an empty string for the check.
    val str = runCatching { uidFile.readText() }.getOrNull() ?: ""
    if (SSUDID.isValidUdid(str)) {
        SSUDID.cachedUdid = str
    } else {
        SSUDID.cachedUdid = SSUDID.getUDIDFromOtherAppOrGenerate()
        commonDir.mkdirs()
        if (runCatching { uidFile.writeText(SSUDID.cachedUdid) }.isFailure) {
            SSUDID.logger.error(
                "It\'s failed to write UDID in internal storage",
                null
            )
        }
    }

    SsipdpProvider.instance.putPreference("SSUDID.ssudid", SSUDID.cachedUdid)

    SSUDID.logger.info(
        "UDID : ${SSUDID.cachedUdid} $str"
    )

    SSUDID.cachedUdid
}
