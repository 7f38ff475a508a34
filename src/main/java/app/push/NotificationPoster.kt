/*
 * Shows an already built notification, updates the launcher badge on devices below Android 8.0,
 * then wakes the screen briefly. PushManager.initialize must run first, because reading the
 * lateinit PushManager.config throws before it. If no NotificationManager is available, nothing is
 * posted and the wake step is skipped.
 */
package app.push

import androidx.core.content.ContextCompat
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Build
import android.os.PowerManager
import app.market.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun postNotification( app: Application, id: Int, notification: Notification, ssPushExtInfo: PushExtInfo)
{
	// 초기화 여부 확인 (초기화 전이면 예외)
	PushManager.config

	val notificationManager = ContextCompat.getSystemService(app, NotificationManager::class.java) ?: return

	notificationManager.notify(id, notification)

	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
	{
		// Android 8.0 미만에서는 배지 개수를 직접 갱신한다.
		val badgeCount = ssPushExtInfo.badgeCount
		// A count of zero or less leaves the badge as it is instead of clearing it.
		if(badgeCount > 0)
		{
			PushManager.updateBadgeCount(badgeCount)
		}
	}

	// 5초 동안 wake lock 을 유지한다.
	withContext(Dispatchers.Main) {
		ContextCompat.getSystemService(AppContext.context, PowerManager::class.java)?.let()
		{ pm ->
			val wl = pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
				AppContext.context.packageName + ":sspush"
			)

			try
			{
				// The 30-second timeout bounds the lock by itself, but in practice the lock is
				// held about 5 seconds before the finally block releases it.
				wl?.acquire(30 * 1000L)
				delay(5000)
			}
			catch(ex: Throwable)
			{
				PushManager.log.error("WAKE_LOCK exception", ex)
			}
			finally
			{
				// Any failure from release is swallowed, so the coroutine finishes normally.
				runCatching { wl?.release() }
			}
		}
	}
}
