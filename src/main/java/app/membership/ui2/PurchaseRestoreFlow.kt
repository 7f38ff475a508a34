/*
 * Loads the product page through ProductPageLoader on the IO dispatcher, then clears the loading
 * flag and posts to message either a success text with the page data or a failure text with the
 * error.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Result
import kotlinx.coroutines.withContext

class PurchaseRestoreFlow {
    private val viewModel: MembershipViewModel

    constructor(viewModel: MembershipViewModel) {
        this.viewModel = viewModel
    }

    suspend fun execute() {
        val result = withContext(viewModel.ioDispatcher) { ProductPageLoader(viewModel).execute() }
        viewModel.loading.value = false
        viewModel.message.setValue(
            when (result) {
                is Result.Success -> "성공했어용\n " + result.data
                is Result.Error -> "삭제실패했어용 " + result.error
                else -> throw NoWhenBranchMatchedException()
            }
        )
    }
}
