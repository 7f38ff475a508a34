package contract

import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request

/**
 * The product side of the membership: product pages with the pre-live switch, purchases and
 * restores that end in a delivered page, and the user's sign-in. It stands for the left-out
 * repository/ProductPageRepository.java (the same nine members under other names), a Java
 * interface whose suspend members take a Continuation, which a Kotlin class can't implement.
 */
interface BillingRepository {
    /** Drops the cached product page. */
    fun clearProductPage()

    /** Whether pre-live (staging) product pages are requested. */
    fun isPreLiveMode(): Boolean

    fun setPreLiveMode(enabled: Boolean)

    suspend fun login(distributor: LoginRequest)

    fun isLoggedIn(): Boolean

    suspend fun purchase(params: Request): Any?

    suspend fun collectProducts(): Any?

    /** The registration (rg) token of a guest's receipts. */
    fun getRgToken(): String

    suspend fun restorePurchases(): Any?
}
