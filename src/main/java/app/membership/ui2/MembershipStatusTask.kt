/*
 * Fetches membership status from the view model's repository and returns that result unchanged.
 */
package app.membership.ui2

class MembershipStatusTask(
    private val viewModel: MembershipViewModel
) {

    suspend fun execute(): Result<MembershipStatus> {
        return viewModel.repository.fetchMembershipStatus()
    }
}
