/*
 * Gets an access token through getFreshAccessToken(true), then passes it with the owner to
 * SyncItemsCoroutine on the main dispatcher.
 */
package app.auth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PidSetupJob(
    private val owner: PidOwner,
) {
    suspend operator fun invoke() {
        val accessToken = PidAuthManager.getFreshAccessToken(true)
        withContext(Dispatchers.Main) {
            SyncItemsCoroutine(owner, accessToken).invoke(this)
        }
    }
}
