/*
 * Logs the response code and debug message of each purchase acknowledgement that
 * BillingClientLifecycle sends; it holds no state and serves all calls.
 */
package kr.co.sysavan.pinkfongid.membership_google

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import kr.co.sysavan.pinkfongid.membership.util.Logger

internal object PurchaseAckListener : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        Logger.log("ack result : ${result.responseCode} / ${result.debugMessage}")
    }
}
