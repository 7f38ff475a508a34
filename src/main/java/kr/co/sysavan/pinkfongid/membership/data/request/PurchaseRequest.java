/*
 * Store-specific purchase requests. The Google branch has two concrete variants: Subs for
 * subscriptions, which may carry an old Google receipt, and NcItem for one-off in-app items. Each
 * fixes its type string from InApp.GoogleType at construction and keeps the activity that launches
 * the purchase. Companion factories turn a Product into the matching request, or into null when
 * the product has no usable in-app data.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.strings.StringUtils;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Product;

public abstract class PurchaseRequest implements Request {

    /**
     * getProduct and getType let callers handle Subs and NcItem the same way. The type is always
     * chosen by the subclass, never by the caller.
     */
    public abstract static class Google extends PurchaseRequest {

        public static final Companion Companion = new Companion();

        public abstract String getProduct();
        public abstract String getType();

        public static final class Companion {

            /**
             * An Interactive product of type TotalSubs gives Subs, and one of type NcItem gives
             * NcItem. A Ptv product always gives Subs. An Interactive product with any other type,
             * or any product whose InApp is null, gives null. Any other Product subtype throws
             * NoWhenBranchMatchedException.
             */
            public static PurchaseRequest.Google fromProduct(
                    final FragmentActivity activity,
                    final Product product
            ) {
                Google.Subs subs = null;
                Google.NcItem ncItem = null;
                if (product instanceof Product.Interactive) {
                    final Product.Interactive interactive = (Product.Interactive) product;
                    final InApp inApp = interactive.getInApp();
                    if (inApp != null) {
                        final String type = interactive.getType();
                        // The type is matched by its string value against the enum's values, so an
                        // unknown string falls through both branches and the result is null.
                        if (Intrinsics.areEqual(type, Product.Interactive.Type.TotalSubs.getValue())) {
                            final String product1 = inApp.getProductId();
                            OldReceipt.Google oldReceipt = null;
                            // The old receipt is built only when both the old product id and the
                            // old purchase token are present. If only one is present, the receipt
                            // is dropped and the request has no old receipt.
                            final InApp receiptInApp = interactive.getInApp();
                            if (receiptInApp != null) {
                                final String oldProductId = receiptInApp.getOldProductId();
                                final String oldPurchaseToken = receiptInApp.getOldPurchaseToken();
                                if (oldProductId != null && oldPurchaseToken != null) {
                                    oldReceipt = new OldReceipt.Google(oldProductId, oldPurchaseToken);
                                }
                            }
                            // Here flags is 8, and 8 & 4 == 0, so the old receipt built above is
                            // kept in the request.
                            subs = new Google.Subs(activity, product1, oldReceipt, 8);
                        } else if (Intrinsics.areEqual(type, Product.Interactive.Type.NcItem.getValue())) {
                            final String product1 = inApp.getProductId();
                            ncItem = new Google.NcItem(activity, product1);
                        }
                    }
                } else if (product instanceof Product.Ptv) {
                    final Product.Ptv ptv = (Product.Ptv) product;
                    final InApp inApp = ptv.getInApp();
                    if (inApp != null) {
                        final String product1 = inApp.getProductId();
                        OldReceipt.Google oldReceipt = null;
                        final InApp receiptInApp = ptv.getInApp();
                        if (receiptInApp != null) {
                            final String oldProductId = receiptInApp.getOldProductId();
                            final String oldPurchaseToken = receiptInApp.getOldPurchaseToken();
                            if (oldProductId != null && oldPurchaseToken != null) {
                                oldReceipt = new OldReceipt.Google(oldProductId, oldPurchaseToken);
                            }
                        }
                        // A Ptv product ignores its type and always becomes a subscription
                        // request, with the same old-receipt rule as TotalSubs.
                        subs = new Google.Subs(activity, product1, oldReceipt, 8);
                    }
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // At most one of subs and ncItem is set. Subs is checked first, and if both are
                // null the instanceof tests fail and null is returned.
                return subs instanceof Google ? (Google) subs : (ncItem instanceof Google ? (Google) ncItem : null);
            }
        }

        public static final class Subs extends Google {

            private final Activity activity;

            private final String product;

            private final OldReceipt.Google oldReceipt;

            private final String type;

            /**
             * The type is not a parameter: every Subs gets the Subs type value no matter what the
             * caller passes.
             */
            public Subs(
                    final FragmentActivity activity,
                    final String product,
                    final OldReceipt.Google oldReceipt,
                    final int flags
            ) {
                this.activity = activity;
                this.product = product;
                // Bit 4 in flags leaves oldReceipt out.
                this.oldReceipt = (flags & 4) != 0 ? null : oldReceipt;
                this.type = InApp.GoogleType.Subs.getValue();
            }

            public final Activity getActivity() {
                return activity;
            }

            @Override
            public final String getProduct() {
                return product;
            }

            public final OldReceipt.Google getOldReceipt() {
                return oldReceipt;
            }

            @Override
            public final String getType() {
                return type;
            }

            @Override
            public final boolean equals(final Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof PurchaseRequest.Google.Subs)) {
                    return false;
                }
                final PurchaseRequest.Google.Subs subs = (PurchaseRequest.Google.Subs) other;
                return Intrinsics.areEqual(activity, subs.activity)
                        && Intrinsics.areEqual(product, subs.product)
                        && Intrinsics.areEqual(oldReceipt, subs.oldReceipt)
                        && Intrinsics.areEqual(type, subs.type);
            }

            @Override
            public final int hashCode() {
                // The hash folds the activity and product first, then adds the receipt hash (0
                // when there is no receipt), multiplies by 31 and adds the type hash. The activity
                // and type must be non-null.
                int hashCode = StringUtils.combineHash(activity.hashCode() * 31, 31, product);
                final OldReceipt.Google receipt = oldReceipt;
                return ((hashCode + (receipt == null ? 0 : receipt.hashCode())) * 31) + type.hashCode();
            }

            public final String toString() {
                return "Subs(activity=" + activity + ", product=" + product + ", oldReceipt=" + oldReceipt + ", type=" + type + ')';
            }
        }

        public static final class NcItem extends Google {

            private final Activity activity;

            private final String product;

            private final String type;

            /**
             * The type is fixed to the InApp value, and there is no old-receipt field.
             */
            public NcItem(final FragmentActivity activity, final String product) {
                this.activity = activity;
                this.product = product;
                this.type = InApp.GoogleType.InApp.getValue();
            }

            @Override
            public final String getProduct() {
                return product;
            }

            @Override
            public final String getType() {
                return type;
            }

            public final Activity getActivity() {
                return activity;
            }

            @Override
            public final int hashCode() {
                // The activity and type must be non-null. The product goes through combineHash in
                // the same way as in Subs.
                int hashCode = StringUtils.combineHash(activity.hashCode() * 31, 31, product);
                return hashCode + type.hashCode();
            }

            @Override
            public final String toString() {
                return "NcItem(activity=" + activity + ", product=" + product + ", type=" + type + ")";
            }

            @Override
            public final boolean equals(final Object obj) {
                if (this == obj) {
                    return true;
                }
                // A Subs with the same activity and product is never equal here, because the class
                // check fails and the two types differ anyway.
                if (!(obj instanceof PurchaseRequest.Google.NcItem)) {
                    return false;
                }
                final PurchaseRequest.Google.NcItem ncItem = (PurchaseRequest.Google.NcItem) obj;
                return Intrinsics.areEqual(activity, ncItem.activity)
                        && Intrinsics.areEqual(product, ncItem.product)
                        && Intrinsics.areEqual(type, ncItem.type);
            }
        }
    }

    public static final class Amazon extends PurchaseRequest {

        public static final Companion Companion = new Companion();

        private final String product;

        public Amazon(final String product) {
            this.product = product;
        }

        public final String getProduct() {
            return product;
        }

        @Override
        public final String toString() {
            return StringUtils.concat("Amazon(product=", product, ")");
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PurchaseRequest.Amazon)) {
                return false;
            }
            final PurchaseRequest.Amazon amazon = (PurchaseRequest.Amazon) other;
            return Intrinsics.areEqual(product, amazon.product);
        }

        @Override
        public final int hashCode() {
            // The product must be non-null for hashCode, although the factory below only builds
            // requests with a non-null id.
            return product.hashCode();
        }

        public static final class Companion {

            /**
             * This works for any Product subtype because getInApp is called on the base type. It
             * returns null when the product has no InApp or the InApp has no product id.
             */
            public static PurchaseRequest.Amazon fromProduct(final Product product) {
                final String product1;
                final InApp inApp = product.getInApp();
                return inApp != null && (product1 = inApp.getProductId()) != null ? new PurchaseRequest.Amazon(product1) : null;
            }
        }
    }
}
