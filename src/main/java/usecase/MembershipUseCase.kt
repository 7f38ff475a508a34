package usecase

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams

/**
 * The membership of one market: purchases with receipt registration, receipt sync, and the cached
 * owned items. It stands for the left-out repository/OwnedItemRepository.java, a Java
 * interface whose suspend members take a Continuation, which a Kotlin class can't implement; its
 * members here go by the names GoogleMembershipUseCase gives them.
 */
interface MembershipUseCase {
    fun clearCache()

    fun getOwnedItems(): List<OwnedItem>

    suspend fun sendPurchaseReceipt(purchaseParams: PurchaseParams): Result<*>

    suspend fun syncReceipts(): Result<*>

    /** The fifth member of the left-out OwnedItemRepository (isSynced there): the user's logout. */
    suspend fun getUser(): Any
}
