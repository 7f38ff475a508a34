/*
 * Downloads one patch file for a DownloadTarget, checks it against the expected hash and records
 * it in the patch database. It returns true only when all three steps succeed. On any failure the
 * local file is removed, so callers see either a recorded file or no file at all.
 */
package app.download

import app.market.AppContext
import app.patcher.DownloadTarget
import app.worker.PatchFile
import com.google.android.gms.internal.measurement.N1_2
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kotlin.coroutines.cancellation.CancellationException

suspend fun PatchDownloader(target: DownloadTarget): Boolean {

    val file = target.getFile()

    try {
        val db = PatcherDatabase.getInstance(AppContext.get())
        val dao = db.patchDao()

        // Clears any earlier copy first, so a failed run does not leave a stale file behind.
        file.delete()

        // 파일 다운로드
        val call = FileHashes.newCall(AppContext.getHttpClient(), target.url)
        val body = FileHashes.await(call)
        if (!body.isSuccessful) {
            PatchManager.getLogger().debug("Download failed with status ${body.code}\n\t$target")
            body.close()
            return false
        }
        body.body?.use {
            file.outputStream().use { output ->
                it.byteStream().copyTo(output)
            }
        }

        // 다운 받은 파일 정보
        val computedHash = N1_2.d(file)!!
        val downloadedFileInfo = PatchFile(file.length(), file.absolutePath, computedHash)

        // 해쉬 비교
        if (target.hash.isNotEmpty() && !target.hash.equals(computedHash, ignoreCase = true)) {
            // 해쉬값이 다르면 파일을 삭제하고 다운로드 실패처리한다.
            PatchManager.getLogger()
                .debug("Downloaded but checksum different. ${target.hash} != $computedHash\n\t$target")
            file.delete()
            return false
        }

        // 파일 정보를 DB에 기록
        dao.insert(downloadedFileInfo)

        return true

    } catch (ex: CancellationException) {
        // This is caught before Exception, so cancellation is rethrown rather than logged as an
        // error, and the partial file is still removed.
        file.delete()
        throw ex
    } catch (ex: Exception) {
        PatchManager.getLogger().error("", ex)
        file.delete()
    }

    return false
}
