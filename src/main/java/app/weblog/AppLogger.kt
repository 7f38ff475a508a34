/*
 * Records app events as JSON rows in a local store and uploads them in batches to endpointUrl as a
 * form POST. logEvent and logEventBuilder stamp the local time and hand off to writeEvent.
 * writeEvent then either stores the row on an IO coroutine and asks the scheduler to run
 * sendStoredLogs 2000 ms later, or stores and sends at once while blocking the caller for at most
 * 3000 ms. sendStoredLogs keeps reading, posting and deleting head batches until the store is
 * empty. It stops early when offline or on any failure, which leaves the unsent rows for a later
 * run.
 */
package app.weblog

import app.dao.WebLogDao
import app.entity.WebLogEntry
import app.market.AppConfig
import app.market.AppContext
import app.market.NetworkState
import app.market.LoggerKt.loggerFor
import app.net.await
import app.schedule.Scheduler
import app.util.LocaleCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.FormBody
import okhttp3.Request
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kr.co.sysavan.sscore.SSUDID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timing.SessionInfo

object AppLogger {

    @JvmField
    internal val logger = loggerFor { "AppLogger" }
    @JvmField
    var endpointUrl = "https://log-receiver.example/app-logs"

    // The automatic logs TtsLogObserver sends: ubid once (NRU), start_app, and time spent.
    @JvmField
    var logUbidEnabled = true
    @JvmField
    var logStartAppEnabled = true
    @JvmField
    var logTtsEnabled = true

    /**
     * Looked up once on first use. It is an empty string when versionName is null or the lookup
     * throws.
     */
    private val appVersion: String by lazy {
        try {
            val context = AppContext.getContext()
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The first access blocks the calling thread until the database has been opened on the IO
     * dispatcher.
     */
    private val webLogDao: WebLogDao by lazy {
        runBlocking { webLogQuery() }
    }

    val preferences: SharedPreferences by lazy {
        AppContext.getContext().getSharedPreferences("ssweblog", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getPrefs(): SharedPreferences = preferences

    // Schedules delayed log uploads
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val scheduler = Scheduler(scope)

    @JvmField
    internal val sendLock = SessionInfo(false)

    /**
     * Calendar months are zero-based, hence the +1, so January prints as 01. Locale.ROOT keeps the
     * digits ASCII.
     */
    @JvmStatic
    fun currentTimestamp(): String {
        val now = Calendar.getInstance()
        return String.format(
            Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d",
            now[Calendar.YEAR],
            now[Calendar.MONTH] + 1,
            now[Calendar.DAY_OF_MONTH],
            now[Calendar.HOUR_OF_DAY],
            now[Calendar.MINUTE],
            now[Calendar.SECOND],
        )
    }

    /**
     * The pairs become a map in argument order. If a key repeats, its last value wins.
     */
    @Suppress("unused")
    fun logEvent(event: String, vararg pairs: Pair<String, Any?>) {
        logEvent(event, mapOf(*pairs))
    }

    // Uploads stored entries batch by batch until the store is empty
    private suspend fun sendStoredLogs() {
        // When offline nothing is read or deleted, so stored rows wait for the next scheduled or
        // forced send.
        if (!NetworkState.isConnected()) return

        while (true) {
            val entries = webLogDao.getHead()
            if (entries.isEmpty()) return

            val logList = JSONArray()
            // A row whose json fails to parse is left out of the request but is still deleted with
            // its batch below.
            entries.forEach { entry ->
                runCatching { logList.put(JSONObject(entry.json)) }
            }

            val params = JSONObject()
            // timezone is the raw UTC offset in seconds without daylight saving, e.g. UTC+9 gives
            // "32400".
            val pairs = arrayOf<Pair<String, Any?>>(
                "id" to SSUDID.getOrCreateUdid(),
                "cms_id" to AppConfig.cmsId,
                "app_id" to AppConfig.storeAppId,
                "lang" to LocaleCodes.getLanguageCode(),
                "timezone" to (TimeZone.getDefault().rawOffset / 1000).toString(),
                "os" to "android",
                "device" to Build.DEVICE,
                "model" to Build.MODEL,
                "os_ver" to Build.VERSION.RELEASE.toString(),
                "app_ver" to appVersion,
                "country" to LocaleCodes.getCountryCode().lowercase(Locale.ROOT),
                "variant" to AppConfig.ssVariant,
                "log" to logList
            )
            // putOpt skips null values, so metadata that is null is left out of the payload.
            for ((key, value) in pairs) {
                params.putOpt(key, value)
            }

            try {
                // If no row in the batch parsed, no request is made, but the batch is still
                // deleted.
                if (logList.length() > 0) {
                    val form = FormBody.Builder()
                        .add("data", params.toString())
                        .build()

                    val request = Request.Builder()
                        .url(endpointUrl)
                        .method("POST", form)
                        .build()

                    val httpClient = AppContext.getHttpClient()
                    // If the call throws, the loop returns before deleting, so the same batch is
                    // posted again on a later run.
                    httpClient.newCall(request).await()

                    logger.debug(
                        "Sending logs was completed. event count:" + logList.length(),
                    )
                    // The payload is copied into an array only to print each event at verbose
                    // level.
                    val sent = Array<Any?>(logList.length()) { logList.get(it) }
                    for (item in sent) {
                        logger.verbose("- $item")
                    }
                }
            } catch (e: Exception) {
                logger.error("", e)
                return
            }

            // Drop the entries handled above
            try {
                // The last entry's id bounds the delete, so rows added after this batch was read
                // stay queued.
                val lastId = entries.last().id
                webLogDao.deleteUpTo(lastId)
            } catch (e: Exception) {
                logger.error("", e)
                return
            }
        }
    }

    @Suppress("unused")
    fun logEventBuilder(event: String, block: MutableMap<String, Any?>.() -> Unit) {
        // A LinkedHashMap keeps keys in the order the block adds them. Errors from the block or
        // from logEvent are logged and not rethrown.
        val map = LinkedHashMap<String, Any?>()
        runCatching {
            map.block()
            logEvent(event, map)
        }.onFailure { e ->
            logger.error("logEvent($event) { } threw exception.", e)
        }
    }

    @Suppress("unused")
    fun logEvent(event: String, object_: Map<String, Any?>) {
        val timestamp = currentTimestamp()
        // Always prints the debug line and takes the non-blocking stored path.
        writeEvent(event, timestamp, true, object_, true)
    }

    @JvmStatic
    fun writeEvent(
        event: String,
        time: String,
        doForce: Boolean,
        object_: Map<String, Any?>,
        doLocalStore: Boolean,
    ) {
        // Keys in object_ named event or time replace those values. A JSONException, e.g. from a
        // NaN double, drops the event with only a debug message.
        try {
            val entry = JSONObject()
            entry.put("event", event)
            entry.put("time", time)
            for ((key, value) in object_) {
                entry.put(key, value)
            }
            if (doForce) {
                logger.debug(
                    "logEvent: [" + event + "] "
                            + object_.entries.joinToString(" , ") { "${it.key} : ${it.value}" },
                )
            }

            when {
                // The caller returns at once. The insert and the call to scheduler.schedule run
                // later on the IO scope.
                doLocalStore -> scope.launch {
                    webLogDao.insertEntries(WebLogEntry(0L, entry.toString()))
                    scheduler.schedule(2000L) { sendStoredLogs() }
                }
                else -> runBlocking {
                    try {
                        // Storing and sending together must finish within 3000 ms. On timeout the
                        // work is cancelled and only logged, and a row that was already stored
                        // stays queued.
                        withTimeout(3000L) {
                            webLogDao.insertEntries(WebLogEntry(0L, entry.toString()))
                            sendStoredLogs()
                        }
                    } catch (e: TimeoutCancellationException) {
                        logger.error("sendLogsToServer() timeout")
                    }
                }
            }
        } catch (e: JSONException) {
            logger.debug("invalid json : event_id($event)")
        }
    }
}
