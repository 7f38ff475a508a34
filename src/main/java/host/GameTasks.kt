package host

import kr.co.sysavan.torveno123numbers.GameActivity

/**
 * Started from GameActivity.onCreate. When the ads SDK is being set up, waits until its
 * initialization has ended and then preloads the first interstitial, so that an early
 * "showInterstitial" from the client finds an ad ready.
 */
suspend fun StartupTask(activity: GameActivity) {
    val adsManager = activity.admobHelper ?: return
    adsManager.store.await()
    if (adsManager.interstitialAd == null && !adsManager.loading) {
        adsManager.startLoading()
    }
}

/**
 * Runs when the client reports "_moreapps_entered". The game needs nothing more than a log line
 * here; the more-apps page itself is shown by whoever sent the message.
 */
suspend fun MoreAppsEnteredTask(activity: GameActivity) {
    GameActivity.logger.debug("more apps entered")
}
