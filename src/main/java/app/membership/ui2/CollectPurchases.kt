/*
 * Returns whatever observePurchases on the view model's billing repository yields.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Result

internal suspend fun collectPurchases(
    viewModel: MembershipViewModel,
): Result<Purchase?> {
    return viewModel.billingRepository.observePurchases()
}
