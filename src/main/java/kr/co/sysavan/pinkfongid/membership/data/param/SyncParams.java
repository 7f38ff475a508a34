/*
 * A sync request whose only content is a callback receiving a list of strings. It is made by
 * calling setCallback on a Builder and then build(), which copies the callback into an immutable
 * SyncParams.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Result;

public final class SyncParams extends Params {
    private final Function1<Result<? extends List<String>>, Unit> callback;

    public final Function1<Result<? extends List<String>>, Unit> getCallback() {
        return this.callback;
    }

    /**
     * Copies the callback without a check, so it is null when setCallback was never called. Unlike
     * the other parameter classes, it extends Params directly without a marker call.
     */
    private SyncParams(SyncParams.Builder builder) {
        this.callback = builder.getCallback();
    }

    public SyncParams(SyncParams.Builder builder, DefaultConstructorMarker $constructor_marker) {
        this(builder);
    }

    public static final class Builder extends Params.Builder<SyncParams.Builder> {
        private Function1<? super Result<? extends List<String>>, Unit> callback;

        public final Function1<Result<? extends List<String>>, Unit> getCallback() {
            return (Function1)this.callback;
        }

        /**
         * Rejects a null callback through Intrinsics and returns this for chaining.
         */
        public final SyncParams.Builder setCallback(Function1<? super Result<? extends List<String>>, Unit> callback) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            this.callback = callback;
            return this;
        }

        /**
         * Has no required fields, so this never fails on missing values.
         */
        public SyncParams build() {
            return new SyncParams(this, (DefaultConstructorMarker)null);
        }
    }
}
