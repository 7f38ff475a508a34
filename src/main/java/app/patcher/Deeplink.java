/*
 * Value object holding a target app package id; equality, hash and string form all depend on that
 * id alone.
 */
package app.patcher;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringUtils;

public final class Deeplink {
    public final String targetAppPackageId;

    public Deeplink(String targetAppPackageId) {
        this.targetAppPackageId = targetAppPackageId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Deeplink)) {
            return false;
        }
        // Intrinsics.areEqual also treats two null ids as equal.
        if (!Intrinsics.areEqual(this.targetAppPackageId, ((Deeplink) obj).targetAppPackageId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.targetAppPackageId.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.appendToString(new StringBuilder("Deeplink(targetAppPackageId="), this.targetAppPackageId, ")");
    }
}
