/*
 * Builds the product page view model for the server Membership is set to, passing the same
 * repository and validator to either implementation. The validator's type argument is cast without
 * a check, so the caller must supply one for Product.Ptv on Pinkfongtv and for Product.Interactive
 * on Interactive. modelClass is ignored, and the result is cast to whatever T was requested.
 */
package kr.co.sysavan.pinkfongid.membership.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.co.sysavan.pinkfongid.membership.MembershipConfig
import kr.co.sysavan.pinkfongid.membership.Membership
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.repository.ProductPageRepository
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductViewModel
import kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv.ProductViewModelImpl

@Suppress("UNCHECKED_CAST")
internal class ProductViewModelFactory(
    private val useCase: ProductPageRepository,
    private val caseHandler: Validator<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (Membership.server) {
            MembershipConfig.Server.Pinkfongtv -> {
                ProductViewModelImpl(useCase, caseHandler as Validator<Product.Ptv>)
            }
            MembershipConfig.Server.Interactive -> {
                ProductViewModel(useCase, caseHandler as Validator<Product.Interactive>)
            }
        } as T
    }
}
