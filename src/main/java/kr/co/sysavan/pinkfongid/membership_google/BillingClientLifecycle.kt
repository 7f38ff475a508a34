/*
 * Wraps Google Play Billing in one process-wide instance. getInstance creates it and registers it
 * with the process lifecycle, whose ON_CREATE builds the BillingClient and connects, so the other
 * methods depend on that having run. Purchases from onPurchasesUpdated or queryPurchases are
 * narrowed to verified, purchased, unacknowledged ones and acknowledged on an IO coroutine. Each
 * update is also pushed into an unbounded channel that launchBillingFlow waits on, which ties a
 * flow launch to the purchase callback.
 */
package kr.co.sysavan.pinkfongid.membership_google

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchasesResult
import com.android.billingclient.api.PurchaseHistoryResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.membership.util.Logger

class BillingClientLifecycle private constructor(
    private val application: Application
)
    : LifecycleObserver,
    BillingClientStateListener,
    PurchasesUpdatedListener
{
    private lateinit var billingClient: BillingClient
    // Capacity Int.MAX_VALUE makes the buffer unbounded, so offer in onPurchasesUpdated never
    // drops an event, even when no flow is waiting.
    private val purchaseEvents = Channel<PurchaseUpdateEvent>(Int.MAX_VALUE)


    // Null or empty input is only logged. Otherwise only tokens of valid, unacknowledged purchases
    // are kept; if none remain, the inline ifEmpty returns from this function. The remaining
    // tokens are acknowledged one by one on an IO coroutine, and each result is reported to
    // PurchaseAckListener.
    private fun acknowledgePurchases(purchases: List<Purchase>?) {
        Logger.log("acknowledgePurchase: ${purchases?.size} purchase(s)")
        if (purchases.isNullOrEmpty()) {
            Logger.log("onPurchasesUpdated: null purchase list")
            return
        }

        purchases.filter {
            isValidPurchase(it) && !it.isAcknowledged
        }.map {
            it.purchaseToken
        }.ifEmpty {
            return
        }.run {
            CoroutineScope(Dispatchers.IO).launch {
                forEach { purchaseToken ->
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build()
                    Logger.log("acknowledge params : ${acknowledgePurchaseParams.purchaseToken}")

                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        PurchaseAckListener
                    )
                }
            }
        }
    }

    private fun isValidPurchase(purchase: Purchase): Boolean {
        return verifySignature(purchase) && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
    }

    // A purchase that is not in PURCHASED state, such as a pending one, is rejected before the
    // signature of its original JSON is checked.
    private fun verifySignature(purchase: Purchase): Boolean {
        return if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) false
        else BillingSecurity.verify(purchase.originalJson, purchase.signature)
    }

    // Returns true only when a new connection attempt was started; a client that is already ready
    // is left as it is and yields false.
    private fun connectToPlayBilling(): Boolean {
        Logger.log("connectToPlayBillingService")
        return if (!billingClient.isReady) {
            billingClient.startConnection(this)
            true
        } else {
            false
        }
    }

    // On SERVICE_DISCONNECTED the result is that of the reconnect call, so it is true when a
    // connection attempt was started. Codes other than OK or disconnected log the debug message
    // and yield false.
    private fun isSubscriptionSupported2(): Boolean {
        val result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return when (result.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBilling()
            }
            BillingClient.BillingResponseCode.OK -> {
                true
            }
            else -> {
                Logger.log("isSubscriptionSupported() detail: ${result.debugMessage}")
                false
            }
        }
    }

    // Each type gets an entry only when its purchase list is not null, and subscriptions are
    // queried only when supported, so the map may hold zero, one or two keys.
    private fun queryPurchaseMap(): Map<String, PurchasesResult> {
        return hashMapOf<String, PurchasesResult>().apply {
            val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            if (purchasesResult.purchasesList != null) {
                put(BillingClient.SkuType.INAPP, purchasesResult)
            }
            if (isSubscriptionSupported2()) {
                val subscriptionResult =
                    billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                if (subscriptionResult.purchasesList != null) {
                    put(BillingClient.SkuType.SUBS, subscriptionResult)
                }
            }
        }
    }

    suspend fun fullQueryPurchaseHistory(): HashMap<String, PurchaseHistoryResult> {
        return hashMapOf<String, PurchaseHistoryResult>().apply {
            put(
                BillingClient.SkuType.INAPP,
                billingClient.queryPurchaseHistory(BillingClient.SkuType.INAPP)
            )
            if (isSubscriptionSupported2()) {
                put(
                    BillingClient.SkuType.SUBS,
                    billingClient.queryPurchaseHistory(BillingClient.SkuType.SUBS)
                )
            }
            Logger.log("full query purchase history $this")
        }
    }

    suspend fun launchBillingFlow(
        activity: Activity,
        params: BillingFlowParams
    ): PurchaseUpdateEvent {
        Logger.log("launchBillingFlow: sku: ${params.sku}, oldSku: ${params.oldSku}")
        if (!billingClient.isReady) {
            Logger.log("launchBillingFlow: BillingClient is not ready")
        }
        val billingResult = billingClient.launchBillingFlow(activity, params)
        Logger.log("launchBillingFlow: BillingResponse ${billingResult.responseCode} ${billingResult.debugMessage}")

        // Suspends until onPurchasesUpdated offers an event, then returns the oldest event not yet
        // received, whatever response code the launch gave.
        return purchaseEvents.receive()
    }

    suspend fun querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
        Logger.log("querySkuDetails")
        return billingClient.querySkuDetails(params)
    }

    // Yields null when the client is not ready, no INAPP result exists, or no owned purchase has
    // this sku; otherwise the first matching token is consumed.
    suspend fun consumeBySku(sku: String): ConsumeResult? {
        return queryPurchases()
            ?.get(BillingClient.SkuType.INAPP)
            ?.purchasesList
            ?.firstOrNull { it.sku == sku }
            ?.purchaseToken
            ?.run { consumeToken(this) }
    }

    suspend fun consumeToken(token: String): ConsumeResult {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        return billingClient.consumePurchase(consumeParams)
    }

    // Returns null when the client is not ready or no type gave a list; the return inside apply
    // leaves this function. The lists of all types are merged, so two INAPP purchases and one SUBS
    // purchase give three, and passed to acknowledgePurchases before the map is returned.
    fun queryPurchases(): Map<String, PurchasesResult>? {
        if (!billingClient.isReady) return null
        return queryPurchaseMap().apply {
            if (this.isEmpty()) return null
            val allPurchases =
                mutableListOf<Purchase>().also { list ->
                    forEach {
                        list.addAll(it.value.purchasesList ?: listOf())
                    }
                }

            if (allPurchases.isEmpty()) {
                Logger.log("queryPurchases: null purchase list")
            }

            acknowledgePurchases(allPurchases)
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger.log("onBillingServiceDisconnected")
        // Every disconnect starts a new connection attempt right away.
        connectToPlayBilling()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.log("onBillingSetupFinished: $responseCode $debugMessage")
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // After a successful setup, owned purchases are read so that unacknowledged ones
                // get acknowledged; other codes are only logged.
                queryPurchases()
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.log("onPurchasesUpdated: $responseCode $debugMessage")

        // Purchases are acknowledged only on OK, but an event is offered for every code, so a
        // waiting launchBillingFlow also resumes after a cancellation or an error.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            acknowledgePurchases(purchases)
        }

        purchaseEvents.offer(PurchaseUpdateEvent(billingResult, purchases))
    }

    // Sets up the lateinit billingClient that every other method reads, and is driven by the
    // observer that getInstance registers.
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        connectToPlayBilling()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    companion object {
        // For Singleton instantiation.
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * Double-checked locking on the volatile field yields one instance; the Application from
         * the first call is kept, and later arguments are ignored.
         */
        fun getInstance(app: Application): BillingClientLifecycle =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(app).also {
                    INSTANCE = it
                    ProcessLifecycleOwner.get().lifecycle.addObserver(it)
                }
            }
    }
}
