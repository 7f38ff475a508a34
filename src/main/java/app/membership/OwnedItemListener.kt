package app.membership

import kr.co.sysavan.pinkfongid.membership.data.Result

/** A product use case that can consume a test purchase, given as its JSON (the debug screen does). */
interface OwnedItemListener {
    suspend fun purchaseItem(json: String): Result<*>
}
