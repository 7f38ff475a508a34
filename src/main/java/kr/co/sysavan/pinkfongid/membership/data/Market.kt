package kr.co.sysavan.pinkfongid.membership.data

import android.content.Context
import kr.co.sysavan.pinkfongid.membership.BillingClassProvider
import market.MarketManager

enum class Market(val pkg: String, val marketName: String) {
    GOOGLE_PLAY("kr.co.sysavan.pinkfongid.membership.Google", "googlemarket"),
    AMAZON("kr.co.sysavan.pinkfongid.membership.Amazon", "amazon"),
    // Web store of the membership; no store class of it exists, so it is never detected.
    PLUS_WEB("kr.co.sysavan.pinkfongid.membership.PlusWeb", "plusweb"),
    NOT_FOUND("NOT_FOUND!!", "NOT_FOUND!!");

    /** The market name sent to the membership API. */
    val code: String get() = marketName

    companion object {
        // Returns the class name of a market present on the classpath and records it as current.
        private fun findInstalledMarket(vararg markets: Market): String =
            markets.mapNotNull { market ->
                try {
                    // The class must be on the classpath; a missing class is skipped rather than
                    // thrown.
                    Class.forName(market.pkg).name.also { current = market }
                } catch (exception: ClassNotFoundException) {
                    null
                }
            }.takeIf { it.isNotEmpty() }
                ?.first()
                ?: throw ClassNotFoundException()


        /**
         * The class needs a public no-argument constructor and must implement
         * BillingClassProvider.
         */
        private fun createStore(className: String): BillingClassProvider =
            try {
                (Class.forName(className)
                    .getConstructor()
                    .newInstance() as BillingClassProvider)
            } catch (e: Exception) {
                // Any reflection or cast failure becomes an IllegalStateException.
                throw IllegalStateException()
            }

        /**
         * AMAZON is listed first, so its class name is returned when both are present.
         */
        private fun createInstalledStore(): BillingClassProvider =
            createStore(className = findInstalledMarket(AMAZON, GOOGLE_PLAY))

        /**
         * Stays NOT_FOUND until a market class is found.
         */
        var current: Market = NOT_FOUND

        @JvmStatic
        fun current(): Market = current
        /**
         * Reading this before createManager throws UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: MarketManager

        /**
         * The billing class needs a constructor taking a Context, and receives the application
         * context rather than the caller's.
         */
        fun createManager(context: Context) =
            createInstalledStore()
                .billingClass
                .getConstructor(Context::class.java)
                .newInstance(context.applicationContext)
                .let { it as MarketManager }
                .also { INSTANCE = it }
    }
}
