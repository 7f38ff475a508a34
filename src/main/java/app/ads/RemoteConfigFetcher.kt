package app.ads

import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import kr.co.sysavan.cocos2dx.common.HostClientProxy
import kr.co.sysavan.torveno123numbers.GameActivity

class RemoteConfigFetcher(
    private val activity: GameActivity,
) {
    suspend operator fun invoke() {
        GameActivity.logger.debug("fetchRemoteConfig start", null)
        val remoteConfig = GameActivity.getState(activity)
        // Waits at most 3000 ms for the defaults and the fetch. Errors are swallowed, so
        // fetchComplete is false only on timeout.
        val fetchComplete = withTimeoutOrNull(3000) {
            runCatching {
                remoteConfig.setDefaultsAsync(activity.defaultConfig).await()
                remoteConfig.fetchAndActivate().await()
            }
            true
        } ?: false

        GameActivity.logger.debug("fetchRemoteConfig fetchComplete $fetchComplete", null)

        // Each default key is sent with its remote value, or its default when the lookup fails,
        // for example "a:1;b:2".
        val function = ActivityFunction(activity, 2)
        val value = activity.defaultConfig.entries.joinToString(";") { function.invoke(it) as String }

        HostClientProxy.sendMessageToClient("fetchRemoteConfig_result", value)
    }
}
