package app.ads

import kotlinx.coroutines.delay
import kr.co.sysavan.cocos2dx.common.HostClientProxy

class InterstitialResultSender(
    private val result: EnvConfig,
) {
    suspend operator fun invoke() {
        // Waits 100 ms first. Any result other than Success reports fail.
        delay(100)
        HostClientProxy.sendMessageToClient("showInterstitial_result", if (result == EnvConfig.Success) "succ" else "fail")
    }
}
