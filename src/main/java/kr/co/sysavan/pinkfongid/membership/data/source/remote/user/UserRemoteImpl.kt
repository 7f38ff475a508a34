package kr.co.sysavan.pinkfongid.membership.data.source.remote.user

import app.auth.PidAuthManager
import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

class UserRemoteImpl(private val torvenoID: PidAuthManager): UserRemote {

    override fun getUserInfo(): PidUserInfo {
        return PidUserInfo(
            torvenoID.cachedTimestamp,
            torvenoID.cachedValue
        )
    }

    override fun isLoggedIn(): Boolean {
        return torvenoID.getAuthState().isAuthorized
    }

    override fun login(request: LoginRequest) {
        torvenoID.startActivityCoroutine(
            act = request.activity,
            pidSignInRequestCode = request.requestCode
        )
    }

    override suspend fun logout(): Boolean {
        torvenoID.logout(true)
        return true
    }

    override suspend fun refreshToken(): Result<String> {
        if (!isLoggedIn()) {
            return Result.createSuccess<String>(null)
        }
        val tokenResult = torvenoID.getFreshAccessToken(false)
        return if (tokenResult.success) {
            Result.createSuccess(tokenResult.token)
        } else {
            Result.createError(State.PidAccessTokenFreshFail)
        }
    }

}
