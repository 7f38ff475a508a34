/*
 * Central singleton for push notifications. initialize stores the options, registers the process
 * lifecycle observer once, and creates the default channel on Android 8.0 and later.
 * checkNotificationConsent chains the Android 13 notification permission request to the
 * marketing-consent dialog. That dialog stores the answer and the confirmation time in PushPrefs
 * and tells a push client when the stored value allows ads. isAdNotificationAllowed and
 * getFirstInstallSeconds derive their defaults by comparing the install time with a fixed cutoff,
 * so config must be set before any of these run.
 */
package app.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import app.market.AppConfig
import app.market.AppContext
import app.market.Logger
import app.permission.PermissionChecker
import app.permission.PermissionRequestData
import app.ui.SuspendDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.SSGamePermission
import kr.co.sysavan.torveno123numbers.R
import org.cocos2dx.lib.Cocos2dxActivity
import pushopts.PushOptions as Config

// 광고 수신 동의 확인 기준 시각: 2022-05-01 00:00 UTC (epoch 초)
private inline val Config.adConsentCutoffSeconds: Long
	get() = 1651363200L

private inline val Config.marketingConsentTitle: String
	get() = "마케팅 정보 수신 동의"

private inline val Config.marketingConsentMessage: String
	get() = "서비스와 관련된 할인 이벤트 안내,고객 혜택 정보를 받으시겠습니까?"

/**
 * 일단 일반 푸시 알림쪽도 PushManager 에 포함해서 관리..
 */

object PushManager
{
	// Created lazily on first use, so logging works even before initialize.
	val log: Logger by lazy { Logger("push") }

	// The push code reads the logger under both names.
	@JvmStatic
	val logger: Logger get() = log

	// Guards lifecycleRegistered, so repeated or concurrent initialize calls add the observer only
	// once.
	private val lifecycleLock = Any()
	private var lifecycleRegistered = false

	init
	{
		AppConfig.exitCallbacks.add { _: Any? -> }
	}

	private val lifecycleObserver = StartupObserver()

	// Reading this before initialize throws; postNotification relies on that as its initialization
	// check.
	lateinit var config: Config

	// Kept only in memory, so the ONCE policy allows one request per process run.
	var postPermissionAsked = false

	@JvmStatic
	fun initialize(config: Config)
	{
		val context = AppContext.context
		this.config = config

		// lifecycle 등록..
		synchronized(lifecycleLock)
		{
			if(!lifecycleRegistered)
			{
				lifecycleRegistered = true
				ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
			}
		}

		// Android 8.0 이상: 기본 채널 등록
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)

			notificationManager?.createNotificationChannel(
				NotificationChannel(
					context.getString(R.string.sspush_default_channel_id),
					context.getString(R.string.sspush_default_channel_name),
					NotificationManager.IMPORTANCE_DEFAULT).apply()
				{
					description = context.getString(R.string.sspush_default_channel_description)

					// A null sound with the default attributes makes the channel silent.
					setSound(
						null,   // 오디오 지정하지 않음...
						Notification.AUDIO_ATTRIBUTES_DEFAULT)

					// 진동사용 여부
					enableVibration(false)

					// 공개 범위
					lockscreenVisibility = Notification.VISIBILITY_PUBLIC
				}
			)
		}
	}

	// 사용 가능한 푸시 클라이언트를 찾고, 없으면 빈 클라이언트를 돌려준다.
	@JvmStatic
	fun loadPushClient(): StartupCallback
	{
		// Candidates are tried in order. The first one that loads, has a no-argument constructor
		// and implements StartupCallback is returned, and failures are skipped.
		for(clsName in arrayOf(
			"kr.co.sysavan.sspush.SSPush_ADM",
			"kr.co.sysavan.sspush.SSPush_FCM"))
		{
			try
			{
				val instance = Class.forName(clsName).getConstructor().newInstance()
				if(instance is StartupCallback)
				{
					return instance
				}
			}
			catch(ex: Exception)
			{
				// ignore
			}
		}

		// A do-nothing fallback, so callers can always invoke the callbacks without null checks.
		return object : StartupCallback
		{
			override fun onFlagsChanged(showRequestNotification: Boolean, showNotificationEnabled: Boolean) {}
			override fun onComplete() {}
		}
	}

	fun updateBadgeCount(badgeCount: Int)
	{
		// 런처 Intent 의 컴포넌트 클래스 이름이 있어야 배지를 갱신할 수 있다.
		AppContext.context.packageManager.getLaunchIntentForPackage(AppContext.context.packageName)?.component?.className?.let()
		{ className ->
			try
			{
				// The broadcast carries the count, the package and the launcher activity class.
				// Apps without a launcher intent skip it, and send failures are only logged at
				// debug level.
				val intent = Intent("com.sec.intent.action.BADGE_COUNT_UPDATE").apply()
				{
					putExtra("badge_count", badgeCount)
					putExtra("badge_count_package_name", AppContext.context.packageName)
					putExtra("badge_count_class_name", className)
				}

				AppContext.context.sendBroadcast(intent)
			}
			catch(ex: Exception)
			{
				log.debug("", ex)
			}
		}
	}

	// The marketing dialog is shown only after the permission is granted, only when enabled in
	// config and in Korea, and only while getFirstInstallSeconds is 0. That means nothing is
	// stored yet and the install is at or after the cutoff. Showing the dialog stores a nonzero
	// timestamp, so it does not appear again.
	suspend fun checkNotificationConsent(
		activity: Cocos2dxActivity,
		opt: PermissionRationale)
	{
		if(requestPostNotificationPermission(activity, opt))
		{
			// 권한 획득 후까지 미루자..
			if(config.marketingConsentEnabled && AppConfig.isKorea)
			{
				if(getFirstInstallSeconds() == 0L)
				{
					showMarketingConsentDialog(activity)
				}
			}
		}
	}

	suspend fun requestPostNotificationPermission(
		activity: Cocos2dxActivity, 
		opt: PermissionRationale): Boolean
	{
		// POST_NOTIFICATIONS 권한은 Android 13 (API 33) 부터 필요하다.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
		{
			return true
		}

		// 이미 허가됨 - 패스
		if(PermissionChecker.isGranted("android.permission.POST_NOTIFICATIONS"))
		{
			return true
		}

		// 정책에 따른 처리
		when(opt)
		{
			PermissionRationale.NEVER ->
			{
				return false  // ignore
			}
			PermissionRationale.DEFAULT ->
			{
			}
			PermissionRationale.PERMANENTLY_DENIED ->
			{
				if(ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS"))
				{
					return false	
				}
			}
			PermissionRationale.ONCE ->
			{
				if(postPermissionAsked)
				{
					return false
				}
			}
		}


		// request permission:
		val request = PermissionRequestData(activity, permissions = listOf("android.permission.POST_NOTIFICATIONS"), otherPermissions = emptyList())
		// Set before the delegate check, so a missing delegate or a denial still uses up the
		// single ONCE attempt.
		postPermissionAsked = true

		// The request goes through the activity's permission delegate; without one it counts as denied.
		val delegate = SSGamePermission.permissionDelegate.get() ?: return false
		// The delegate runs on the main thread; the result counts as granted only when no
		// permission was denied.
		val result = withContext(Dispatchers.Main) { delegate.requestPermissions(request) }

		if(result.permissionsDenied.isNotEmpty())
		{
			log.info("Post Notification Permission denied")
		}

		return result.permissionsDenied.isEmpty()
	}

	suspend fun showMarketingConsentDialog(
		activity: Activity): Boolean
	{
		// 광고성 정보 수신 동의 여부를 묻는다..
		val consentDialog = SuspendDialog(activity)
		val builder = consentDialog.builder
		builder.setTitle(config.marketingConsentTitle)
		builder.setMessage(config.marketingConsentMessage)
		consentDialog.setPositiveButton("동의")
		consentDialog.negativeText = "동의안함"
		consentDialog.negativeListener = {}

		// 자동으로 꺼지지 않아야 한다..
		builder.setCancelable(false)

		// Suspends until the dialog returns its Boolean, which is stored as the opt-in answer.
		val optin: Boolean = consentDialog.show()
		// The value write returns decides whether the push client is notified below.
		val allowed = PushPrefs.IS_AD_ALLOWED.write(optin)

		// Stored in epoch seconds (1700000000500 ms becomes 1700000000), which makes
		// getFirstInstallSeconds nonzero from now on.
		PushPrefs.AD_ALLOWED_CONFIRM_TIMESTAMP.write(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))

		// 푸시 클라이언트에 알림..
		if(allowed)
		{
			try
			{
				// A fresh client is loaded by reflection just for this call and receives the flags
				// (false, true).
				loadPushClient().onFlagsChanged(false, true)
			}
			catch(ex: Exception)
			{
				log.error("", ex)
			}
		}

		// Because the timestamp was just written, this normally shows that stored second; the
		// current time is used only when it reads back as 0.
		val confirmMillis = if(getFirstInstallSeconds() == 0L)
		{
			System.currentTimeMillis()
		}
		else
		{
			TimeUnit.SECONDS.toMillis(getFirstInstallSeconds())
		}

		// Locale.ROOT keeps the digits and separators fixed, for example 2023.11.14.
		val dateString = SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(Calendar.getInstance().apply()
		{
			timeInMillis = confirmMillis
		}.time)

		val appName = AppContext.context.applicationInfo.loadLabel(AppContext.context.packageManager).toString()

		// Uses the preference read back from storage, not optin directly.
		val message: String = when(isAdNotificationAllowed())
		{
			true ->
				"$dateString\n" +
						appName + "의 광고성 정보 알림 수신을 동의하셨습니다."
			false ->
				"$dateString\n" +
						appName + "의 광고성 정보 알림 수신을 거부하셨습니다."
		}

		// 결과 안내 다이알로그..
		val confirmDialog = SuspendDialog(activity)
		confirmDialog.builder.setMessage(message)
		confirmDialog.setPositiveButton("확인")
		confirmDialog.show()

		return optin
	}

	// 한국 외 지역, 또는 기준 시각 이전에 설치한 한국 사용자는 기본적으로 허용
	fun isAdNotificationAllowed(): Boolean
	{
		val isKorea = AppConfig.isKorea
		// Allowed by default outside Korea, or in Korea when the install second is below the
		// cutoff. Later Korean installs default to not allowed until they answer.
		val defaultAllowed = !isKorea ||
				TimeUnit.MILLISECONDS.toSeconds(firstInstallTime()) < config.adConsentCutoffSeconds
		return PushPrefs.IS_AD_ALLOWED.read(defaultAllowed)
	}

	// 저장된 광고 수신 확인 시각(epoch 초). 저장값이 없으면 기준 시각 이전의 설치 시각, 그 외에는 0
	fun getFirstInstallSeconds(): Long
	{
		val installSeconds = TimeUnit.MILLISECONDS.toSeconds(firstInstallTime())
		// Installs at or after the cutoff default to 0, meaning not yet confirmed. Earlier
		// installs default to their install second, as if already confirmed.
		val defaultSeconds = if(installSeconds >= config.adConsentCutoffSeconds) null else installSeconds
		return PushPrefs.AD_ALLOWED_CONFIRM_TIMESTAMP.read(defaultSeconds ?: 0L)
	}

	// The package's first install time in epoch milliseconds, which app updates do not change.
	private fun firstInstallTime(): Long =
		AppContext.context.packageManager.getPackageInfo(AppContext.context.packageName, 0).firstInstallTime
}
