package host

import kr.co.sysavan.torveno123numbers.GameActivity

/**
 * Started from GameActivity.onCreate: waits until the ads SDK initialization has ended. The first
 * interstitial is preloaded when the client asks ("preloadInterstitial"); a "showInterstitial"
 * before that answers fail and starts a load (GameActivity).
 */
suspend fun StartupTask(activity: GameActivity) {
    val adsManager = activity.admobHelper ?: return
    adsManager.store.await()
}

/**
 * Runs when the client reports "_moreapps_entered". The game needs nothing more than a log line
 * here; the more-apps page itself is shown by whoever sent the message.
 */
suspend fun MoreAppsEnteredTask(activity: GameActivity) {
    GameActivity.logger.debug("more apps entered")
}
