/*
 * Fetches the product page through the view model's repository2 and casts the result to
 * Result<ProductPage>.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result

internal suspend fun collectProducts(
    viewModel: MembershipViewModel,
): Result<ProductPage> {
    return viewModel.repository2.collectProducts() as Result<ProductPage>
}
