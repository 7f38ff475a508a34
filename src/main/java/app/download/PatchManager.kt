/*
 * Runs the startup patch check. It restores a saved version config and list data, fetches a fresh
 * version config over HTTP and compares it with the installed app version, then loads the list
 * data that config points to. It finally hands a download queue to the callback and runs every
 * download. The shared mutable fields cachedInfo and listData carry the results between these
 * steps, and loadCached must fill them before the network steps run. When the request is required
 * and nothing usable exists, connection-failure dialogs repeat until a step succeeds or the user
 * quits, which finishes the app.
 */
package app.download

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.invalidation.LazyProvider
import app.market.AppConfig
import app.market.AppContext
import app.market.LazyConstants
import app.market.Logger
import app.patcher.ListData
import app.patcher.VersionConfig
import app.net.await
import app.state.StateCallback
import app.ui.SuspendDialog
import app.weblog.AppLogger
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kr.co.sysavan.torveno123numbers.R
import okhttp3.Request
import org.json.JSONObject

object PatchManager {

    @JvmField
    val logger: Lazy<Logger> = lazy { Logger("PatchManager") }

    @JvmField
    val prefs: Lazy<SharedPreferences> = lazy {
        AppContext.get().getSharedPreferences("patcher", Context.MODE_PRIVATE)
    }

    @JvmField
    val fileLoader: KeyedMutexRunner = KeyedMutexRunner()

    @JvmField
    public var cachedInfo: VersionConfig? = null

    @JvmField
    public var listData: ListData? = null

    @JvmStatic
    suspend fun processPatch(url: String, callback: StateCallback, request: ActivityState) {
        // Runs first so that a config or list data saved on an earlier launch can satisfy a
        // required request when the network fails.
        loadCached()

        // Fetch the version config; retried while the user asks for it and nothing is cached yet
        while (true) {
            log().info("download version config:$url", null)
            // Any network or body failure gives null here; JSONObject("") then throws, so config
            // is null and only the retry check below runs.
            val json = runCatching {
                AppContext.getHttpClient().newCall(Request.Builder().url(url).build()).await().body?.string()
            }.getOrNull()
            val config = runCatching { VersionConfig.fromJson(JSONObject(json ?: "")) }.getOrNull()
            if (config != null) {
                val versionName = AppContext.get().packageManager.getPackageInfo(AppContext.get().packageName, 0).versionName
                var current = 0.0
                if (versionName != null) {
                    current = runCatching { versionName.toDouble() }.getOrElse {
                        // Names like "1.2.3" or "1,2": the first separator becomes the decimal point
                        val parts = versionName.replace(",", ".").split(".", limit = 2)
                        val normalized = if (parts.size == 2) {
                            parts[0] + "." + parts[1].replace(".", "")
                        } else {
                            parts[0]
                        }
                        runCatching { normalized.toDouble() }.getOrDefault(0.0)
                    }
                }
                // The update dialog appears only when the installed version is below the config's
                // appInfoVer. Otherwise the config is accepted as current.
                if (current < config.appInfoVer - 1.4E-40) {
                    val dialog = SuspendDialog(request.activity)
                    val builder = dialog.builder
                    builder.setTitle(R.string.patch_update_title)
                    builder.setMessage(config.appInfoNotice)
                    dialog.positiveText = builder.context.getString(R.string.patch_button_update)
                    dialog.positiveListener = { LazyProvider(25).invoke() }
                    dialog.negativeText = builder.context.getString(R.string.patch_button_later)
                    dialog.negativeListener = { LazyProvider(26).invoke() }
                    // A forced update makes the dialog non-cancelable, and the next check finishes
                    // the app whichever button was pressed.
                    builder.setCancelable(!config.appInfoForceUpdate)
                    val accepted = SuspendDialog.show(dialog)
                    if (config.appInfoForceUpdate || accepted) {
                        AppConfig.finishAppWithFlags(request.activity, 2)
                        return
                    }
                } else {
                    cachedInfo = config
                    val file = resolveFile("version.json")
                    // Saves the raw JSON so that loadCached can restore the config on the next
                    // launch.
                    fileLoader.runLocked(file.absolutePath) { writeFile(file, json.orEmpty()) }
                }
            }
            // The loop ends when the request is optional or when either value is already present,
            // including values from loadCached. Otherwise the user chooses between retrying the
            // fetch and quitting.
            if (!request.required || cachedInfo != null || listData != null) break
            if (!showFirstConnectionFailedDialog(request.activity)) {
                AppConfig.finishAppWithFlags(request.activity, 2)
                return
            }
        }

        // Load the list data referenced by the version config; retried on user request
        while (true) {
            val info = cachedInfo
            if (info != null) {
                val remote = info.listDataConfig
                val lockFile = remote.getFile()
                // Downloads the list data file under the lock for its path, then reads the result
                // back from disk. A missing "data" object gives a ListData built from an empty
                // JSONObject.
                fileLoader.runLocked(lockFile.absolutePath) { DownloadTask(0, remote).run() }
                val file = remote.getFile()
                val text = readFile(file)
                val data = if (text == null) {
                    null
                } else {
                    runCatching {
                        ListData(JSONObject(text).optJSONObject("data") ?: JSONObject())
                    }.getOrNull()
                }
                if (data != null) {
                    listData = data
                    // Records the path so that the next loadCached reads this file instead of the
                    // bundled default.
                    prefs.value.edit().putString("latest_list_data_path", file.absolutePath).apply()
                }
            }
            if (!request.required) break
            // Also ends the loop when there is no config at all, because a null cachedInfo makes
            // the safe call evaluate to null.
            if (cachedInfo?.listDataConfig == null || listData != null) break
            // Here the dialog is shown on the Main dispatcher, unlike the call in the first loop.
            val retry = withContext(Dispatchers.Main) { showFirstConnectionFailedDialog(request.activity) }
            if (!retry) {
                AppConfig.finishAppWithFlags(request.activity, 2)
                return
            }
        }

        val queue = DownloadQueue()
        // The callback receives the queue before the event images are added, so those images come
        // after anything the callback puts in.
        withContext(Dispatchers.Main) { callback.onCheckStart(request, queue) }
        cachedInfo?.let { info ->
            // Event popup images are fetched with the patch files.
            for (event in info.eventList) {
                val file = event.dialog?.imageDownloadElement
                if (file != null) {
                    queue.addItem(file)
                }
            }
        }
        log().info("stateCheckFileAndDownload. cnt = ${queue.items.size}", null)
        // coroutineScope returns only after every child coroutine launched in it completes, so
        // processPatch waits for the downloads.
        coroutineScope { DownloadAllTask(this, queue, request).run() }
        log().info("processPatch finished", null)
    }

    @JvmStatic
    fun log(): Logger = logger.value

    @JvmStatic
    fun getLogger(): Logger = logger.value

    // Resolves a path relative to the patcher directory
    @JvmStatic
    fun resolveFile(file: String): File {
        // One leading slash is stripped below, so "/a/b.json" and "a/b.json" both resolve to
        // patcherDir/a/b.json.
        val dir = LazyConstants.patcherDir.value as File
        var name = file
        if (name.startsWith("/")) {
            name = name.substring(1)
        }
        return File(dir, name)
    }

    @JvmStatic
    suspend fun showFirstConnectionFailedDialog(activity: Activity): Boolean {
        AppLogger.logEvent("patcher_error", "msg" to "first_connection_failed")
        val dialog = SuspendDialog(activity)
        val builder = dialog.builder
        builder.setMessage(R.string.patch_connection_failed_message)
        builder.setTitle(R.string.patch_connection_failed_title)
        dialog.positiveText = builder.context.getString(R.string.buttonRetry)
        dialog.positiveListener = { }
        dialog.negativeText = builder.context.getString(R.string.patch_button_quit)
        dialog.negativeListener = { }
        builder.setCancelable(false)
        return SuspendDialog.show(dialog)
    }

    // Restores the version config and list data from disk, falling back to the bundled defaults
    suspend fun loadCached() {
        // Each value is loaded only when it is still null, so fresher values already in memory are
        // never overwritten.
        if (cachedInfo == null) {
            val file = resolveFile("version.json")
            fileLoader.runLocked(file.absolutePath) {
                readFile(file)
                    ?.let { text -> runCatching { VersionConfig.fromJson(JSONObject(text)) }.getOrNull() }
                    ?.let { cachedInfo = it }
            }
        }
        if (listData == null) {
            val path = prefs.value.getString("latest_list_data_path", "") ?: ""
            if (path.length == 0) {
                // With no saved path, the variant-specific asset is tried first and the generic
                // default_list_data.json second.
                var json = readAsset("default_list_data_" + AppConfig.ssVariant + ".json")
                if (json == null) {
                    json = readAsset("default_list_data.json")
                }
                if (json != null) {
                    val saved = prefs.value.getString("latest_list_data_path", null)
                    // The asset is copied to a file with a unique random name, and its path is
                    // recorded only when it parses. listData is then parsed again from the same
                    // text.
                    if (saved == null || saved.length == 0) {
                        val parsed = runCatching {
                            ListData(JSONObject(json).optJSONObject("data") ?: JSONObject())
                        }.getOrNull()
                        if (parsed != null) {
                            val file = resolveFile("default_list_data_" + UUID.randomUUID() + ".json")
                            writeFile(file, json)
                            prefs.value.edit().putString("latest_list_data_path", file.absolutePath).apply()
                        }
                    }
                    listData = runCatching {
                        ListData(JSONObject(json).optJSONObject("data") ?: JSONObject())
                    }.getOrNull()
                }
            } else {
                // A saved file that is missing or fails to parse leaves listData null, so the
                // download loop in processPatch has to supply it.
                val file = File(path)
                fileLoader.runLocked(file.absolutePath) {
                    readFile(file)
                        ?.let { text ->
                            runCatching {
                                ListData(JSONObject(text).optJSONObject("data") ?: JSONObject())
                            }.getOrNull()
                        }
                        ?.let { listData = it }
                }
            }
        }
    }

    /** The file's text, or null when it is missing or unreadable. */
    private fun readFile(file: File): String? = runCatching { file.readText() }.getOrNull()

    private fun writeFile(file: File, text: String) {
        // Missing parent directories are created first, and writeText replaces any existing
        // content of the file.
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    /** The text of a bundled asset, or null when there is none. */
    private fun readAsset(name: String): String? =
        runCatching { AppContext.get().assets.open(name).bufferedReader().use { it.readText() } }.getOrNull()
}
