/*
 * Immutable snapshot of the signed-in user: authorization flag, user id and email, as built and
 * published by the sync coroutine. equals and hashCode use all three fields, so a snapshot with
 * unchanged data compares equal to the previous one.
 */
package app.auth;

import app.strings.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class UserState {
    public final boolean isAuthorized;
    public final long userId;
    public final String userEmail;

    public UserState(long userId, String userEmail, boolean isAuthorized) {
        // userEmail must not be null; an empty string is allowed, and the sync passes one when no
        // email is stored.
        Intrinsics.checkNotNullParameter(userEmail, "userEmail");
        this.isAuthorized = isAuthorized;
        this.userId = userId;
        this.userEmail = userEmail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserState)) {
            return false;
        }
        UserState userSessionState = (UserState) obj;
        if (this.isAuthorized != userSessionState.isAuthorized) {
            return false;
        }
        if (this.userId != userSessionState.userId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userEmail, userSessionState.userEmail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: isAuthorized true (1231) and userId 5 give (1231*31 + 5)*31 = 38166*31 =
        // 1183146, and the email hash is added to that.
        int partial = (Boolean.hashCode(this.isAuthorized) * 31 + Long.hashCode(this.userId)) * 31;
        return this.userEmail.hashCode() + partial;
    }

    @Override
    public final String toString() {
        boolean authorized = this.isAuthorized;
        long id = this.userId;
        String email = this.userEmail;
        StringBuilder sb = new StringBuilder("UserState(isAuthorized=");
        sb.append(authorized);
        // The label spells userID although the field is userId, so text matching must use the
        // printed form.
        sb.append(", userID=");
        sb.append(id);
        sb.append(", userEmail=");
        return StringUtils.appendStringAndClose(sb, email, ")");
    }
}
