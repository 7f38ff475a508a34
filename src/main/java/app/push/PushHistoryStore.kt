package app.push

import app.market.PushHistoryFlow
import java.util.Locale
import kotlinx.coroutines.flow.takeWhile
import org.json.JSONArray

/**
 * The push history ("sspush_history_log") of this app and its sibling apps, as PushHistoryFlow
 * reads it from their providers: each entry, lowercased, goes to the block until stopped.
 */
object PushHistoryStore {

    @Volatile
    private var stopped = false

    suspend fun processHistory(block: (String) -> Unit) {
        stopped = false
        PushHistoryFlow().takeWhile { !stopped }.collect { item ->
            PushManager.log.debug("query sspush_history_log result(${item.pkgName}): ${item.value}")
            val entries = runCatching { JSONArray(item.value ?: "[]") }.getOrElse { JSONArray() }
            for (index in 0 until entries.length()) {
                if (stopped) break
                block(entries.optString(index).lowercase(Locale.ROOT))
            }
        }
    }

    /** Ends the current processHistory; the entries not yet read are skipped. */
    fun stop() {
        stopped = true
    }
}

fun stopAllHistory() = PushHistoryStore.stop()
