/*
 * Refreshes the interactive product page through membershipStatusTask on the view model's
 * dispatcher, with the loading flag raised around it, then re-selects the product whose in-app id
 * equals productId. On success the page's products go into the view model, and the matching
 * product becomes the new selected state, built with the current login status. On error the
 * product list is cleared.
 */
package app.membership.ui2

import app.membership.ui.InteractiveProductState
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kotlinx.coroutines.withContext

internal suspend fun selectInteractiveProduct(
    viewModel: MembershipViewModel,
    productId: String,
) {
    viewModel.loading.value = true
    val result = withContext(viewModel.dispatcher) { membershipStatusTask(viewModel) }
    viewModel.loading.value = false

    if (result is Result.Success) {
        require(result.data is ProductPage.Interactive)
        val page = result.data as ProductPage.Interactive
        viewModel.updateProductPage(page.products)
        viewModel.updateProducts(page.products)

        // Returns without changing the selection if no product list was published or no product
        // matches productId.
        val states = viewModel.products.value ?: return
        val products = states.map { (it as InteractiveProductState).product }
        // Re-select the product whose in-app id matches the requested one
        val selected =
            products.firstOrNull { (it as Product.Interactive).inApp?.id == productId } as? Product.Interactive
                ?: return
        viewModel.updateProductStates(
            InteractiveProductState(selected, viewModel.billingRepository.isLoggedIn()),
            states,
        )
    } else if (result is Result.Error) {
        viewModel.updateProducts(null)
    }
}
