/*
 * Downloads one content item into a local file, resuming from the file's current length, then
 * checks the result against an expected MD5. run opens the file and requests the URL built from
 * contentId through SSGameContentProxy.httpClient. It stores the total size in SSGameContentProxy
 * prefs under the file path, then copies the body in 4096-byte chunks while reporting progress
 * through notifyState. At the end it reports finished, invalid checksum, error or canceled.
 * downloadedSize and contentSize live outside the try so every catch block can report the last
 * known progress.
 */
package kr.co.sysavan

import androidx.core.content.edit
import app.io.md5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import app.market.toHttps
import app.net.await
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException

/**
 * 콘텐츠를 이어받기로 다운로드하고 MD5 를 검증한다.
 */
internal class ContentDownloadTask(private val contentId:String, private val expectedMd5:String, private val destinationFile:File, private val checksumRequired:Boolean) {

    suspend fun run(coroutineScope: CoroutineScope) {

        val file = destinationFile
        val expectedMd5 = expectedMd5
        val contentId = contentId

        val destinationFilePath = file.absolutePath

        var downloadedSize = 0L
        // Stays 1 until the response size is known, so a failure before that reports 0 of 1.
        var contentSize = 1L

        try {

            RandomAccessFile(file, "rw").use { fos ->

                downloadedSize = fos.length()

                val httpBuilder = contentId.toHttps().let { Request.Builder().apply { url(it) } }

                if (downloadedSize > 0) {
                    // Bytes already on disk are kept and new bytes are appended after them; with
                    // 1000 bytes present the request carries "bytes=1000-".
                    fos.seek(downloadedSize)
                    httpBuilder.header("Range", "bytes=${downloadedSize}-")
                }

                val request = SSGameContentProxy.httpClient.newCall(httpBuilder.build())

                val response = request.await()
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("'${contentId}' response code is ${response.code}")
                }
                val body = response.body!!

                if (downloadedSize > 0 && response.code != 206) {
                    // The server sent the whole content, so the file is written again from the start.
                    fos.setLength(0)
                    fos.seek(0)
                    downloadedSize = 0
                }

                val receivedContentSize = body.contentLength()

                fun getErrorMessage(message: String): String {
                    return "'${contentId}' response content-length is ${message}"
                }

                // An unknown length (-1) or empty body fails the download, because the total size
                // and the progress threshold both depend on it.
                if (receivedContentSize <= 0) {
                    body.close()
                    throw IOException(getErrorMessage("${receivedContentSize}"))
                }

                // Total is what is on disk plus what this response carries: 1000 bytes kept and a
                // Content-Length of 4000 give 5000.
                contentSize = downloadedSize + receivedContentSize

                SSGameContentProxy.getPrefs().edit { putLong(destinationFilePath, contentSize) }

                SSGameContentProxy.notifyState(contentId, downloadedSize, contentSize, SSGameContentProxy.DownloadState.DownloadStateDownloading)

                val usableSpace = file.usableSpace
                // Only the bytes still to come are compared with free space on the file's volume.
                if (receivedContentSize > usableSpace) {
                    body.close()
                    throw IOException("StorageFailed: UsableSize($usableSpace) < ContentSize($receivedContentSize)")
                }

                // ensureActive throws CancellationException once the scope is cancelled, which
                // lands in the canceled branch below.
                coroutineScope.ensureActive()

                body.source().inputStream().use { input ->
                    var checkedSize = downloadedSize
                    val buf = ByteArray(4096)
                    var bufLength: Int

                    while (input.read(buf).also { bufLength = it } > 0) {

                        coroutineScope.ensureActive()

                        fos.write(buf, 0, bufLength)
                        downloadedSize += bufLength

                        // Progress is reported only after more than contentSize /
                        // callbackFrequency new bytes; with 5000 total and a frequency of 10,
                        // roughly every 500 bytes.
                        if (downloadedSize - checkedSize > contentSize / SSGameContentProxy.callbackFrequency) {
                            SSGameContentProxy.notifyState(contentId, downloadedSize, contentSize, SSGameContentProxy.DownloadState.DownloadStateDownloading)
                            checkedSize = downloadedSize
                        }
                    }
                }

                //.. 이곳에서는 Download 가 항상 성공.. true
                val localMd5 = file.md5() ?: ""

                // The file is accepted when there is no expected hash, the hashes match ignoring
                // case, or the checksum is not required; the computed MD5 is then saved under
                // "md5:" plus the path.
                if (expectedMd5.isBlank() || localMd5.equals(expectedMd5, ignoreCase = true) || checksumRequired.not()) {
                    SSGameContentProxy.getPrefs().edit { putString("md5:${file.absolutePath}", localMd5) }
                    SSGameContentProxy.notifyState(contentId, downloadedSize, contentSize, SSGameContentProxy.DownloadState.DownloadStateFinished)
                } else {
                    // MD5 가 다를 시,
                    file.delete()
                    // Progress is reported as 0 because the mismatched file was just deleted.
                    SSGameContentProxy.notifyState(contentId, 0, contentSize, SSGameContentProxy.DownloadState.DownloadStateFinishedButInvalidChecksum)
                }
            }
        } catch (e: IOException) {
            // I/O failures are logged and reported as an error, and run returns normally instead
            // of throwing.
            SSGameContentProxy.logger.error("", e)
            SSGameContentProxy.notifyState(contentId, downloadedSize, contentSize, SSGameContentProxy.DownloadState.DownloadStateError)
            return
        } catch (e: CancellationException) {
            SSGameContentProxy.notifyState(contentId, downloadedSize, contentSize, SSGameContentProxy.DownloadState.DownloadStateCanceled)
            // The exception is rethrown after reporting, so cancellation still reaches the calling
            // coroutine.
            throw e //취소..
        } catch (e: Exception) {
            SSGameContentProxy.logger.error("", e)
            SSGameContentProxy.notifyState(contentId, downloadedSize, contentSize, SSGameContentProxy.DownloadState.DownloadStateError)
            return
        }
    }
}
