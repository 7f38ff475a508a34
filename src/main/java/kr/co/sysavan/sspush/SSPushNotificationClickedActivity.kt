package kr.co.sysavan.sspush

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.pushclick.PushClickHandler

/**
 * The top intent of a push notification's click (PushNotifier puts the launch intent beneath it):
 * hands the click to PushClickHandler and closes, leaving the app on top.
 */
class SSPushNotificationClickedActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushClickHandler.handleNotificationIntent(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        PushClickHandler.handleNotificationIntent(intent)
        finish()
    }
}
