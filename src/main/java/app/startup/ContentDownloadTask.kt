package app.startup

import java.io.File
import kotlinx.coroutines.coroutineScope
import kr.co.sysavan.SSGameContentProxy

class ContentDownloadTask(private val url: String, private val fileName: String,
                          private val targetFile: File, private val overwrite: Boolean,
                              private val jobKey: String){
    suspend fun run() {
        coroutineScope { kr.co.sysavan.ContentDownloadTask(url, fileName, targetFile, true).run(this) }
        // mapJobs is locked on itself while the key is removed, which happens only after
        // the download returns.
        synchronized(SSGameContentProxy.mapJobs) { SSGameContentProxy.mapJobs.remove(jobKey); }
    }
}
