/*
 * Purchase availability carrying a status string; two instances are equal, and hash alike, exactly
 * when their status strings are equal.
 */
package app.membership.ui;

import app.membership.state.PurchaseAvailability;
import app.strings.StringUtils;

public final class WarningState extends PurchaseAvailability {
    public final String status;

    public WarningState(String status) {
        super();
        // A null status fails here with Kotlin's null-parameter exception, so hashCode can call
        // status.hashCode without a check, and toString reads Warning(status=...).
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WarningState)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.status, ((WarningState) obj).status);
    }

    @Override
    public final int hashCode() {
        return this.status.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.concat(new StringBuilder("Warning(status="), this.status, ")");
    }
}
