package app.download

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.dialog.SuspendDialog
import app.http.await
import app.http.newGetCall
import app.market.AppConfig
import app.market.AppContext
import app.market.LazyConstants
import app.market.Logger
import app.patcher.ListData
import app.patcher.VersionConfig
import app.state.StateCallback
import app.weblog.AppLogger
import com.bumptech.glide.d_2
import com.google.android.gms.internal.measurement.E1_2
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.internal.measurement.N1_2
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PatchManager {

    @JvmField
    val logger: Lazy<Logger> = lazy { Logger("PatchManager") }

    @JvmField
    val prefs: Lazy<SharedPreferences> = lazy {
        AppContext.get().getSharedPreferences("patcher", Context.MODE_PRIVATE)
    }

    @JvmField
    val fileLoader: EnvConfig = EnvConfig()

    @JvmField
    public var cachedInfo: VersionConfig? = null

    @JvmField
    public var listData: ListData? = null

    @JvmStatic
    suspend fun processPatch(url: String, callback: StateCallback, request: StateData) {
        loadCached()

        // Fetch the version config; retried while the user asks for it and nothing is cached yet
        while (true) {
            log().info("download version config:$url", null)
            val json = runCatching {
                AppContext.httpClient().newGetCall(url).await().body?.string()
            }.getOrNull()
            // A missing body becomes "", which JSONObject rejects, so config stays null.
            val config = runCatching { d_2.u(JSONObject(json ?: "")) }.getOrNull()
            if (config != null) {
                val versionName = E1_2.m(AppContext.get()).versionName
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
                // An update prompt appears only when the installed version parses lower than
                // latestVersion. A name that cannot be parsed counts as 0.0.
                if (current < config.latestVersion - 1.4E-40) {
                    val dialog = SuspendDialog(request.activity)
                    val builder = dialog.builder
                    builder.setTitle(2131886493)
                    builder.setMessage(config.message)
                    dialog.positiveText = builder.context.getString(2131886485)
                    dialog.positiveListener = { }
                    dialog.negativeText = builder.context.getString(2131886481)
                    dialog.negativeListener = { }
                    builder.setCancelable(!config.forceUpdate)
                    val accepted = SuspendDialog.show(dialog)
                    // Accepting the dialog, or any forced update, ends the app with code 2 and
                    // skips every later step. Declining an optional update falls through to the
                    // retry check.
                    if (config.forceUpdate || accepted) {
                        AppConfig.exit(request.activity, 2)
                        return
                    }
                } else {
                    // Only a config that is not newer than the installed version is cached and
                    // written to version.json. An outdated config leaves the previous cache in
                    // place.
                    cachedInfo = config
                    val file = resolveFile("version.json")
                    fileLoader.withLock(file.absolutePath) { N1_2.q(file, json.orEmpty()) }
                }
            }
            // A retry is offered only when the request is required and neither a fresh nor a
            // stored copy exists. Declining it exits.
            if (!request.required || cachedInfo != null || listData != null) break
            if (!showFirstConnectionFailedDialog(request.activity)) {
                AppConfig.exit(request.activity, 2)
                return
            }
        }

        // Load the list data referenced by the version config; retried on user request
        while (true) {
            val info = cachedInfo
            if (info != null) {
                val remote = info.listDataFile
                val lockFile = remote.localFile()
                // Fetching under the local file's lock keeps other loaders from reading it half
                // written.
                fileLoader.withLock(lockFile.absolutePath) { remote.ensureLocal() }
                val file = remote.localFile()
                val text = N1_2.n(file)
                val data = if (text == null) {
                    null
                } else {
                    runCatching {
                        ListData(JSONObject(text).optJSONObject("data") ?: JSONObject())
                    }.getOrNull()
                }
                if (data != null) {
                    listData = data
                    // The saved path lets loadCached restore this list on the next run.
                    prefs.value.edit().putString("latest_list_data_path", file.absolutePath).apply()
                }
            }
            if (!request.required) break
            // This also stops when the config names no list file, because retrying could not help.
            if (cachedInfo?.listDataFile == null || listData != null) break
            val retry = withContext(Dispatchers.Main) { showFirstConnectionFailedDialog(request.activity) }
            if (!retry) {
                AppConfig.exit(request.activity, 2)
                return
            }
        }

        val queue = DownloadQueue()
        // onCheckStart receives the queue before any patch files are added.
        withContext(Dispatchers.Main) { callback.onCheckStart(request, queue) }
        cachedInfo?.let { info ->
            for (event in info.eventList) {
                val file = event.patch.file
                if (file != null) {
                    queue.add(file)
                }
            }
        }
        log().info("stateCheckFileAndDownload. cnt = ${queue.items.size}", null)
        // coroutineScope returns only after every download started here has finished.
        coroutineScope { queue.downloadAll(request, callback) }
        log().info("processPatch finished", null)
    }

    @JvmStatic
    fun log(): Logger = logger.value

    @JvmStatic
    fun getLogger(): Logger = logger.value

    // Resolves a path relative to the patcher directory
    @JvmStatic
    fun resolveFile(file: String): File {
        val dir = LazyConstants.patcherDir.value as File
        var name = file
        // "/version.json" and "version.json" both resolve inside patcherDir.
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
        builder.setMessage(2131886487)
        builder.setTitle(2131886486)
        dialog.positiveText = builder.context.getString(2131886484)
        dialog.positiveListener = { }
        dialog.negativeText = builder.context.getString(2131886483)
        dialog.negativeListener = { }
        // The dialog cannot be dismissed, so it only resolves through one of its two buttons.
        builder.setCancelable(false)
        return SuspendDialog.show(dialog)
    }

    // Restores the version config and list data from disk, falling back to the bundled defaults
    suspend fun loadCached() {
        if (cachedInfo == null) {
            val file = resolveFile("version.json")
            fileLoader.withLock(file.absolutePath) {
                N1_2.n(file)
                    ?.let { text -> runCatching { d_2.u(JSONObject(text)) }.getOrNull() }
                    ?.let { cachedInfo = it }
            }
        }
        if (listData == null) {
            val path = prefs.value.getString("latest_list_data_path", "") ?: ""
            // An empty path means no list was ever saved, so the bundled asset for this variant is
            // tried first, then the generic one.
            if (path.length == 0) {
                var json = H1_2.o(AppContext.get().assets, "default_list_data_" + AppConfig.ssVariant + ".json")
                if (json == null) {
                    json = H1_2.o(AppContext.get().assets, "default_list_data.json")
                }
                if (json != null) {
                    val saved = prefs.value.getString("latest_list_data_path", null)
                    if (saved == null || saved.length == 0) {
                        val parsed = runCatching {
                            ListData(JSONObject(json).optJSONObject("data") ?: JSONObject())
                        }.getOrNull()
                        if (parsed != null) {
                            // The random name gives each saved default copy its own file.
                            val file = resolveFile("default_list_data_" + UUID.randomUUID() + ".json")
                            N1_2.q(file, json)
                            prefs.value.edit().putString("latest_list_data_path", file.absolutePath).apply()
                        }
                    }
                    // listData is set from the asset even when the copy was not saved or the path
                    // was already present.
                    listData = runCatching {
                        ListData(JSONObject(json).optJSONObject("data") ?: JSONObject())
                    }.getOrNull()
                }
            } else {
                val file = File(path)
                fileLoader.withLock(file.absolutePath) {
                    N1_2.n(file)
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
}
