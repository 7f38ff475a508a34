/*
 * Turns the sender's callback into a suspending call. run sends the worker's event and suspends
 * until the callback reports a status code, then resumes with that code. It resumes with null when
 * the send is not queued or throws.
 */
package app.sync

import app.download.PatchManager
import app.market.AppPropertyStore
import app.worker.SyncTask
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class RequestRunner(private val worker: SyncTask) {
    suspend fun run(): Int? = suspendCancellableCoroutine { cancel ->
        val onFinished: (Int) -> Unit = { statusCode ->
            worker.onRequestEnd(statusCode)
            if (cancel.isActive) {
                cancel.resume(statusCode)
            }
        }
        val event = worker.event
        val queued = try {
            val queued = worker.sender.send(event) { statusCode: Int ->
                worker.onRequestDone()
                onFinished(statusCode)
            }

            if (queued) {
                // When queued, linked events clear the stored popup id and expiry instead of
                // scheduling a sync.
                if (event.isLinkedEvent) {
                    AppPropertyStore.setLinkedPopupEventId("")
                    AppPropertyStore.setProperty("sspatcher_linked_popup_expired_time", 0L.toString())
                } else {
                    worker.scheduleSync(event)
                }
            }
            queued
        } catch (t: Throwable) {
            PatchManager.getLogger().error("", t)
            false
        }

        if (!queued) {
            cancel.resume(null)
        }
        // Cancelling the waiting coroutine also cancels the worker's sync.
        cancel.invokeOnCancellation {
            worker.cancelSync()
        }
    }
}
