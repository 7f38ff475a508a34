/*
 * Runs HistoryCollector only while the lifecycle is STARTED or above, restarting it each time.
 */
package app.market

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun LifecycleCollector(lifecycle: Lifecycle) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        HistoryCollector()
    }
}
