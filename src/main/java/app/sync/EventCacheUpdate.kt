/*
 * Keeps a stored per-event record of counts in a Room database. It creates the shared database if
 * none exists, then loads the record for the event id or starts a new one. It adds one to each
 * counter whose flag is set and saves the record back.
 */
package app.sync

import androidx.room.Room
import app.market.AppContext
import app.patcher.PatcherEvent
import app.patcher.model.EventRecord
import kr.co.sysavan.sspatcher.db.PatcherDatabase

internal class EventCacheUpdate(
    private val task: PatcherEvent,
    private val increment: Boolean,
    private val failed: Boolean
) {
    suspend fun run() {
        val eventId = task.eventId
        if (PatcherDatabase.db == null) {
            PatcherDatabase.db = Room.databaseBuilder(AppContext.context, PatcherDatabase::class.java, "sspatcher_db").build()
        }
        val db = PatcherDatabase.db
            ?: throw UninitializedPropertyAccessException("lateinit property db has not been initialized")
        val eventDao = db.eventDao()
        // A new record starts at zero, so increment=true with failed=true stores count 1 and
        // failed 1.
        val event = eventDao.getEventSuspend(eventId) ?: EventRecord(eventId = eventId, count = 0, failed = 0, lastDate = System.currentTimeMillis())

        val newCount = event.count + if (increment) 1 else 0
        val newFailed = event.failed + if (failed) 1 else 0
        // The timestamp changes only on increment, so a failure-only update keeps the earlier
        // lastDate.
        val lastDate = if (increment) System.currentTimeMillis() else event.lastDate

        eventDao.insertSuspend(event.copy(count = newCount, failed = newFailed, lastDate = lastDate))
    }
}
