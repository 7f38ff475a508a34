/*
 * Checks notification consent through the push manager with a once rationale, returning early when
 * no activity exists.
 */
package app.startup

import app.push.PermissionRationale
import app.push.PushManager
import org.cocos2dx.lib.Cocos2dxActivity

class LaunchEventSender{

    suspend fun run(){
        val activity = Cocos2dxActivity.getActivity() ?: return
        PushManager.checkNotificationConsent(activity, PermissionRationale.ONCE)
    }
}
