package app.worker

import androidx.work.impl.workers.ConstraintTrackingWorker

/**
 * Runs the worker's constraint tracking step in a coroutine.
 */

suspend fun WorkerRunCoroutine(worker: ConstraintTrackingWorker): Any? = ConstraintTrackingWorker.e(worker)
