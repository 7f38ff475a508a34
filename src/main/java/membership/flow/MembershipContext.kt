package membership.flow

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import usecase.MembershipUseCase

/**
 * The scope the membership flows run in: the market's use case, the product use case, and the
 * dispatcher their work runs on.
 */
class MembershipContext(
    val membershipUseCase: MembershipUseCase,
    val productUseCase: Any,
) : CoroutineScope by MainScope() {
    val useCase: MembershipUseCase get() = membershipUseCase

    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
