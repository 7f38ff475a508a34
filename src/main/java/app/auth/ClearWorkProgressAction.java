/*
 * Runs one of two small actions chosen by variant. Variant 0 only null-checks a Logger receiver
 * and returns. Any other variant treats the argument as a connection and deletes every
 * WorkProgress row.
 */
package app.auth;

import app.market.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Shared body of two lambdas; the variant picks which one runs.
public final class ClearWorkProgressAction implements Function1 {
    public final int variant;

    public ClearWorkProgressAction(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        switch (variant) {
            case 0:
                Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                return Unit.INSTANCE;
            default:
                N1.a_2 _connection = (N1.a_2) obj;
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                N1.c_2 _stmt = _connection.b0("DELETE FROM WorkProgress");
                try {
                    _stmt.U();
                    return Unit.INSTANCE;
                } finally {
                    _stmt.close();
                }
        }
    }
}
