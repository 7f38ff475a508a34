/*
 * Holds one snapshot of a code-based poll that is still active: the URI to open, the user code,
 * and the remaining and total seconds of its lifetime. It is a PollState whose equals, hashCode
 * and toString cover all four fields, so two snapshots compare unequal as soon as the remaining
 * seconds change.
 */
package app.auth;

import app.strings.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ActiveCodeState implements PollState {
    public final String verificationUriComplete;
    public final String userCode;
    public final int remainingSeconds;
    public final int totalSeconds;

    /**
     * The parameter order differs from the field order: userCode is the last argument here, after
     * the two counts.
     */
    public ActiveCodeState(String verificationUriComplete, int remainingSeconds, int totalSeconds, String userCode) {
        this.verificationUriComplete = verificationUriComplete;
        this.userCode = userCode;
        this.remainingSeconds = remainingSeconds;
        this.totalSeconds = totalSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveCodeState)) {
            return false;
        }
        ActiveCodeState activeCodeState = (ActiveCodeState)obj;
        // String fields go through Intrinsics.areEqual, so two nulls count as equal here and no
        // null check is needed.
        if (!Intrinsics.areEqual(this.verificationUriComplete, activeCodeState.verificationUriComplete)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userCode, activeCodeState.userCode)) {
            return false;
        }
        if (this.remainingSeconds != activeCodeState.remainingSeconds) {
            return false;
        }
        return this.totalSeconds == activeCodeState.totalSeconds;
    }

    @Override
    public final int hashCode() {
        // verificationUriComplete.hashCode() is called directly, so a null URI throws
        // NullPointerException here even though equals accepts it; the remaining parts are folded
        // in with factor 31 in the order URI, userCode, remainingSeconds, totalSeconds.
        return Integer.hashCode(this.totalSeconds) + ((Integer.hashCode(this.remainingSeconds) + StringUtils.combineHash(this.verificationUriComplete.hashCode() * 31, 31, this.userCode)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Active(verificationUriComplete=");
        sb.append(this.verificationUriComplete);
        sb.append(", userCode=");
        sb.append(this.userCode);
        sb.append(", remainingSeconds=");
        sb.append(this.remainingSeconds);
        sb.append(", totalSeconds=");
        return StringUtils.finishInt(sb, this.totalSeconds, ")");
    }
}
