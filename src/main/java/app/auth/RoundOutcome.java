/*
 * Holds the result of one polling round: its status, the access token when approved, and the error
 * for denied or failed rounds. PollResultMapper and ExpiredPollCoroutine create these. equals,
 * hashCode and toString cover all three fields, and a null token or error is allowed.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

public final class RoundOutcome {
    public final RoundStatus status;
    public final String accessToken;
    public final AuthException error;

    public RoundOutcome(RoundStatus roundStatus, String str, AuthException authException) {
        this.status = roundStatus;
        this.accessToken = str;
        this.error = authException;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundOutcome)) {
            return false;
        }
        RoundOutcome roundOutcome = (RoundOutcome)obj;
        if (this.status != roundOutcome.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accessToken, roundOutcome.accessToken)) {
            return false;
        }
        return Intrinsics.areEqual(this.error, roundOutcome.error);
    }

    public final int hashCode() {
        // The hash folds status, then token, then error with factor 31, and nulls count as 0. A
        // null status throws NullPointerException here even though equals tolerates it.
        int hash = (this.status.hashCode() + 0) * 31;
        String str = this.accessToken;
        int hash2 = (hash + (str == null ? 0 : str.hashCode())) * 31;
        AuthException authException = this.error;
        return hash2 + (authException != null ? authException.hashCode() : 0);
    }

    public final String toString() {
        return "RoundOutcome(status=" + this.status + ", accessToken=" + this.accessToken + ", error=" + this.error + ")";
    }
}
