/*
 * Keeps launch counts and session time in the SSStatistics preferences DataStore.
 * repeatOnForeground drives it: a launch is counted only when foregroundTimer reports expiry, the
 * stored values are logged, then elapsed time is added to a total every minute until the coroutine
 * is cancelled, with one last addition on exit. Every read goes through readValue.
 */
package app.market

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.text.DateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timing.SessionInfo

/**
 * Statistics for app launches
 */
object LaunchStatistics {

    private val logger = LoggerKt.loggerFor { }

    /**
     * Timer that decides whether a new launch is counted.
     */
    private val foregroundTimer = SessionInfo(false)

    /**
     * The delegate gives one store per process for this name; a corrupt file is replaced with
     * empty preferences, so every key then reads as null and the counts start again from zero.
     */
    private val Context.ssStatisticsDataStore: DataStore<Preferences> by preferencesDataStore(
        name = "SSStatistics",
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    )

    private val dataStore: DataStore<Preferences> by lazy { AppContext.get().ssStatisticsDataStore }

    /**
     * Key for total app launch count
     */
    private val totalLaunchCountKey = intPreferencesKey("TOTAL_LAUNCH_COUNT")
    /**
     * Key for daily app launch count
     */
    private val dailyLaunchCountKey = intPreferencesKey("DAILY_LAUNCH_COUNT")

    /**
     * Key for last app launching time
     */
    private val lastLaunchTimeKey = longPreferencesKey("LAST_LAUNCH_TIMEINMILLIS")

    /**
     * Key for total in-app session time
     */
    private val totalSessionSecondsKey = longPreferencesKey("TOTAL_SESSION_SECONDS")

    /**
     * Key for first app launching time
     */
    private val firstLaunchTimeKey = longPreferencesKey("FIRST_LAUNCH_TIMEINMILLIS")

    @Volatile
    private var paused: Boolean = false

    /**
     * Opens and loads the DataStore when the object initializes, blocking the thread that first
     * touches LaunchStatistics until the read completes.
     */
    init {
        runBlocking { readValue(lastLaunchTimeKey) }
    }

    private suspend fun <T> readValue(key: Preferences.Key<T>): T? {
        return dataStore.data.map { it[key] }.first()
    }

    /**
     * Counts a launch when due, then adds the session time every minute while the coroutine is active.
     */
    suspend fun repeatOnForeground() {
        logger.debug("repeatOnForeground() start")

        paused = false
        // Launches are counted only when the timer reports expiry, and the timer restarts after
        // the count is written, so re-entries before expiry add session time but no launch.
        if (foregroundTimer.isExpired(1800.0f)) {
            onAppLaunched()
            foregroundTimer.restart()
        }

        logStatistics()

        val sessionTimer = SessionInfo(true)
        try {
            // Each minute adds the seconds since the last restart, then restarts the timer so no
            // interval counts twice; edit makes each read-and-add atomic.
            while (coroutineContext.isActive) {
                delay(60000L)
                dataStore.edit {
                    it[totalSessionSecondsKey] = (it[totalSessionSecondsKey] ?: 0L) + sessionTimer.elapsedSeconds()
                }
                sessionTimer.restart()
            }
        } finally {
            // The loop normally ends through cancellation; without NonCancellable the suspending
            // edit would throw at once and the last partial minute would be lost.
            withContext(NonCancellable) {
                paused = true
                dataStore.edit {
                    it[totalSessionSecondsKey] = (it[totalSessionSecondsKey] ?: 0L) + sessionTimer.elapsedSeconds()
                }
            }
            logger.debug("repeatOnForeground() end")
        }
    }

    /** The stored first launch time, or null; blocks the calling thread while it is read. */
    @JvmStatic
    fun firstLaunchTimeBlocking(): Long? = runBlocking { readValue(firstLaunchTimeKey) }

    private suspend fun ensureFirstLaunchTime(): Long {
        var firstLaunchTime = readValue(firstLaunchTimeKey) ?: 0L
        // A stored 0 counts as missing; with no old preference either, now is saved, so later
        // calls return that same time.
        if (firstLaunchTime == 0L) {
            val currentTimeMillis = System.currentTimeMillis()
            // Falls back to the older preference, and to now when that is absent.
            firstLaunchTime = AppContext.get().getSharedPreferences("sspatcher", Context.MODE_PRIVATE)
                .getLong("info_first_launched_time_millis", currentTimeMillis)
            dataStore.edit {
                it[firstLaunchTimeKey] = firstLaunchTime
            }
        }
        return firstLaunchTime
    }

    private suspend fun onAppLaunched() {
        logger.verbose("onAppLaunched")

        ensureFirstLaunchTime()

        readValue(lastLaunchTimeKey)
        dataStore.edit {
            val now = System.currentTimeMillis()
            val lastLaunchTime = it[lastLaunchTimeKey] ?: 0L
            // Local midnight of today in milliseconds, to compare with currentTimeMillis values.
            val dayStartTime = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1_000L

            it[totalLaunchCountKey] = (it[totalLaunchCountKey] ?: 0) + 1
            // The daily count grows only when the last launch lies between today's midnight and
            // now; example: last launch yesterday at 23:50, now 00:10, so it resets to 1, as it
            // also does when lastLaunchTime is 0 or later than now.
            it[dailyLaunchCountKey] = if (lastLaunchTime in dayStartTime..now) (it[dailyLaunchCountKey] ?: 0) + 1 else 1
            it[lastLaunchTimeKey] = now
        }
    }

    private suspend fun logStatistics() {
        val dateFormatter = DateFormat.getInstance()
        // Missing values are logged as 0; a missing first launch time therefore prints the epoch
        // start, while a missing last launch prints None.
        val firstLaunchTime = readValue(firstLaunchTimeKey) ?: 0L
        val lastLaunchTime = readValue(lastLaunchTimeKey)
        val totalLaunchCount = readValue(totalLaunchCountKey) ?: 0
        val dailyLaunchCount = readValue(dailyLaunchCountKey) ?: 0
        val totalSessionSeconds = readValue(totalSessionSecondsKey) ?: 0L
        logger.debug("firstLaunchTime : ${dateFormatter.format(Date(firstLaunchTime))}")
        logger.debug("lastLaunchTime : ${lastLaunchTime?.let { dateFormatter.format(Date(it)) } ?: "None"}")
        logger.debug("totalLaunchCount : $totalLaunchCount")
        logger.debug("dailyLaunchCount : $dailyLaunchCount")
        logger.debug("totalSessionSeconds : $totalSessionSeconds")
    }
}
