package app.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs a task after a delay in [scope]; scheduling again while one still waits replaces it. */
class Scheduler(private val scope: CoroutineScope) {
    private var waiting: Job? = null

    @Synchronized
    fun schedule(delayMillis: Long, block: suspend () -> Unit) {
        waiting?.cancel()
        lateinit var job: Job
        job = scope.launch {
            delay(delayMillis)
            synchronized(this@Scheduler) { if (waiting === job) waiting = null }
            block()
        }
        waiting = job
    }
}
