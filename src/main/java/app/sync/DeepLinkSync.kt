/*
 * Registers the event's deep link only when its uuid is non-empty, then always calls the task's
 * syncEvents on the main dispatcher.
 */
package app.sync

import app.deeplink.DeepLinkRegistrar
import app.worker.SyncTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeepLinkSync(private val context: SyncTask) {

    suspend fun run() {
        val event = context.event
        if (event.deeplink.uuid.isNotEmpty()) {
            val data = DeepLinkRegistrar.buildRegistrationData(event)
            // The Result is ignored, so a failed registration still lets syncing continue.
            DeepLinkRegistrar.register(data)
        }
        // Continue on the main thread
        withContext(Dispatchers.Main) {
            context.syncEvents(context)
        }
    }
}
