/*
 * Holds a user's numeric owner id and email as a UserInfo variant, with value equality over both
 * fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

public final class PidUserInfo extends UserInfo {
    /**
     * No getter exposes email; only equals, hashCode and toString read it.
     */
    private final long ownerId;
    private final String email;

    public final long getOwnerId() {
        return this.ownerId;
    }

    public PidUserInfo(long ownerId, String email) {
        super(null);
        // email is required and construction throws when it is null; ownerId is a primitive.
        Intrinsics.checkNotNullParameter(email, "email");
        this.ownerId = ownerId;
        this.email = email;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof PidUserInfo) {
                PidUserInfo info = (PidUserInfo)other;
                if (this.ownerId == info.ownerId && Intrinsics.areEqual(this.email, info.email)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        long ownerId = this.ownerId;
        // Folds the 64-bit id into an int by XOR of its high and low halves; example: 0x100000001
        // gives 1 ^ 1 = 0.
        int ownerIdHash = (int)(ownerId ^ ownerId >>> 32);
        String email = this.email;
        return ownerIdHash * 31 + (email != null ? email.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PidUserInfo(ownerId=" + this.ownerId + ", email=" + this.email + ")";
    }
}
