/*
 * Holds restore requests whose callback receives IAPReceipts. The Google variant is built through
 * a Builder that holds a callback and a full-restore flag; build() copies both into an immutable
 * object. The Amazon variant's constructor reads a callback and a reset flag straight from its
 * Builder's fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Result;

public abstract class RestoreParams extends Params {
    private RestoreParams() {
    }

    public RestoreParams(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Google extends RestoreParams {
        private final Function1<Result<? extends IAPReceipts>, Unit> callback;
        /**
         * Copied from the builder's flag, which defaults to false.
         */
        private final boolean isFullRestore;

        public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
            return this.callback;
        }

        public final boolean isFullRestore() {
            return this.isFullRestore;
        }

        /**
         * Copies both builder values without checks; the callback is null if setCallback was never
         * called.
         */
        private Google(RestoreParams.Google.Builder builder) {
            super((DefaultConstructorMarker)null);
            this.callback = builder.getCallback();
            this.isFullRestore = builder.isFullRestore();
        }

        public Google(RestoreParams.Google.Builder builder, DefaultConstructorMarker $constructor_marker) {
            this(builder);
        }

        public static final class Builder extends Params.Builder<RestoreParams.Google.Builder> {
            private Function1<? super Result<? extends IAPReceipts>, Unit> callback;
            private boolean isFullRestore;

            public final Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                return (Function1)this.callback;
            }

            /**
             * Rejects a null callback and returns this for chaining.
             */
            public final RestoreParams.Google.Builder setCallback(Function1<? super Result<? extends IAPReceipts>, Unit> callback) {
                Intrinsics.checkNotNullParameter(callback, "callback");
                this.callback = callback;
                return this;
            }

            public final boolean isFullRestore() {
                return this.isFullRestore;
            }

            /**
             * Never throws for missing values, unlike the purchase builders.
             */
            public RestoreParams.Google build() {
                return new RestoreParams.Google(this, (DefaultConstructorMarker)null);
            }
        }
    }

    /**
     * Amazon restore request. reset() asks the store for the whole purchase history, as the Amazon
     * store's reset flag does.
     */
    public static final class Amazon extends RestoreParams {
        private final Function1<Result<? extends IAPReceipts>, Unit> callback;
        private final boolean reset;

        /**
         * Public and takes the builder directly. It can read the builder's private fields because
         * both classes are nested in RestoreParams. Neither value is checked.
         */
        public Amazon(RestoreParams.Amazon.Builder builder) {
            super((DefaultConstructorMarker)null);
            this.callback = builder.callback;
            this.reset = builder.reset;
        }

        public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
            return this.callback;
        }

        public final boolean isReset() {
            return this.reset;
        }

        public static final class Builder extends Params.Builder<RestoreParams.Amazon.Builder> {
            private Function1<Result<? extends IAPReceipts>, Unit> callback;
            private boolean reset;

            /**
             * Returns void, so unlike setCallback on the Google builder it cannot be chained. It
             * also accepts null.
             */
            public final void callback(Function1<Result<? extends IAPReceipts>, Unit> callback) {
                this.callback = callback;
            }

            /**
             * One-way switch: the flag starts false, and once this is called it stays true for
             * every Amazon object made from this builder.
             */
            public final void reset() {
                this.reset = true;
            }
        }
    }
}
