package kr.co.sysavan.pinkfongid.membership.data.source.remote

import kr.co.sysavan.pinkfongid.membership.data.Result

/**
 * Runs block and returns a Result instead of throwing any Exception.
 */
suspend fun <T> loadRemote(
    block: suspend () -> T
): Result<T> {
    return try {
        Result.createSuccess(block())
    } catch (ex: Exception) {
        ex.printStackTrace()
        Result.fromException(ex)
    }
}
