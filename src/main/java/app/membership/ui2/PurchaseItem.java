/*
 * Holds one purchase row: product, type, purchase token and two flags. equals and hashCode both
 * use all five fields, so equal items always hash alike. Only type is checked for null; product
 * and purchaseToken may be null and are compared null-safely.
 */
package app.membership.ui2;

import app.strings.StringUtils;
import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseItem {
    public final String product;
    public final String type;
    public final String purchaseToken;
    public final boolean isSubscribed;
    public final boolean isBindingCurrentId;

    public PurchaseItem(String product, String type, String purchaseToken, boolean isSubscribed, boolean isBindingCurrentId) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.product = product;
        this.type = type;
        this.purchaseToken = purchaseToken;
        this.isSubscribed = isSubscribed;
        this.isBindingCurrentId = isBindingCurrentId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseItem)) {
            return false;
        }
        PurchaseItem other = (PurchaseItem) obj;
        // Intrinsics.areEqual treats two nulls as equal, so items with a null product or token
        // still compare.
        if (Intrinsics.areEqual(this.product, other.product) && Intrinsics.areEqual(this.type, other.type) &&
                Intrinsics.areEqual(this.purchaseToken, other.purchaseToken) && this.isSubscribed == other.isSubscribed &&
                this.isBindingCurrentId == other.isBindingCurrentId) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String token = this.purchaseToken;
        // A null product or token adds 0 to the hash instead of throwing.
        return Boolean.hashCode(this.isBindingCurrentId) +
                HashUtils.combineHash((StringUtils.addHashCode((this.product == null ? 0 : this.product.hashCode()) * 31, 31, this.type) +
                        (token == null ? 0 : token.hashCode())) * 31, 31, this.isSubscribed);
    }

    @Override
    public final String toString() {
        // A null field prints as "null", because StringBuilder.append does that for a null String.
        return StringUtils.appendToString(new StringBuilder("Item(product=").append(this.product)
                .append(", type=")
                .append(this.type)
                .append(", purchaseToken=")
                .append(this.purchaseToken).append(", isSubscribed=")
                .append(this.isSubscribed)
                .append(", isBindingCurrentId="),
                this.isBindingCurrentId,
                ")");
    }
}
