/*
 * Declares the user account operations as Kotlin suspend functions. In Kotlin's compiled form,
 * each takes a Request subtype and a Continuation and returns Object: either the result or the
 * coroutine suspension marker. isLoggedIn is the one plain call.
 */
package kr.co.sysavan.pinkfongid.membership.user;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.UserInfo;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;

public interface UserRepository {

    <T extends Request> Object login(T request, Continuation<? super Boolean> continuation);

    boolean isLoggedIn();

    <T extends Request> Object logout(T request, Continuation<? super Boolean> continuation);

    <T extends Request> Object requestToken(T request,Continuation<? super Result<String>> continuation);

    <T extends Request> Object fetchUserInfo(T request,Continuation<? super UserInfo> continuation);
}
