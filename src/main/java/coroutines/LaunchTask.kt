package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs block every [periodMillis] while the scope is active. */
fun CoroutineScope.launchTask(periodMillis: Long = 100L, block: suspend () -> Unit) = launch {
    while (isActive) {
        block()
        delay(periodMillis)
    }
}
