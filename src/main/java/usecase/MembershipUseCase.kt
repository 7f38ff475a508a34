package usecase

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams

/**
 * The membership of one market: purchases with receipt registration, receipt sync, and the cached
 * owned items.
 */
interface MembershipUseCase {
    fun clearCache()

    fun getOwnedItems(): List<OwnedItem>

    suspend fun sendPurchaseReceipt(purchaseParams: PurchaseParams): Result<*>

    suspend fun syncReceipts(): Result<*>
}
