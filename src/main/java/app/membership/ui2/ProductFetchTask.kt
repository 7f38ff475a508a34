/*
 * Asks the repository, cast to ProductListener, to purchase one product id and returns that
 * result; the cast throws if the repository does not implement ProductListener.
 */
package app.membership.ui2

import app.membership.store.ProductListener
import kr.co.sysavan.pinkfongid.membership.data.Result

class ProductFetchTask {
    private val viewModel: MembershipViewModel
    private val productId: String

    constructor(viewModel: MembershipViewModel, productId: String) {
        this.viewModel = viewModel
        this.productId = productId
    }

    suspend fun execute(): Result<Unit> {
        return (viewModel.repository as ProductListener).purchaseItem(productId)
    }
}
