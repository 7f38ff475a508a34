package app.dao

import android.content.ContentValues
import app.entity.WebLogEntry
import kr.co.sysavan.ssweblog.db.WebLogDatabase

/** The stored log events of WebLogDatabase, oldest first. */
class WebLogDao(private val db: WebLogDatabase) {
    /** Stores the entries under new ids; the entries' own ids are ignored. */
    fun insertEntries(vararg entries: WebLogEntry) {
        val database = db.writableDatabase
        for (entry in entries) {
            database.insert(WebLogDatabase.TABLE, null, ContentValues().apply { put("json", entry.json) })
        }
    }

    /** The oldest stored entries, at most [limit]. */
    fun getHead(limit: Int = 100): List<WebLogEntry> =
        db.readableDatabase.query(WebLogDatabase.TABLE, arrayOf("id", "json"), null, null, null, null, "id ASC", limit.toString())
            .use { cursor ->
                buildList {
                    while (cursor.moveToNext()) add(WebLogEntry(cursor.getLong(0), cursor.getString(1)))
                }
            }

    /** Deletes every entry whose id is not above [lastId]. */
    fun deleteUpTo(lastId: Long) {
        db.writableDatabase.delete(WebLogDatabase.TABLE, "id <= ?", arrayOf(lastId.toString()))
    }
}
