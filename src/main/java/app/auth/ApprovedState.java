/*
 * Wraps the access token produced once a poll is approved, as a PollState whose equality and hash
 * depend only on that token.
 */
package app.auth;

import app.strings.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ApprovedState implements PollState {
    public final String accessToken;

    public ApprovedState(String str) {
        this.accessToken = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApprovedState)) {
            return false;
        }
        return Intrinsics.areEqual(this.accessToken, ((ApprovedState)obj).accessToken);
    }

    public final int hashCode() {
        String str = this.accessToken;
        // A null token hashes to 0, which stays consistent with equals, where two null tokens are
        // equal.
        return str == null ? 0 : str.hashCode();
    }

    public final String toString() {
        return StringUtils.finishString(new StringBuilder("Approved(accessToken="), this.accessToken, ")");
    }
}
