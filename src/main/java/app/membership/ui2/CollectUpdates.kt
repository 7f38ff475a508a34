/*
 * Returns the same observePurchases result from the view model's billing repository as
 * collectPurchases.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Result

internal suspend fun collectUpdates(
    viewModel: MembershipViewModel,
): Result<Purchase?> {
    return viewModel.billingRepository.observePurchases()
}
