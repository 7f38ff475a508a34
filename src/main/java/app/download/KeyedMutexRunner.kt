/*
 * Runs suspend blocks under one mutex per key, so blocks with the same key run one at a time while
 * different keys run in parallel. A use count per key removes the mutex when its last user leaves.
 */
package app.download

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class KeyedMutexRunner {
    val cache = ConcurrentHashMap<String, Mutex>()
    private val users = ConcurrentHashMap<String, Int>()
    suspend fun <T> runLocked(key: String, block: suspend () -> T): T {
        // compute is atomic per key, so raising the count and creating the mutex cannot race with
        // the removal below.
        val m = cache.compute(key) { _, existing ->
            users[key] = (users[key] ?: 0) + 1
            existing ?: Mutex()
        }!!
        try {
            return m.withLock { block() }
        } finally {
            withContext(NonCancellable) {
                // drop the entry once no caller holds or awaits its lock
                cache.computeIfPresent(key) { _, current ->
                    val n = (users[key] ?: 1) - 1
                    if (n <= 0) { users.remove(key); null } else { users[key] = n; current }
                }
            }
        }
    }
}
