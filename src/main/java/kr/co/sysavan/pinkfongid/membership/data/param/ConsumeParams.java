/*
 * Holds the parameters for consuming a Google purchase. A Builder is created with the sku and can
 * be given a callback; build() then copies both values into an immutable ConsumeParams.Google. The
 * callback receives a Result wrapping a ConsumeResult.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult;
import kr.co.sysavan.pinkfongid.membership.data.Result;

public abstract class ConsumeParams extends Params {
    private ConsumeParams() {
    }

    public ConsumeParams(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Both fields are copied from the builder when the object is built. build() does not check the
     * callback, so it is null if setCallback was never called.
     */
    public static final class Google extends ConsumeParams {
        private final Function1<Result<? extends ConsumeResult>, Unit> callback;
        private final String sku;

        public Function1<Result<? extends ConsumeResult>, Unit> getCallback() {
            return this.callback;
        }

        public final String getSku() {
            return this.sku;
        }

        /**
         * Only reachable through the marker constructor, which Builder.build() calls with a null
         * marker.
         */
        private Google(ConsumeParams.Google.Builder builder) {
            super((DefaultConstructorMarker)null);
            this.callback = builder.getCallback();
            this.sku = builder.getSku();
        }

        public Google(ConsumeParams.Google.Builder builder, DefaultConstructorMarker $constructor_marker) {
            this(builder);
        }

        public static final class Builder extends Params.Builder<ConsumeParams.Google.Builder> {
            private Function1<? super Result<? extends ConsumeResult>, Unit> callback;
            private final String sku;

            public final Function1<Result<? extends ConsumeResult>, Unit> getCallback() {
                return (Function1)this.callback;
            }

            /**
             * Rejects a null callback through Intrinsics and returns this, so calls can be chained
             * before build().
             */
            public final ConsumeParams.Google.Builder setCallback(Function1<? super Result<? extends ConsumeResult>, Unit> callback) {
                Intrinsics.checkNotNullParameter(callback, "callback");
                this.callback = callback;
                return this;
            }

            public ConsumeParams.Google build() {
                return new ConsumeParams.Google(this, (DefaultConstructorMarker)null);
            }

            public final String getSku() {
                return this.sku;
            }

            /**
             * The sku must be supplied when the builder is created and cannot be changed later,
             * because the field is final and has no setter.
             */
            public Builder(String sku) {
                super();
                Intrinsics.checkNotNullParameter(sku, "sku");
                this.sku = sku;
            }
        }
    }
}
