/*
 * Value object pairing a PurchaseResultType with an optional Product, compared and hashed by both.
 */
package membership.dialog;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Product;

public final class PurchaseResult {
    /**
     * Null for Cancel results built by the no-argument constructor.
     */
    public final Product product;
    public final PurchaseResultType type;

    public PurchaseResult(PurchaseResultType purchaseResultType, Product product) {
        this.type = purchaseResultType;
        this.product = product;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseResult)) {
            return false;
        }
        PurchaseResult purchaseResult = (PurchaseResult) obj;
        if (this.type != purchaseResult.type) {
            return false;
        }
        return Intrinsics.areEqual(this.product, purchaseResult.product);
    }

    public final int hashCode() {
        // type must be non-null here. A null product adds 0, so a Cancel result hashes to Cancel's
        // hash × 31.
        int hashCode = this.type.hashCode() * 31;
        Product product = this.product;
        return hashCode + (product == null ? 0 : product.hashCode());
    }

    public final String toString() {
        return "ReturnData(case=" + this.type + ", product=" + this.product + ")";
    }

    /**
     * Gives type Cancel and a null product, the result every cancel button in
     * PurchaseDialogClickListener sends.
     */
    public PurchaseResult() {
        this(PurchaseResultType.Cancel, null);
    }
}
