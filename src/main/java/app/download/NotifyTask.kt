/*
 * Passes the current list data and the queue to the confirm handler, and does nothing if either
 * one is missing.
 */
package app.download

class NotifyTask(
    private val loader: ActivityState,
    private val source: DownloadQueue,
) {
    suspend fun run() {
        val versionResult = PatchManager.listData ?: return
        (loader.onConfirm ?: return).enqueueDownloads(versionResult, source)
        return
    }
}
