/*
 * Sets up the membership layer once, at app start. It records the package identity and test mode
 * on Scheduler, builds the membership and product API clients, finds which store classes exist,
 * and sets up billing, default request headers and the pid auth state before building the
 * membership context. All the work runs in the constructor and writes shared singletons
 * (Scheduler, Api, Market, Headers, PidAuthManager), so later steps read values that earlier steps
 * set and the order matters.
 */
package membership.setup

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import app.auth.PidAuthManager
import app.auth.PidConfigCheckJob
import app.auth.PidRegistrationJob
import app.billing.repository.GoogleMembershipUseCase
import kr.co.sysavan.pinkfongid.AuthConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.torveno123numbers.MainApplication
import kr.co.sysavan.pinkfongid.membership.Google
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.source.remote.Api
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager
import kr.co.sysavan.pinkfongid.membership.MembershipConfig
import membership.core.Scheduler
import membership.factory.MembershipFactory
import membership.flow.MembershipContext
import market.MarketManager
import net.openid.appauth.AuthState
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class MembershipInitializer(
    application: MainApplication,
    settings: MembershipConfig,
) {
    /**
     * Package info of the running app; its name and version feed Scheduler and the default
     * headers.
     */
    val packageInfo: PackageInfo

    init {
        packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)

        Scheduler.applicationId = packageInfo.packageName

        // The test flag picks the test hosts of the membership and product APIs.
        val envConfig = settings.apply {
            // apply returns settings itself, so envConfig and settings are the same object.
            Scheduler.isTest = isTestMode
        }

        Api.MEMBERSHIP = Api.buildRetrofit(settings)
            .baseUrl(settings.baseUrl)
            .build()
            .create(MembershipApiService::class.java)

        // Unlike the membership client, the product client takes its base URL from serverUrl.
        Api.PRODUCT = Api.buildRetrofit(settings)
            .baseUrl(envConfig.serverUrl)
            .build()
            .create(ProductApiService::class.java)

        val applicationContext = application.applicationContext
        // Reading the config fails early when it has not been set
        checkNotNull(Scheduler.config)
        // Collects the app store classes present on the classpath
        val appStoreClassNames = ArrayList<String>()
        // Each store whose class loads sets Market.current, so when both load, the later one,
        // GOOGLE_PLAY, wins; a store whose class is missing is just skipped.
        for (market in arrayOf(Market.AMAZON, Market.GOOGLE_PLAY)) {
            val className = try {
                Class.forName(market.pkg).name.also {
                    Market.current = market
                }
            } catch (e: ClassNotFoundException) {
                null
            }
            if (className != null) {
                appStoreClassNames.add(className)
            }
        }
        // When no store class is found there is no billing backend, so setup aborts here.
        if (appStoreClassNames.isEmpty()) {
            throw ClassNotFoundException()
        }
        try {
            // Any failure to instantiate the first found class or cast it to Google becomes an
            // IllegalStateException, which stops setup.
            Class.forName(appStoreClassNames.first()).getConstructor().newInstance() as Google
        } catch (e: Exception) {
            throw IllegalStateException()
        }
        Market.INSTANCE = GoogleBillingManager::class.java
            .getConstructor(Context::class.java)
            .newInstance(applicationContext.applicationContext) as MarketManager

        // Clearing first keeps a repeated initialization from leaving stale header values behind.
        Headers.defaultHeaders.clear()
        // The timezone header is the current offset in whole hours, truncated by integer division:
        // a +5:30 zone gives 19800000 / 3600000 = 5, and -3:30 gives -3.
        Headers.defaultHeaders.putAll(
            mapOf(
                "pfm-app_ver" to packageInfo.versionName.toString(),
                "pfm-app_pkg_name" to packageInfo.packageName,
                "pfm-lang" to Locale.getDefault().language,
                "pfm-country" to Locale.getDefault().country,
                "pfm-timezone" to TimeZone.getDefault().let { zone ->
                    (zone.getOffset(Calendar.getInstance(zone).timeInMillis) / (60 * 60 * 1000)).toString()
                },
                "pfm-os" to "android",
                "pfm-os_ver" to Build.VERSION.SDK_INT.toString()
            )
        )

        application.applicationContext.let { context ->
            PidAuthManager.run {
                // Test mode picks the test auth and HSDP hosts; otherwise both branches build the
                // config the same way.
                pidConfig = when (envConfig.isTestMode) {
                    true -> AuthConfig(context.applicationContext).apply {
                        initUris("https://pid-test.example")
                        initHsdpUris("https://n-bbsw-test.example")
                    }
                    false -> AuthConfig(context.applicationContext).apply {
                        initUris("https://pid.example")
                        initHsdpUris("https://n-bbsw.example")
                    }
                }
                disconnectBrowser()
                // An existing in-memory state is kept; only when none is set is the saved JSON
                // tried, and a corrupt one is logged and replaced by a fresh state.
                if (authState.get() == null) {
                    // Restores the saved auth state, or starts a fresh one from the pid config
                    val restoredState = prefs.getString("state", null)?.let { json ->
                        runCatching { AuthState.jsonDeserialize(json) }
                            .onFailure { logger.error("Failed to deserialize stored auth state - discarding") }
                            .getOrNull()
                    }
                    authState.set(restoredState ?: AuthState(pidConfig.createConfig()))
                }
                // runBlocking holds the constructor until the config check ends, so the
                // registration job launched next on scope starts only after it.
                runBlocking { PidConfigCheckJob()() }
                scope.launch { PidRegistrationJob()() }
            }
        }
        // Set after the auth setup, so readers of Scheduler.authManager see a configured manager.
        Scheduler.authManager = PidAuthManager
        // Depends on Market.current set by the loop above. Any market without a branch here
        // throws: only Google Play has a membership use case in this build.
        Scheduler.membershipContext = MembershipContext(
            membershipUseCase = when (Market.current) {
                Market.GOOGLE_PLAY -> GoogleMembershipUseCase(
                    MembershipFactory.createMembershipRemote(application.applicationContext),
                    MembershipFactory.createMarketRemote(),
                    MembershipFactory.createUserRepository()
                )
                else -> throw IllegalStateException("Market not found when initialize membership usecase")
            },
            productUseCase = MembershipFactory.createProductUseCase(application.applicationContext)
        )
    }
}
