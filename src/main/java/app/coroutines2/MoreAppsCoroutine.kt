package app.coroutines2

import kr.co.sysavan.cocos2dx.common.HostClientProxy
import kotlinx.coroutines.delay

/**
 * send message after one second that the more apps screen has been entered
 */
suspend fun MoreAppsCoroutine() {
    // If cancelled during this one-second delay, the message is never sent.
    delay(1000)
    HostClientProxy.onMessageFromClient("_moreapps_entered", null)
}
