/*
 * Reports an interstitial ad's outcome to the client as "succ" or "fail" after a 100 ms delay; any
 * result other than Success counts as "fail".
 */
package app.ads

import host.ShowResult
import kotlinx.coroutines.delay
import kr.co.sysavan.cocos2dx.common.HostClientProxy

class InterstitialResultSender(
    private val result: ShowResult,
) {
    suspend operator fun invoke() {
        delay(100)
        HostClientProxy.sendMessageToClient("showInterstitial_result", if (result == ShowResult.Success) "succ" else "fail")
    }
}
