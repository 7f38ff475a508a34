/*
 * Logs the PID user out, then runs DataSourceSyncCoroutine on the main dispatcher, so the sync
 * starts only after logout returns.
 */
package app.auth

import app.datasource.PidDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PidAssetJob(
    private val dataSource: PidDataSource,
) {
    suspend operator fun invoke() {
        PidAuthManager.logout(true)
        withContext(Dispatchers.Main) {
            DataSourceSyncCoroutine(dataSource).invoke(this)
        }
    }
}
