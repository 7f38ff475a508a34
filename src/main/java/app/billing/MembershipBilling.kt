/*
 * Wraps a Play Billing client in one process-wide, lifecycle-bound object. onCreate builds the
 * client and connects. A successful setup then queries owned in-app and subscription purchases.
 * Both that query and the purchase-flow callback pass purchases to processPurchases, which checks
 * each purchased item's RSA signature against PurchaseKit's key and acknowledges unacknowledged
 * ones on a background scope. onPurchasesUpdated also pushes every result into an unbounded
 * channel, and launchBillingFlow awaits that channel to return a flow's outcome. onCreate must run
 * before any other member, because they all use the lateinit client.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.market.LoggerKt.getLoggerByName
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Acts as the lifecycle observer, the purchase listener and the connection listener, passing
 * itself to the client builder and to startConnection.
 */
class MembershipBilling(private val application: Application) : DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {
    companion object {
        @JvmField @Volatile
        var instance: MembershipBilling? = null
        @JvmField
        val lock = Any()

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside the lock stops two racing threads from building two objects;
         * later calls ignore their application argument.
         */
        fun getInstance(application: Application): MembershipBilling =
            instance ?: synchronized(lock) {
                instance ?: MembershipBilling(application).also { instance = it }
            }
    }

    private lateinit var billingClient: BillingClient
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings; coroutines
     * default to the IO dispatcher until onDestroy cancels the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Backoff before reconnecting: doubled after each disconnect and reset to 1000 on a successful
     * setup, so three disconnects in a row wait 1000, 2000 and then 4000 ms.
     */
    private var retryDelayMillis = 1000L
    /**
     * Unlimited capacity means trySend in onPurchasesUpdated never fails for lack of room; updates
     * queue in arrival order until launchBillingFlow receives them.
     */
    val purchaseUpdates = Channel<PurchaseUpdate>(Channel.UNLIMITED)

    override fun onCreate(owner: LifecycleOwner) {
        val builder = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)

        // Pending-purchase support for one-time products has to be set on the builder before
        // build().
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        billingClient = builder.build()

        // The outcome arrives later through onBillingSetupFinished or
        // onBillingServiceDisconnected.
        connectBilling()
    }

    override fun onStart(owner: LifecycleOwner) {
        // 如果未能成功建立账单服务连接，则在下一次生命周期事件中重试
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            connectBilling()
        }
    }

    /** 若 BillingClient 未连接或未准备好，则尝试连接 */
    fun connectBilling(): Boolean {
        runCatching { getLoggerByName("Membership").debug("connectToPlayBillingService", null) }
        // Returns true only when a new connection attempt was started, and false when the client
        // is already ready; queryPurchaseHistory uses this value as its subscription flag.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    override fun onBillingServiceDisconnected() {
        runCatching { getLoggerByName("Membership").debug("onBillingServiceDisconnected", null) }
        // The wait runs on the main dispatcher so the retry does not occupy an IO thread.
        scope.launch(Dispatchers.Main) {
            // 等待后重新连接，每次失败后延长等待时间
            delay(retryDelayMillis)
            retryDelayMillis *= 2
            connectBilling()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        runCatching {
            getLoggerByName("Membership").debug("onBillingSetupFinished: $responseCode $debugMessage", null)
        }

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Resets the backoff so the next disconnect starts again at one second.
            retryDelayMillis = 1000L
            // queryPurchases suspends, so it runs in the scope; it also triggers acknowledgement
            // of any verified purchases.
            scope.launch {
                queryPurchases()
            }
        }
    }

    /** 消费者应用内产品 */
    suspend fun consumePurchase(id: String): ConsumeResult? {
        // Re-queries owned purchases, so this yields null when the client is not ready or the
        // in-app query failed; the first purchase whose product list contains id is consumed.
        val purchases = queryPurchases()?.get(BillingClient.ProductType.INAPP)?.purchasesList
        purchases?.find { id in it.products }?.purchaseToken?.let { token ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build()
            // Consuming lets the same in-app product be bought again.
            return billingClient.consumePurchase(consumeParams)
        }
        // Reached when no owned in-app purchase contains id.
        return null
    }

    suspend fun launchBillingFlow(activity: Activity, params: BillingFlowParams): PurchaseUpdate {
        runCatching { getLoggerByName("Membership").debug("launchBillingFlow start", null) }
        // Only logs; the flow is launched whether or not the client is ready.
        if (!billingClient.isReady) {
            runCatching {
                getLoggerByName("Membership").debug("launchBillingFlow: BillingClient is not ready", null)
            }
        }
        val billingResult = billingClient.launchBillingFlow(activity, params)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        runCatching {
            getLoggerByName("Membership").debug("launchBillingFlow: BillingResponse $responseCode $debugMessage", null)
        }

        // Suspends until the channel yields its oldest unreceived update, which onPurchasesUpdated
        // sends once the flow ends.
        return purchaseUpdates.receive()
    }

    suspend fun queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
        runCatching { getLoggerByName("Membership").debug("queryProductDetails", null) }

        return billingClient.queryProductDetails(params)
    }

    /**
     * Results are keyed by product type, and a type is missing when its query did not return OK,
     * so the map can be empty.
     */
    suspend fun queryPurchaseHistory(): HashMap<String, PurchasesResult> {
        val map = HashMap<String, PurchasesResult>()
        val inapp = billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
        if (inapp.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            map[BillingClient.ProductType.INAPP] = inapp
        }

        val featureResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val isSubscriptionSupported = when (featureResult.responseCode) {
            // connectBilling returns true when it starts a reconnect, which still lets the
            // subscription query run; it returns false when the client is ready.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // 重新连接 BillingService
                connectBilling()
            }
            BillingClient.BillingResponseCode.OK -> {
                // 服务应该已经返回结果
                true
            }
            else -> {
                runCatching {
                    getLoggerByName("Membership")
                        .debug("isSubscriptionSupported( } detail: ${featureResult.debugMessage}", null)
                }
                false
            }
        }

        // 检查订阅支持情况。若收到错误，则必须检查上面的 SERVICE_DISCONNECTED
        if (isSubscriptionSupported) {
            // Runs only when subscriptions are supported or a reconnect was just started.
            val subs = billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS)
            if (subs.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                map[BillingClient.ProductType.SUBS] = subs
            }
        }

        runCatching { getLoggerByName("Membership").debug("query purchase history $map", null) }
        return map
    }

    /**
     * 查询应用内商品和订阅的现有购买项，并交给 processPurchases 处理
     */
    suspend fun queryPurchases(): Map<String, PurchasesResult>? {
        // Returns null without querying when the client is not connected.
        if (!billingClient.isReady) return null

        val map = queryPurchaseHistory()
        // An empty map means neither query returned OK, which also yields null.
        if (map.isNotEmpty()) {
            val purchases = ArrayList<Purchase>()
            map.values.forEach { purchases.addAll(it.purchasesList) }
            if (purchases.isEmpty()) {
                runCatching { getLoggerByName("Membership").debug("queryPurchases: null purchase list", null) }
            }
            // Purchases from both product types are checked together; an empty list only produces
            // a log line.
            processPurchases(purchases)

            return map
        }

        return null
    }

    /** 在用户完成交易流程后调用，无论最初是如何发起的 */
    private fun processPurchases(purchasesList: List<Purchase>?) {
        runCatching {
            getLoggerByName("Membership").debug("acknowledgePurchase: ${purchasesList?.size} purchase(s)", null)
        }

        // A null or empty list is only logged.
        if (!purchasesList.isNullOrEmpty()) {
            val validPurchases = ArrayList<Purchase>()
            for (purchase in purchasesList) {
                // Only completed purchases are checked; pending and other states are skipped
                // without a log.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val signedData = purchase.originalJson
                    val signature = purchase.signature
                    val base64PublicKey = PurchaseKit.BASE_64_ENCODED_PUBLIC_KEY
                    // A purchase missing its JSON, its signature or the key is skipped, not
                    // treated as an error.
                    if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                        TextUtils.isEmpty(signature)) {
                        Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
                        continue
                    }
                    // 用 Base64 编码的 X.509 公钥校验购买数据的 SHA1withRSA 签名
                    val publicKey: PublicKey = try {
                        // The key is decoded again for each purchase. An invalid key spec throws
                        // IOException out of processPurchases, which ends the whole batch so no
                        // purchase in it is acknowledged.
                        val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
                        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
                    } catch (e: NoSuchAlgorithmException) {
                        throw RuntimeException(e)
                    } catch (e: InvalidKeySpecException) {
                        val msg = "Invalid key specification: $e"
                        Log.w("IABUtil/Security", msg)
                        throw IOException(msg)
                    }
                    // A malformed Base64 signature skips only this purchase.
                    val signatureBytes = try {
                        Base64.decode(signature, Base64.DEFAULT)
                    } catch (e: IllegalArgumentException) {
                        Log.w("IABUtil/Security", "Base64 decoding failed.")
                        continue
                    }
                    try {
                        val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
                        signatureAlgorithm.initVerify(publicKey)
                        // Verifies against the UTF-8 bytes of the purchase's original JSON, the
                        // text the signature covers.
                        signatureAlgorithm.update(signedData.toByteArray(Charsets.UTF_8))
                        if (!signatureAlgorithm.verify(signatureBytes)) {
                            Log.w("IABUtil/Security", "Signature verification failed...")
                            continue
                        }
                    } catch (e: NoSuchAlgorithmException) {
                        throw RuntimeException(e)
                    } catch (e: InvalidKeyException) {
                        Log.w("IABUtil/Security", "Invalid key specification.")
                        continue
                    } catch (e: SignatureException) {
                        Log.w("IABUtil/Security", "Signature exception.")
                        continue
                    }
                    // Already acknowledged purchases are left out so their tokens are not sent
                    // again.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                        validPurchases.add(purchase)
                    }
                }
            }
            // Tokens are gathered first, then one coroutine acknowledges them in order; the
            // acknowledgement results are not checked.
            validPurchases.map { it.purchaseToken }
                .also { tokens ->
                    if (tokens.isNotEmpty()) {
                        scope.launch {
                            tokens.forEach { token ->
                                val params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(token)
                                    .build()
                                billingClient.acknowledgePurchase(params)
                            }
                        }
                    }
                }
        } else {
            runCatching { getLoggerByName("Membership").debug("onPurchasesUpdated: null purchase list", null) }
        }
    }

    /** Google Play 或默认的完成购买流程回调，直接处理更新事件 */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchasesList: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        runCatching { getLoggerByName("Membership").debug("onPurchasesUpdated: $responseCode $debugMessage", null) }
        // Only OK results are verified and acknowledged; cancellations and errors are still sent
        // on the channel below.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchases(purchasesList)
        }
        // Every callback, whatever its response code, produces exactly one queued update.
        purchaseUpdates.trySend(PurchaseUpdate(billingResult, purchasesList))
    }

    /**
     * 当应用程序不再存在时释放 BillingClient
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling first stops pending reconnect retries and acknowledgements before the
        // connection closes.
        scope.cancel()
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }
}

/** What onPurchasesUpdated reported: the billing result and the purchases, if any. */
class PurchaseUpdate(val billingResult: BillingResult, val purchases: MutableList<Purchase>?)

/** The app's Play licence key (Base64 X.509), which the application sets at start-up. */
object PurchaseKit {
    @JvmField
    var BASE_64_ENCODED_PUBLIC_KEY: String = ""
}
