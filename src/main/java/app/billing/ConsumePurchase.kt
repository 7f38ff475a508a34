/*
 * Forwards a Google consume request's sku to the billing client's consume call.
 */
package app.billing

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams

internal suspend fun BillingRepository.consumePurchase(params: ConsumeParams.Google) =
    client.consumePurchase(params.sku)
