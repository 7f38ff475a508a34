/*
 * Declares the account operations: reading user info and sign-in state, signing in synchronously,
 * and suspending sign-out and token refresh, which return their results.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.user

import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

/** The PID account as the membership sees it. */
interface UserRemote {
    fun getUserInfo(): PidUserInfo

    fun isLoggedIn(): Boolean

    fun login(request: LoginRequest)

    suspend fun logout(): Boolean

    suspend fun refreshToken(): Result<String>
}
