/*
 * Downloads one item while holding a lock on its file path, then reports progress on the main
 * thread.
 */
package app.download

import app.patcher.DownloadTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDownloadTask(
    private val item: DownloadTarget,
    private val source: DownloadQueue,
    private val target: ActivityState,
) {
    suspend fun run() {
        val file = item.file
        val kind = DownloadTask(1, item)
        // Locking on the absolute path stops two callers from downloading the same file at once.
        PatchManager.fileLoader.runLocked(file.absolutePath) { kind.run() }
        withContext(Dispatchers.Main) { ProgressNotifier(source, target).run() }
    }
}
