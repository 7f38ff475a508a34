/*
 * Implements UserRepository by forwarding each call to the UserRemote given at construction. The
 * caller's Continuation is passed straight through, so the remote's suspension marker or result is
 * returned unchanged.
 */
package kr.co.sysavan.pinkfongid.membership.user;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.UserInfo;
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemote;

public final class UserRepositoryImpl implements UserRepository {
    /**
     * Set once; every method delegates to it.
     */
    private final UserRemote remote;

    public UserRepositoryImpl(UserRemote remote) {
        super();
        this.remote = remote;
    }

    @Override
    public <T extends Request> Object fetchUserInfo(T request, Continuation<? super UserInfo> $completion) {
        return this.remote.fetchUserInfo(request, $completion);
    }

    @Override
    public <T extends Request> Object login(T credentials, Continuation<? super Boolean> $completion) {
        // Only LoginRequest credentials reach the remote; any other Request type, or null, fails
        // with IllegalArgumentException "Failed requirement." before the remote is called.
        if (!(credentials instanceof LoginRequest)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            return this.remote.login(credentials, $completion);
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Answers from the remote's signed-in state, without suspending.
        return this.remote.isSignedIn();
    }

    @Override
    public <T extends Request> Object logout(T credentials, Continuation<? super Boolean> $completion) {
        return this.remote.logout(credentials, $completion);
    }

    @Override
    public <T extends Request> Object requestToken(T credentials, Continuation<? super Result<String>> $completion) {
        return this.remote.requestToken(null, $completion);
    }
}
