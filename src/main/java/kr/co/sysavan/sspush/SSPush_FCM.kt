package kr.co.sysavan.sspush

import android.os.Bundle
import app.market.AppContext
import app.push.PushManager
import app.push.StartupCallback
import app.push.registerEndpoint
import app.push.showPushNotification
import app.pushclick.PushClickHandler
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * The push client over Firebase Messaging (PushManager looks it up by this name): a data message
 * carries the push under the keys of its notification bundle (badge_cnt, img_url, title, msg,
 * campaign_id, plan_id, sent_time, language, method, max_show_cnt, linked_popup_event_id_prefix),
 * and is shown as a notification with the data as the launch intent's extras. As the startup
 * callback it registers the device's token with the push server on every start (updating the
 * session time) and when the flags change; a new token is registered when it arrives.
 */
class SSPush_FCM : FirebaseMessagingService(), StartupCallback {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        PushManager.log.info("onMessageReceived $data")
        val info = PushClickHandler.parsePushExtInfo(JSONObject(data as Map<*, *>).toString())
        if (info == null || info.msg.isBlank()) {
            PushManager.log.warn("push message without a text: $data")
            return
        }
        val extras = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
        // The messaging service calls this on its worker thread, which waits until it is shown.
        runBlocking { showPushNotification(info, extras) }
    }

    override fun onNewToken(token: String) {
        PushManager.log.info("onNewToken")
        // Called on the messaging service's worker thread.
        runBlocking { registerEndpoint(token, false) }
    }

    override fun onComplete() {
        PushManager.log.info("push client (FCM) started")
    }

    override fun onFlagsChanged(showRequestNotification: Boolean, showNotificationEnabled: Boolean) {
        // StartupObserver passes true on every start, so only then is the session time updated.
        AppContext.scope.launch(Dispatchers.IO) {
            runCatching { Tasks.await(FirebaseMessaging.getInstance().token) }
                .onSuccess { registerEndpoint(it, showRequestNotification) }
                .onFailure { PushManager.log.error("FCM token unavailable", it) }
        }
    }
}
