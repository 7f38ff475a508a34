package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Result
import kotlinx.coroutines.withContext

internal suspend fun retryWithBackoff(viewModel: MembershipViewModel, retryCount: Int) {
    viewModel.loading.value = true
    // The products are collected again: the user is re-synced and the page fetched anew.
    val result = withContext(viewModel.dispatcher) { viewModel.repository2.collectProducts() }
    viewModel.loading.value = false

    // Success goes through the same handler as a loaded page.
    if (result is Result.Success<*>) {
        MembershipViewModel.onPageLoaded(viewModel, result)
    } else if (result is Result.Error<*>) {
        // Give up after five attempts, otherwise request another try
        if (retryCount >= 5) {
            viewModel.retryFailure.value = null
        } else {
            // Pairs the error with the next attempt number, e.g. retryCount 2 posts (error, 3).
            viewModel.retryPending.value = result.error to retryCount + 1
        }
    }
}
