/*
 * Downloads a target file on the IO dispatcher unless it already counts as downloaded. Kind 0
 * downloads quietly, while any other kind first deletes the existing file and then logs the
 * result.
 */
package app.download

import app.patcher.DownloadTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadTask(
    private val kind: Int,
    private val downloadFile: DownloadTarget,
) {
    suspend fun run() {
        val isDownloaded = withContext(Dispatchers.IO) { downloadFile.checkDownloaded() }
        when (kind) {
            0 -> {
                if (isDownloaded) return
                withContext(Dispatchers.IO) { downloadFile.downloadTo() }
            }

            else -> {
                if (isDownloaded) {
                    PatchManager.log().debug("already downloaded($downloadFile)")
                    return
                }
                // Deleting the existing file first means the new download starts from nothing.
                downloadFile.file.delete()
                val success = withContext(Dispatchers.IO) { downloadFile.downloadTo() }
                PatchManager.log().debug("Download result:$success ($downloadFile)")
            }
        }
    }
}
