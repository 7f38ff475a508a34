/*
 * Shows a push notification under a random id, so separate calls usually get separate
 * notifications.
 */
package app.push

import android.os.Bundle

import java.util.Random

internal suspend fun showPushNotification(pushItem: PushExtInfo, extras: Bundle?) {
    PushNotifier.instance.showNotification(
        pushItem,
        Random().nextInt(),
        extras
    )
}
