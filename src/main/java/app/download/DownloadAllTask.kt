/*
 * Downloads every queued item at the same time, with one IO coroutine per item, and suspends until
 * all of them finish.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class DownloadAllTask(
    private val scope: CoroutineScope,
    private val source: DownloadQueue,
    private val target: ActivityState,
) {
    suspend fun run() {
        val destination = source.items
        // Each async job runs a FileDownloadTask, and awaitAll throws if any of those jobs fails.
        destination.map {
            this.scope.async(Dispatchers.IO) {
                FileDownloadTask(
                    item = it,
                    source = source,
                    target = target,
                ).run()
            }
        }.awaitAll()
    }
}
