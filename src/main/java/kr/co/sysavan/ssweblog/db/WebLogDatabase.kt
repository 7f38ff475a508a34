/*
 * Opens the SQLite file "ssweblog_db" at schema version 1 as one process-wide instance, and
 * creates the web_log table of auto-increment ids and JSON text on first open. getInstance()
 * builds it lazily with double-checked locking on the volatile field. webLogDao() hands out the
 * single WebLogDao bound to it.
 */
package kr.co.sysavan.ssweblog.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.dao.WebLogDao
import app.market.AppContext

/** The web log store "ssweblog_db": one table of JSON events with ascending ids. */
class WebLogDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {
    private val dao = WebLogDao(this)

    fun webLogDao(): WebLogDao = dao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val TABLE = "web_log"

        @Volatile
        private var instance: WebLogDatabase? = null

        @JvmStatic
        fun getInstance(): WebLogDatabase =
            instance ?: synchronized(this) {
                instance ?: WebLogDatabase(AppContext.getContext(), "ssweblog_db").also { instance = it }
            }
    }
}
