package kr.co.sysavan.pinkfongid.membership.data.source.remote.user

import app.auth.PidAuthManager
import app.codec.isPidLoggedIn
import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

class UserRemoteImpl(private val torvenoID: PidAuthManager): UserRemote {

    override fun getUserInfo(): PidUserInfo {
        return PidUserInfo(
            pidTimestamp = torvenoID.cachedTimestamp,
            pidMainDevice = torvenoID.cachedValue
        )
    }

    override fun isLoggedIn(): Boolean {
        return torvenoID.isPidLoggedIn()
    }

    override fun login(request: LoginRequest) {
        torvenoID.startActivityCoroutine(
            act = request.activity,
            pidSignInRequestCode = request.requestCode
        )
    }

    override suspend fun logout(): Boolean {
        torvenoID.logout(fullLogout = true)
        return true
    }

    override suspend fun refreshToken(): Result<String> {
        if (!torvenoID.isPidLoggedIn()) {
            return Result.createSuccess(data = null)
        }
        val tokenResult = torvenoID.getFreshAccessToken(login = false)
        return if (tokenResult.success) {
            Result.createSuccess(data = tokenResult.token)
        } else {
            Result.createError(error = State.PidAccessTokenFreshFail)
        }
    }

}
