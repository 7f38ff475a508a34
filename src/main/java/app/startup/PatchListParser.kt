package app.startup

import android.net.Uri
import app.download.DownloadQueue
import app.download.PatchManager
import app.invalidation.ActionDispatcher
import app.patcher.DownloadTarget
import app.patcher.ListData
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.json.JSONArray
import org.json.JSONObject

class PatchListParser{
    companion object{
        val obj = PatchListParser()
        val secondary = PatchListParser()
    }
    suspend fun enqueueDownloads(listData: ListData, queue: DownloadQueue) {
        // Action 15 runs through the GL queue, and its result must be a String holding a JSON
        // array of objects.
        val res: String = SharedGLQueue.execute(ActionDispatcher(15, listData)) as String
        // Parse errors are logged; entries queued before the failure stay queued
        runCatching {
            val jsons = JSONArray(res)
            // A non-object element fails the cast, which stops the whole loop before any entry is
            // queued.
            val objects = Array<JSONObject?>(jsons.length()) { jsons.get(it) as JSONObject }
            for (json in objects.filterNotNull()) {
                val url = json.getString("url")
                val md5 = json.optString("checksum")
                // The name SSGamePatcher.getPatchFilePath looks up, e.g. path /a/b/c.zip gives
                // "a_b_c.zip"; a URL without a path throws.
                val fileName = Uri.parse(url).path!!.trimStart('/').replace("/", "_")
                queue.addItem(DownloadTarget(url, md5, fileName, false))
            }
        }.onFailure { PatchManager.getLogger().error("", it) }
    }
}
