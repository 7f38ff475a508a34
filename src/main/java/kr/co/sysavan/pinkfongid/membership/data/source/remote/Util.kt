package kr.co.sysavan.pinkfongid.membership.data.source.remote

import kr.co.sysavan.pinkfongid.membership.data.Result
import java.util.concurrent.CancellationException

/**
 * Runs block and returns a Result instead of throwing any Exception other than cancellation.
 */
suspend fun <T> loadRemote(
    block: suspend () -> T
): Result<T> {
    return try {
        Result.createSuccess(block())
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        ex.printStackTrace()
        Result.fromException(ex)
    }
}
