/*
 * Opens the web log database on the IO dispatcher and returns its DAO once it is open.
 */
package app.weblog

import app.dao.WebLogDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.ssweblog.db.WebLogDatabase

internal suspend fun webLogQuery(): WebLogDao {
    return withContext(Dispatchers.IO) {
        WebLogDatabase.getInstance()
    }.webLogDao()
}
