/*
 * Loads the product page through collectProducts on the view model's dispatcher, with the loading
 * flag raised around the call, and writes the outcome into the view model's observable state. A
 * success publishes the interactive page's products, notices and popups, marks the model
 * initialized and may add a family-group message. An error clears products, notices and popups and
 * exposes the error.
 */
package app.membership.ui2

import app.membership.ui.InteractiveProductState
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.hasGroupProducts
import kotlinx.coroutines.withContext

internal suspend fun loadProductPage(viewModel: MembershipViewModel) {
    viewModel.loading.value = true
    val result = withContext(viewModel.dispatcher) { collectProducts(viewModel) }
    viewModel.loading.value = false

    val notices = viewModel.notices
    val introducePopups = viewModel.introducePopups
    val loginPopups = viewModel.loginPopups

    when (result) {
        is Result.Success -> {
            // Only interactive pages are accepted, and any other page type throws
            // IllegalArgumentException here.
            require(result.data is ProductPage.Interactive)
            val page = result.data as ProductPage.Interactive

            viewModel.updateProductPage(page.products)
            viewModel.updateProducts(page.products)
            notices.value = page.notices ?: emptyList()
            introducePopups.value = page.introducePopups
            loginPopups.value = page.loginPopups

            if (viewModel.initialized.value == false) {
                viewModel.initialized.value = true
            }

            // The check reads the list back after updateProducts and unwraps each
            // InteractiveProductState. A null list reaches hasGroupProducts as null.
            val innerProducts = viewModel.products.value?.map { (it as InteractiveProductState).product }
            if (innerProducts.hasGroupProducts()) {
                viewModel.messageResId.value = R.string.membership_group_family_message
            }
        }

        is Result.Error -> {
            viewModel.updateProducts(null)
            notices.value = emptyList()
            introducePopups.value = null
            loginPopups.value = null
            viewModel.errorState.value = result.error
        }
    }
}
