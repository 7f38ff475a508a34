/*
 * Shows a notification for a scheduled local push. The intent action carries the item's numeric
 * id, and the item is fetched from Scheduler, shown with its JSON in the extras, then removed.
 */
package app.push

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kr.co.sysavan.sspush.SSLocalPush
import localpush.Scheduler

internal suspend fun handleLocalPush(intent: Intent?, pendingResult: BroadcastReceiver.PendingResult?) {

    try {
        val idIntent = intent?.action ?: throw Exception("intent.action is null")
        val id = idIntent.toInt()

        val item = Scheduler.getItem(id)
            ?: throw Exception("onReceive item = null")

        SSLocalPush.logger.info("onReceive ${item.toJson()}")
        val pushExtInfo = Scheduler.toPushExtInfo(item)
        val extras = Bundle().apply {
            putString("localpushinfo", item.toJson().toString())
        }

        PushNotifier.instance.showNotification(pushExtInfo, item.notiId, extras)

        Scheduler.remove(id)
    } catch (e: Exception) {
        SSLocalPush.logger.error("", e)
    }
    // This sits outside the try, so the pending broadcast is finished even when the lookup,
    // parsing or display failed.
    withContext(Dispatchers.Main) {
        pendingResult?.finish()
    }

}
