package app.worker

import app.patcher.PatcherEvent

/** Shows an event to the user; RequestRunner drives it and waits for the close status. */
interface SyncTask {
    val event: PatcherEvent
    val sender: Sender

    /** Called on close, before onRequestEnd. */
    fun onRequestDone()

    /** Called with the close status once the request is over. */
    fun onRequestEnd(statusCode: Int)

    /** Called once a not-linked event was shown, to record it. */
    fun scheduleSync(event: PatcherEvent)

    /** Called when the waiting caller is cancelled. */
    fun cancelSync()

    fun interface Sender {
        /** Shows the event; false when it could not. onClosed gets the close status later. */
        fun send(event: PatcherEvent, onClosed: (Int) -> Unit): Boolean
    }
}
