/*
 * Reads the stored SSUDID.ssudid preference on the IO dispatcher, blocking the calling thread
 * until it returns.
 */
package app.market

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

fun runInRound(): String? = runBlocking {
    withContext(Dispatchers.IO) {
        SsipdpProvider.instance.getPreference("SSUDID.ssudid", null)
    }
}
