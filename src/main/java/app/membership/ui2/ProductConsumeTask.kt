/*
 * Runs ProductFetchTask for one product id on the view model's IO dispatcher, then clears the
 * loading flag and posts a success or failure text to message.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Result
import kotlinx.coroutines.withContext

class ProductConsumeTask {
    private val viewModel: MembershipViewModel
    private val productId: String

    constructor(viewModel: MembershipViewModel, productId: String) {
        this.viewModel = viewModel
        this.productId = productId
    }

    suspend fun execute() {
        val result =
            withContext(viewModel.ioDispatcher) { ProductFetchTask(viewModel, productId).execute() }
        // Cleared after withContext returns, for both outcomes; the message then appends
        // result.data or result.error to its text.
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
