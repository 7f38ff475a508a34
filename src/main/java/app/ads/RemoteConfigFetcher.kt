package app.ads

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withTimeoutOrNull
import kr.co.sysavan.cocos2dx.common.HostClientProxy
import kr.co.sysavan.torveno123numbers.GameActivity

class RemoteConfigFetcher(
    private val activity: GameActivity,
) {
    suspend operator fun invoke() {
        GameActivity.logger.debug("fetchRemoteConfig start", null)
        // Waits at most 3000 ms for configFlow to end. Errors are swallowed, so fetchComplete is
        // false only on timeout.
        val fetchComplete = withTimeoutOrNull(3000) {
            activity.configFlow
                .catch { }
                .collect {}
            true
        } ?: false

        GameActivity.logger.debug("fetchRemoteConfig fetchComplete $fetchComplete", null)

        // defaultConfig is sent whatever the outcome, for example "a:1;b:2".
        val value = activity.defaultConfig.entries.joinToString(";") { (key, entryValue) ->
            "${key}:${entryValue}"
        }

        HostClientProxy.sendMessageToClient("fetchRemoteConfig_result", value)
    }
}
