/*
 * Holds the parameters for store purchases that report back IAPReceipts: Google subscriptions
 * (Subs), Google one-time in-app items (NonConsume), and Amazon purchases. Each Google variant is
 * built through its own Builder. The Builder takes the Activity at creation and gathers the sku,
 * the callback and, for Subs, an old receipt. build() hands the builder to a private constructor,
 * which fixes the type string from InApp.GoogleType and throws IllegalStateException when no sku
 * is set. Amazon skips the builder and takes the sku and callback directly.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;

public abstract class MarketPurchaseParams extends Params {
    private MarketPurchaseParams() {
    }

    public MarketPurchaseParams(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Common parent of the two Google variants; it adds no state of its own.
     */
    public abstract static class Google extends MarketPurchaseParams {
        private Google() {
            super((DefaultConstructorMarker)null);
        }

        public Google(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public static final class Subs extends MarketPurchaseParams.Google {
            private final String type;
            private final Activity activity;
            private final Function1<Result<? extends IAPReceipts>, Unit> callback;
            private final String sku;
            /**
             * Unlike the other fields this one is not final, but this class only assigns it in the
             * constructor.
             */
            private OldReceipt.Google oldReceipt;

            public final Activity getActivity() {
                return this.activity;
            }

            public final OldReceipt.Google getOldReceipt() {
                return this.oldReceipt;
            }

            public String getSku() {
                return this.sku;
            }

            public String getType() {
                return this.type;
            }

            public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                return this.callback;
            }

            /**
             * Type, activity and callback are assigned before the sku check. A missing sku then
             * throws IllegalStateException, so the caller never gets a partly built object. The
             * old receipt is copied only once a sku is present. The callback is not checked and
             * may be null.
             */
            private Subs(MarketPurchaseParams.Google.Subs.Builder builder) throws Throwable {
                super((DefaultConstructorMarker)null);
                // The type is always the Subs value from InApp.GoogleType, whatever the builder
                // holds.
                this.type = InApp.GoogleType.Subs.getValue();
                this.activity = builder.getActivity();
                this.callback = builder.getCallback();
                String builderSku;
                if ((builderSku = builder.getSku()) != null) {
                    this.sku = builderSku;
                    this.oldReceipt = builder.getOldReceipt();
                } else {
                    throw new IllegalStateException("must be has sku");
                }
            }

            /**
             * Forwards to the private constructor; the marker argument is ignored.
             */
            public Subs(MarketPurchaseParams.Google.Subs.Builder builder, DefaultConstructorMarker $constructor_marker) throws Throwable {
                this(builder);
            }

            public static final class Builder extends Params.Builder<MarketPurchaseParams.Google.Subs.Builder> {
                private Function1<? super Result<? extends IAPReceipts>, Unit> callback;
                private String sku;
                private OldReceipt.Google oldReceipt;
                private String type;
                private final Activity activity;

                public final Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                    return (Function1)this.callback;
                }

                public final MarketPurchaseParams.Google.Subs.Builder setCallback(Function1<? super Result<? extends IAPReceipts>, Unit> callback) {
                    Intrinsics.checkNotNullParameter(callback, "callback");
                    this.callback = callback;
                    return this;
                }

                /**
                 * Unlike the NonConsume builder, this setter accepts null. Passing null, or never
                 * calling it, makes build() throw IllegalStateException.
                 */
                public final MarketPurchaseParams.Google.Subs.Builder setSku(String sku) {
                    this.sku = sku;
                    return this;
                }

                /**
                 * Optional; leaving it unset or passing null builds a Subs with no old receipt.
                 */
                public final MarketPurchaseParams.Google.Subs.Builder setOldReceipt(OldReceipt.Google oldReceipt) {
                    this.oldReceipt = oldReceipt;
                    return this;
                }

                public final String getSku() {
                    return this.sku;
                }

                public final OldReceipt.Google getOldReceipt() {
                    return this.oldReceipt;
                }


                /**
                 * Declares Throwable because the constructor throws IllegalStateException when the
                 * sku is missing.
                 */
                public MarketPurchaseParams.Google.Subs build() throws Throwable {
                    return new MarketPurchaseParams.Google.Subs(this, (DefaultConstructorMarker)null);
                }

                public final Activity getActivity() {
                    return this.activity;
                }

                /**
                 * The Activity is required up front and checked for null; every other field stays
                 * null until its setter is called.
                 */
                public Builder(Activity activity) {
                    super();
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    this.activity = activity;
                }
            }
        }

        /**
         * Only NonConsume implements the GoogleInApp marker, so an instanceof GoogleInApp check
         * tells it apart from Subs.
         */
        public static final class NonConsume extends MarketPurchaseParams.Google implements MarketPurchaseParams.Google.GoogleInApp {
            private final String type;
            private final Activity activity;
            private final Function1<Result<? extends IAPReceipts>, Unit> callback;
            private final String sku;

            public final Activity getActivity() {
                return this.activity;
            }

            public String getSku() {
                return this.sku;
            }

            public String getType() {
                return this.type;
            }

            public Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                return this.callback;
            }

            /**
             * Works like the Subs constructor but fixes the type to the InApp value and has no old
             * receipt. A missing sku throws IllegalStateException after the other fields are set.
             */
            private NonConsume(MarketPurchaseParams.Google.NonConsume.Builder builder) {
                super((DefaultConstructorMarker)null);
                this.type = InApp.GoogleType.InApp.getValue();
                this.activity = builder.getActivity();
                this.callback = builder.getCallback();
                String builderSku;
                if ((builderSku = builder.getSku()) != null) {
                    this.sku = builderSku;
                } else {
                    throw new IllegalStateException("must be has sku");
                }
            }

            public NonConsume(MarketPurchaseParams.Google.NonConsume.Builder builder, DefaultConstructorMarker $constructor_marker) {
                this(builder);
            }

            public static final class Builder extends Params.Builder<MarketPurchaseParams.Google.NonConsume.Builder> {
                private Function1<? super Result<? extends IAPReceipts>, Unit> callback;
                private String sku;
                private final Activity activity;

                public final Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
                    return (Function1)this.callback;
                }

                public final MarketPurchaseParams.Google.NonConsume.Builder setCallback(Function1<? super Result<? extends IAPReceipts>, Unit> callback) {
                    Intrinsics.checkNotNullParameter(callback, "callback");
                    this.callback = callback;
                    return this;
                }

                /**
                 * Rejects null here, so build() fails only when setSku was never called at all.
                 */
                public final MarketPurchaseParams.Google.NonConsume.Builder setSku(String sku) {
                    Intrinsics.checkNotNullParameter(sku, "sku");
                    this.sku = sku;
                    return this;
                }

                public final String getSku() {
                    return this.sku;
                }


                /**
                 * Builds the NonConsume object; it throws IllegalStateException when no sku was
                 * set.
                 */
                public MarketPurchaseParams.Google.NonConsume build() {
                    return new MarketPurchaseParams.Google.NonConsume(this, (DefaultConstructorMarker)null);
                }

                public final Activity getActivity() {
                    return this.activity;
                }

                public Builder(Activity activity) {
                    super();
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    this.activity = activity;
                }
            }
        }

        /**
         * Empty marker interface with no methods; only its presence on a class carries meaning.
         */
        public interface GoogleInApp {
        }
    }

    /**
     * Amazon purchase of one sku; the store's receipts go to the callback.
     */
    public static final class Amazon extends MarketPurchaseParams {
        private final String sku;
        private final Function1<Result<? extends IAPReceipts>, Unit> callback;

        /**
         * Stores both arguments as given, with no null checks and no builder step.
         */
        public Amazon(String sku, Function1<Result<? extends IAPReceipts>, Unit> callback) {
            super((DefaultConstructorMarker)null);
            this.sku = sku;
            this.callback = callback;
        }

        public final String getSku() {
            return this.sku;
        }

        public final Function1<Result<? extends IAPReceipts>, Unit> getCallback() {
            return this.callback;
        }
    }
}
