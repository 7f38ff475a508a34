package app.membership.ui2

import androidx.fragment.app.B_2
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

class LoginTask(
    private val viewModel: MembershipViewModel,
    private val activity: B_2,
    private val requestCode: Int
) {

    /**
     * The activity and request code go into the request unchanged; this task returns nothing.
     */
    suspend fun execute() {
        val request = LoginRequest(
            activity,
            requestCode
        )
        viewModel.repository.login(request)
    }
}
