package app.startup

import java.io.File
import kr.co.sysavan.SSGameContentProxy

class ContentDownloadTask(private val url: String, private val fileName: String,
                          private val targetFile: File, private val overwrite: Boolean,
                              private val jobKey: String){
    suspend fun run() {
        SSGameContentProxy.downloadAsync(url, fileName, targetFile, overwrite);
        // mapJobs is locked on itself while the key is removed, which happens only after
        // downloadAsync returns.
        synchronized(SSGameContentProxy.mapJobs) { SSGameContentProxy.mapJobs.remove(jobKey); }
    }
}
