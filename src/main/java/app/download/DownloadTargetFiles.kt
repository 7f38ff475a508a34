package app.download

import app.io.md5
import app.market.AppContext
import app.net.await
import app.patcher.DownloadTarget
import okhttp3.Request
import kotlin.coroutines.cancellation.CancellationException

// DownloadTask's checks on a patch file. PatchVerifier and PatchDownloader (left out) also keep a
// record of each file in a PatcherDatabase, which the tree lacks; these go by the file alone.

/** True when the target's file is there and its MD5 is the target's hash. */
fun DownloadTarget.checkDownloaded(): Boolean {
    val file = getFile()
    return file.isFile && hash.equals(file.md5(), ignoreCase = true)
}

/** Downloads the target's file; one whose MD5 differs from a given hash is not kept. */
suspend fun DownloadTarget.downloadTo(): Boolean {
    val file = getFile()
    try {
        file.delete()
        file.parentFile?.mkdirs()
        val response = AppContext.getHttpClient().newCall(Request.Builder().url(url).build()).await()
        if (!response.isSuccessful) {
            PatchManager.getLogger().debug("Download failed with status ${response.code}\n\t$this")
            response.close()
            return false
        }
        response.body?.use {
            file.outputStream().use { output -> it.byteStream().copyTo(output) }
        }
        val computedHash = file.md5()
        if (hash.isNotEmpty() && !hash.equals(computedHash, ignoreCase = true)) {
            PatchManager.getLogger().debug("Downloaded but checksum different. $hash != $computedHash\n\t$this")
            file.delete()
            return false
        }
        return true
    } catch (ex: CancellationException) {
        file.delete()
        throw ex
    } catch (ex: Exception) {
        PatchManager.getLogger().error("", ex)
        file.delete()
    }
    return false
}
