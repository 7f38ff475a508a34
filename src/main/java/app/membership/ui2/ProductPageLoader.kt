/*
 * Fetches the product page from the view model's repository and returns the result unchanged.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Result

class ProductPageLoader {
    private val viewModel: MembershipViewModel

    constructor(viewModel: MembershipViewModel) : super() {
        this.viewModel = viewModel
    }

    suspend fun execute(): Result<ProductPageResponse> {
        return viewModel.repository.fetchProductPage()
    }
}
