/*
 * Runs collectPurchases on the view model's dispatcher with the loading flag raised around it,
 * then hands a success to handlePurchaseSuccess or shows the group-purchaser failure message on
 * error.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Result
import kotlinx.coroutines.withContext

internal suspend fun handlePurchaseResult(viewModel: MembershipViewModel) {
    viewModel.loading.value = true
    val result = withContext(viewModel.dispatcher) { collectPurchases(viewModel) }
    viewModel.loading.value = false

    if (result is Result.Success) {
        handlePurchaseSuccess(viewModel, result)
    } else if (result is Result.Error) {
        viewModel.messageResId.value = R.string.membership_group_purchaser_failed
    }
}
