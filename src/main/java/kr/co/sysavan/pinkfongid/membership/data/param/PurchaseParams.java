/*
 * Holds the parameters for store purchases whose callback receives a list of strings. The abstract
 * getSku and getCallback let code read these two values from any variant without knowing the
 * store. The Google Subs and NonConsume variants are built through Builders that require the
 * Activity at creation. Their private constructors fix the type string from InApp.GoogleType and
 * throw IllegalStateException when no sku was set. Amazon takes the sku and callback directly.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;

public abstract class PurchaseParams extends Params {
    private PurchaseParams() {
    }

    public PurchaseParams(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Subs, NonConsume and Amazon each override both getters and return their own stored fields.
     */
    public abstract Function1<Result<? extends List<String>>, Unit> getCallback();

    public abstract String getSku();

    /**
     * Shared parent of the Google variants; it adds no fields.
     */
    public abstract static class Google extends PurchaseParams {
        private Google() {
            super((DefaultConstructorMarker)null);
        }

        public Google(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public static final class Subs extends PurchaseParams.Google {
            /**
             * Set from InApp.GoogleType.Subs in the constructor and independent of anything in the
             * builder.
             */
            private final String type;
            private final Activity activity;
            private final Function1<Result<? extends List<String>>, Unit> callback;
            private final String sku;
            /**
             * Final here and copied from the builder only when a sku is present.
             */
            private final OldReceipt.Google oldReceipt;

            @Override
            public Function1<Result<? extends List<String>>, Unit> getCallback() {
                return this.callback;
            }

            @Override
            public String getSku() {
                return this.sku;
            }

            public final Activity getActivity() {
                return this.activity;
            }

            public final OldReceipt.Google getOldReceipt() {
                return this.oldReceipt;
            }

            /**
             * Fields are assigned in order and the sku is checked last. If the builder has no sku,
             * IllegalStateException is thrown and the old receipt is never read. The callback is
             * copied unchecked and may be null.
             */
            private Subs(PurchaseParams.Google.Subs.Builder builder) {
                super((DefaultConstructorMarker)null);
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
            public Subs(PurchaseParams.Google.Subs.Builder builder, DefaultConstructorMarker $constructor_marker) {
                this(builder);
            }

            public static final class Builder extends Params.Builder<PurchaseParams.Google.Subs.Builder> {
                private Function1<? super Result<? extends List<String>>, Unit> callback;
                private String sku;
                private OldReceipt.Google oldReceipt;
                private final Activity activity;

                public final Function1<Result<? extends List<String>>, Unit> getCallback() {
                    return (Function1)this.callback;
                }

                public final PurchaseParams.Google.Subs.Builder setCallback(Function1<? super Result<? extends List<String>>, Unit> callback) {
                    Intrinsics.checkNotNullParameter(callback, "callback");
                    this.callback = callback;
                    return this;
                }

                /**
                 * A null sku is rejected here with an Intrinsics exception. build() can therefore
                 * fail on the sku only when this setter was never called.
                 */
                public final PurchaseParams.Google.Subs.Builder setSku(String sku) {
                    Intrinsics.checkNotNullParameter(sku, "sku");
                    this.sku = sku;
                    return this;
                }

                /**
                 * Accepts null, so a subscription purchase can be built without an old receipt.
                 */
                public final PurchaseParams.Google.Subs.Builder setOldReceipt(OldReceipt.Google oldReceipt) {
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
                 * Builds the Subs object; the constructor throws IllegalStateException when the
                 * sku is unset.
                 */
                public PurchaseParams.Google.Subs build() {
                    return new PurchaseParams.Google.Subs(this, (DefaultConstructorMarker)null);
                }

                public final Activity getActivity() {
                    return this.activity;
                }

                /**
                 * The Activity is checked for null and fixed for the builder's lifetime; the sku,
                 * callback and old receipt start as null.
                 */
                public Builder(Activity activity) {
                    super();
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    this.activity = activity;
                }
            }
        }

        /**
         * Implements the GoogleInApp marker, which Subs does not, so an instanceof check separates
         * one-time items from subscriptions.
         */
        public static final class NonConsume extends PurchaseParams.Google implements PurchaseParams.Google.GoogleInApp {
            private final String type;
            private final Activity activity;
            private final Function1<Result<? extends List<String>>, Unit> callback;
            private final String sku;

            @Override
            public Function1<Result<? extends List<String>>, Unit> getCallback() {
                return this.callback;
            }

            @Override
            public String getSku() {
                return this.sku;
            }

            public final Activity getActivity() {
                return this.activity;
            }

            /**
             * Same steps as the Subs constructor, but with the InApp type and no old receipt. It
             * throws IllegalStateException when the builder has no sku.
             */
            private NonConsume(PurchaseParams.Google.NonConsume.Builder builder) {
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

            public NonConsume(PurchaseParams.Google.NonConsume.Builder builder, DefaultConstructorMarker $constructor_marker) {
                this(builder);
            }

            public static final class Builder extends Params.Builder<PurchaseParams.Google.NonConsume.Builder> {
                private Function1<? super Result<? extends List<String>>, Unit> callback;
                private String sku;
                private final Activity activity;

                public final Function1<Result<? extends List<String>>, Unit> getCallback() {
                    return (Function1)this.callback;
                }

                public final PurchaseParams.Google.NonConsume.Builder setCallback(Function1<? super Result<? extends List<String>>, Unit> callback) {
                    Intrinsics.checkNotNullParameter(callback, "callback");
                    this.callback = callback;
                    return this;
                }

                /**
                 * Rejects null, so the sku check in the constructor only fires when setSku was
                 * skipped.
                 */
                public final PurchaseParams.Google.NonConsume.Builder setSku(String sku) {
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
                public PurchaseParams.Google.NonConsume build() {
                    return new PurchaseParams.Google.NonConsume(this, (DefaultConstructorMarker)null);
                }

                public final Activity getActivity() {
                    return this.activity;
                }

                /**
                 * The Activity is required and checked for null at creation.
                 */
                public Builder(Activity activity) {
                    super();
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    this.activity = activity;
                }
            }
        }

        /**
         * Empty marker interface with no methods; classes implementing it are the in-app variants.
         */
        public interface GoogleInApp {
        }
    }

    /**
     * Amazon purchase of one sku.
     */
    public static final class Amazon extends PurchaseParams {
        private final String sku;
        private final Function1<Result<? extends List<String>>, Unit> callback;

        /**
         * Stores the sku and callback as given, with no null checks, and fills the two abstract
         * getters.
         */
        public Amazon(String sku, Function1<Result<? extends List<String>>, Unit> callback) {
            super((DefaultConstructorMarker)null);
            this.sku = sku;
            this.callback = callback;
        }

        @Override
        public Function1<Result<? extends List<String>>, Unit> getCallback() {
            return this.callback;
        }

        @Override
        public String getSku() {
            return this.sku;
        }
    }
}
