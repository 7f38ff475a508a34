/*
 * Lists the outcome states of membership and store operations, each tied to a fixed integer code.
 * isHttpError groups the four states that come from HTTP failures. Companion.fromHttpStatus maps
 * an HTTP error status onto one of those same four states, so isHttpError is true for every state
 * it returns.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum State {

    Ok(10000),
    HttpBadRequest(40001),
    HttpRequestUnauthorized(40002),
    HttpRequestTimeout(40005),
    ServerError(40006),
    NotConnectedToInternet(40007),
    PidAccessTokenFreshFail(50002),
    PurchaseUnavailable(60001),
    PurchaseUserCanceled(60002),
    InvalidItem(60003),
    ItemAlreadyPurchased(60004),
    GoogleBillingUnavailable(61001),
    GoogleItemNotOwned(61002),
    // Amazon store states; their codes follow the 61xxx pattern of the Google ones.
    AmazonBillingFailed(62001),
    AmazonBillingLoggedOut(62002),
    UnknownError(99999),
    RetryOver(2002);

    /**
     * Set once per constant by the constructor and never changed afterwards.
     */
    private final int code;

    private State(int code) {
        this.code = code;
    }

    public static final kr.co.sysavan.pinkfongid.membership.data.State.Companion Companion = new kr.co.sysavan.pinkfongid.membership.data.State.Companion((DefaultConstructorMarker) null);

    /**
     * True for exactly HttpBadRequest, HttpRequestUnauthorized, HttpRequestTimeout and
     * ServerError, and false for every other constant, including Ok and the purchase and store
     * states.
     */
    public final boolean isHttpError() {
        return this == kr.co.sysavan.pinkfongid.membership.data.State.HttpBadRequest || this == kr.co.sysavan.pinkfongid.membership.data.State.HttpRequestUnauthorized || this == kr.co.sysavan.pinkfongid.membership.data.State.HttpRequestTimeout || this == kr.co.sysavan.pinkfongid.membership.data.State.ServerError;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Checks 400, 401 and 408 first, so these three get their own states. Any other status
         * from 400 to 599 becomes ServerError, so 404, 500 and 503 all map to ServerError. A
         * status outside that range, such as 200 or 302, is rejected.
         */
        public final kr.co.sysavan.pinkfongid.membership.data.State fromHttpStatus(int status) throws Throwable {
            State state;
            if (status == 400) {
                state = kr.co.sysavan.pinkfongid.membership.data.State.HttpBadRequest;
            } else if (status == 401) {
                state = kr.co.sysavan.pinkfongid.membership.data.State.HttpRequestUnauthorized;
            } else if (status == 408) {
                state = kr.co.sysavan.pinkfongid.membership.data.State.HttpRequestTimeout;
            } else if (400 > status || 599 < status) {
                // The exception carries no message, so callers see only its type.
                Throwable error = new IllegalArgumentException();
                throw error;
            } else {
                state = kr.co.sysavan.pinkfongid.membership.data.State.ServerError;
            }

            return state;
        }
    }
}
