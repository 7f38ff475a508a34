/*
 * Builds a Google sku detail query whose callback receives a list of SkuDetail. The Builder
 * collects a callback, a list of skus and a product type. build() passes the builder to the
 * private constructor, which requires the list and the type and throws IllegalStateException for
 * whichever is missing first.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;

public abstract class SkuDetailParams extends Params {
    private SkuDetailParams() {
    }

    public SkuDetailParams(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Google extends SkuDetailParams {
        private final Function1<Result<? extends List<? extends SkuDetail>>, Unit> callback;
        /**
         * Holds the builder's list object itself, so later changes to that list are visible
         * through getSkuList.
         */
        private final List<String> skuList;
        private final String type;

        public Function1<Result<? extends List<? extends SkuDetail>>, Unit> getCallback() {
            return this.callback;
        }

        public final List<String> getSkuList() {
            return this.skuList;
        }

        public final String getType() {
            return this.type;
        }

        /**
         * The sku list is checked before the type, so when both are missing the message names the
         * sku list. For example, calling only setType and then build() fails with "must be has sku
         * list". Calling only setSkuList fails with "must be has type". The callback is copied
         * unchecked and may be null.
         */
        private Google(SkuDetailParams.Google.Builder builder) {
            super((DefaultConstructorMarker)null);
            this.callback = builder.getCallback();
            List<String> list;
            if ((list = builder.getSkuList()) != null) {
                this.skuList = list;
                String typeValue;
                if ((typeValue = builder.getType()) != null) {
                    this.type = typeValue;
                } else {
                    throw new IllegalStateException("must be has type");
                }
            } else {
                throw new IllegalStateException("must be has sku list");
            }
        }

        public Google(SkuDetailParams.Google.Builder builder, DefaultConstructorMarker $constructor_marker) {
            this(builder);
        }

        public static final class Builder extends Params.Builder<SkuDetailParams.Google.Builder> {
            private Function1<? super Result<? extends List<? extends SkuDetail>>, Unit> callback;
            private List<String> skuList;
            private String type;

            public final Function1<Result<? extends List<? extends SkuDetail>>, Unit> getCallback() {
                return (Function1)this.callback;
            }

            public final SkuDetailParams.Google.Builder setCallback(Function1<? super Result<? extends List<? extends SkuDetail>>, Unit> callback) {
                Intrinsics.checkNotNullParameter(callback, "callback");
                this.callback = callback;
                return this;
            }

            /**
             * Rejects null, so the type check in the constructor fails only when this setter was
             * never called.
             */
            public final SkuDetailParams.Google.Builder setType(String type) {
                Intrinsics.checkNotNullParameter(type, "type");
                this.type = type;
                return this;
            }

            /**
             * Rejects null; an empty list passes, because only null is checked.
             */
            public final SkuDetailParams.Google.Builder setSkuList(List<String> skuList) {
                Intrinsics.checkNotNullParameter(skuList, "skuList");
                this.skuList = skuList;
                return this;
            }

            public final List<String> getSkuList() {
                return this.skuList;
            }

            public final String getType() {
                return this.type;
            }

            /**
             * Throws IllegalStateException when the sku list or type is unset.
             */
            public SkuDetailParams.Google build() {
                return new SkuDetailParams.Google(this, (DefaultConstructorMarker)null);
            }
        }
    }
}
