/*
 * Reconciles the shared key-value preferences with trusted partner packages. It reads up to three
 * partners' providers and keeps the copy with the newest __UPDATE_TIME__. Then it either adopts
 * that copy locally or pushes the local copy to the partners, and finally calls
 * PidAuthManager.afterPrefsSync.
 */
package app.auth

import android.content.ContentValues
import android.net.Uri
import app.market.AppContext

internal suspend fun syncKeyValues(): Any? {
    val currentJob = PidPreferences.allPrefs
    val partners = PidPreferences.getTrustedPackages().toMutableList()
    partners.shuffle()
    // With no trusted packages the loop is skipped and bestValues stays null, so an empty
    // ContentValues with timestamp 0 is compared.
    val maxPartners = 3.coerceAtMost(partners.size)

    var bestValues: ContentValues? = null
    var bestTimestamp = -1L
    var validResponses = 0

    for (partner in partners) {
        val partnerUri = "content://${PidPreferences.withPidSuffix(partner)}/keyvalue_v1"
        try {
            val syncResult = AppContext.getContext().contentResolver.query(Uri.parse(partnerUri), null, null, null, null)
            if (syncResult == null) {
                continue
            }
            // A non-null cursor counts toward the limit even if reading it later throws.
            validResponses++
            syncResult.use {
                val currentValues = PidPreferences.cursorToValues(syncResult)
                val timestamp = currentValues.getAsLong("__UPDATE_TIME__") ?: 0L
                if (timestamp > bestTimestamp) {
                    bestTimestamp = timestamp
                    bestValues = currentValues
                }
            }
        } catch (ex: Throwable) {
            PidPreferences.loggerLazy.value.error("", ex)
        }

        if (validResponses >= maxPartners) break
    }

    val finalBestValues = bestValues ?: ContentValues()
    val finalBestTimestamp = finalBestValues.getAsLong("__UPDATE_TIME__") ?: 0L
    val currentTimestamp = currentJob?.getAsLong("__UPDATE_TIME__") ?: 0L
    val networkTime = System.currentTimeMillis()

    // Remote values are adopted if none exist locally, or if they are newer but not dated past the
    // device clock. For example, local 100, remote 200 and now 300 adopts.
    if ((currentTimestamp == 0L && finalBestTimestamp > 0L) || (currentTimestamp < finalBestTimestamp && finalBestTimestamp <= networkTime)) {
        PidPreferences.putPrefs(finalBestValues, updateTime = false)
    } else if (currentTimestamp > 0L && (currentTimestamp > finalBestTimestamp || finalBestTimestamp > networkTime)) {
        for (partner in PidPreferences.getTrustedPackages()) {
            val partnerUri = "content://${PidPreferences.withPidSuffix(partner)}/keyvalue_v1"
            try {
                AppContext.getContext().contentResolver.insert(Uri.parse(partnerUri), currentJob)
            } catch (ex: Throwable) {
                PidPreferences.loggerLazy.value.error("", ex)
            }
        }
    }

    PidAuthManager.afterPrefsSync()
    return Unit
}
