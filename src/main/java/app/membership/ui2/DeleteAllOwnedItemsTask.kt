package app.membership.ui2

import app.membership.ProductListener
import kotlinx.coroutines.withContext

/**
 * The delete-all button of ItemListFragment: asks the product use case to delete every owned item
 * on the view model's IO dispatcher, then clears loading and shows the outcome as a toast text.
 */
class DeleteAllOwnedItemsTask(private val viewModel: MembershipViewModel) {
    suspend fun execute(): Any {
        val listener = viewModel.billing as ProductListener
        val result = withContext(viewModel.dispatcher) { listener.deleteOwnedItems() }
        viewModel.loading.value = false
        viewModel.toastMessage.setValue("delete all owned items: $result")
        viewModel.refresh()
        return Unit
    }
}
