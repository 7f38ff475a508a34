/*
 * Immutable bundle of the activity, product and purchase handler that PurchaseDialogs shows
 * dialogs with and PurchaseDialogClickListener reads, compared by value over all three fields.
 */
package membership.dialog;

import kotlin.jvm.internal.Intrinsics;

import app.membership.ui.BaseActivity;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import membership.purchase.PurchaseActionHandler;

public final class PurchaseDialogParams {
    public final BaseActivity context;
    public final PurchaseActionHandler callback;
    public final Product product;

    /**
     * Only product is null-checked. equals and hashCode dereference context and callback, so those
     * need to be non-null as well.
     */
    public PurchaseDialogParams(BaseActivity baseActivity, Product product, PurchaseActionHandler purchaseActionHandler) {
        Intrinsics.checkNotNullParameter(product, "product");
        this.context = baseActivity;
        this.product = product;
        this.callback = purchaseActionHandler;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PurchaseDialogParams)) {
            return false;
        }
        return this.context.equals(((PurchaseDialogParams) other).context) && Intrinsics.areEqual(this.product, ((PurchaseDialogParams) other).product) && this.callback.equals(((PurchaseDialogParams) other).callback);
    }

    public int hashCode() {
        // Folds the fields as (context × 31 + product) × 31 + callback in wrapping int arithmetic,
        // over the same fields that equals compares.
        return this.callback.hashCode() + ((this.product.hashCode() + (this.context.hashCode() * 31)) * 31);
    }

    public String toString() {
        return "Params(context=" + this.context + ", product=" + this.product + ", callback=" + this.callback + ")";
    }
}
