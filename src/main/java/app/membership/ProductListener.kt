package app.membership

import kr.co.sysavan.pinkfongid.membership.data.Result

/** A product use case that can delete all of the user's owned items (the debug screen does). */
interface ProductListener {
    suspend fun deleteOwnedItems(): Result<*>
}
