/*
 * Picks one displayable patcher event from the cached patch info and shows it as a popup on the
 * main thread. It then queues LazyInitializer(11) on the GL queue whether or not a popup appeared.
 * A linked event, chosen by a stored id prefix that has not expired, takes priority; otherwise the
 * first event displayable at the current time wins.
 */
package app.startup

import app.download.PatchManager
import app.market.AppPropertyStore
import app.patcher.PatcherEvent
import app.popup.PopupRequest
import app.push.LazyInitializer
import app.sync.RequestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity

class PopupShower(private val activity: Cocos2dxActivity){
    suspend fun run() {
        val now = System.currentTimeMillis()
        var target = PatchManager.cachedInfo?.let {
            val events = it.eventList
            val prefix = AppPropertyStore.getProperty("sspatcher_linked_popup_event_id_prefix", "")
            val expiredTime =
                AppPropertyStore.getProperty("sspatcher_linked_popup_expired_time", "0").toLong()

            // A stored, unexpired linked popup prefix selects a matching event first
            val linkedEvent = if (prefix.isNotEmpty()) {
                // Compares against a fresh clock reading rather than now; the default expiry of 0
                // counts as expired, so a prefix with no stored expiry is cleared.
                if (System.currentTimeMillis() <= expiredTime) events.find { it.eventId.startsWith(prefix) }
                    ?.let { PatcherEvent(it.eventId, it.startDate, it.endDate, it.url, it.exposeValue,
                        it.urlInApp, it.deeplink, it.exposeType, it.dialog, it.conditionCheckScheme,
                        it.conditionCheckSchemeInstalled, it.conditionPaid, it.conditionRunInstalledApp, true) }
                else {
                    // On expiry no linked event is used, and the prefix and expiry are cleared.
                    AppPropertyStore.setLinkedPopupEventId("")
                    AppPropertyStore.setProperty("sspatcher_linked_popup_expired_time", 0L.toString())

                    null
                }
            } else null
            // A linked event that is not displayable now falls back to the first displayable event
            // in the list.
            linkedEvent?.let { if(it.isDisplayable(now)) it else null } ?: events.find { it.isDisplayable(now) }
        }
        target?.run {
            // The popup's look depends on the dialog type.
            val request = PopupRequest(this, activity)
            withContext(Dispatchers.Main) {
                RequestRunner(request).run()
            }
        }

        SharedGLQueue.enqueue(LazyInitializer(11))
    }
}
