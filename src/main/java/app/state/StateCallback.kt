package app.state

import app.download.ActivityState
import app.download.DownloadQueue

/** Told by PatchManager.processPatch when the file check starts, before files are queued. */
fun interface StateCallback {
    suspend fun onCheckStart(request: ActivityState, queue: DownloadQueue)
}
