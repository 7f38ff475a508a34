package app.coroutines2

import app.auth.PidAuthManager
import kr.co.sysavan.cocos2dx.common.MembershipProxy
import kr.co.sysavan.ssgamelib.SharedGLQueue

/**
 * Body of MembershipProxy.signOut: logs out of PID, online as well, then reports SIGN_OUT to
 * native code on the GL thread, with an empty token.
 */
suspend fun SignOutCoroutine() {
    PidAuthManager.logout(true)
    SharedGLQueue.enqueue {
        MembershipProxy.dispatchMembershipResult(MembershipProxy.RequestType.SIGN_OUT.ordinal, "", true)
    }
}
