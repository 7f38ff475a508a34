package app.download

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class KeyedMutexRunner {
    val cache = ConcurrentHashMap<String, Mutex>()
    suspend fun <T> runLocked(key: String, block: suspend () -> T): T {
        // Callers sharing a key get the same mutex and run their blocks one at a time.
        val m = cache.getOrPut(key) { Mutex() }
        try {
            return m.withLock { block() }
        } finally {
            // Cleanup runs even after cancellation.
            withContext(NonCancellable) {
                // drop the entry once its lock is free again
                val current = cache[key]
                if (current != null && !current.isLocked) cache.remove(key, current)
            }
        }
    }
}
