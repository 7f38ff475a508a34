/*
 * Wraps the given activity and request code in a LoginRequest and hands it to the repository's
 * login, returning nothing to the caller.
 */
package app.membership.ui2

import androidx.fragment.app.FragmentActivity
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

class LoginTask(
    private val viewModel: MembershipViewModel,
    private val activity: FragmentActivity,
    private val requestCode: Int
) : MembershipJob() {

    override suspend fun execute() {
        val request = LoginRequest(
            activity,
            requestCode
        )
        viewModel.repository.login(request)
    }
}
