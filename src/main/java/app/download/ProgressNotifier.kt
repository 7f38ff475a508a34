/*
 * Increments the queue's version. If a cancel handler is set, it posts the new version and the
 * item count to the GL queue.
 */
package app.download

import kr.co.sysavan.SSGamePatcher
import kr.co.sysavan.ssgamelib.SharedGLQueue

class ProgressNotifier(
    private val progress: DownloadQueue,
    private val state: ActivityState,
) {
    fun run() {
        val versionCode = ++progress.version
        val totalCountValue = progress.items.size - 0
        if (state.onCancel != null) {
            SharedGLQueue.enqueue { SSGamePatcher.onNotiDownloadStatus(versionCode, totalCountValue) }
        }
    }
}
