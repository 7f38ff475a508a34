/*
 * Passes the purchase request to the repository and returns its result as Result<ProductPage>; the
 * generic cast is unchecked at runtime.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest

class PurchaseTask(
    private val viewModel: MembershipViewModel,
    private val request: PurchaseRequest
) {

    suspend fun execute(): Result<ProductPage> {
        return viewModel.repository.purchase(request) as Result<ProductPage>
    }
}
