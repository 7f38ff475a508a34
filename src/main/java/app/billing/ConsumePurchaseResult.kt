/*
 * Runs the consume call on the IO dispatcher, then turns the client's response into a Result for
 * the request's optional callback. A null response becomes PurchaseUnavailable. Otherwise the
 * response code is mapped through toState.
 */
package app.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams

internal suspend fun BillingRepository.consumePurchaseResult(params: ConsumeParams.Google) {
    val response = withContext(Dispatchers.IO) {
        this@consumePurchaseResult.consumePurchase(params)
    }

    val result = if (response == null) {
        Result.error<ConsumeResult>(State.PurchaseUnavailable)
    } else {
        val billingResult = response.billingResult
        val code: Int = billingResult.responseCode

        when (val state = toState(code)) {
            // Only these two states count as success, so an item that is not owned still yields a
            // result with the purchase token, code and debug message.
            State.Ok, State.GoogleItemNotOwned -> {
                Result.success<ConsumeResult>(
                    ConsumeResult.Google(response.purchaseToken, billingResult.responseCode, billingResult.debugMessage)
                )
            }
            else -> Result.error<ConsumeResult>(state)
        }
    }
    // With no callback supplied, the result is dropped.
    params.callback?.invoke(result)
}
