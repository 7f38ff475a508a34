/*
 * Product state pairing an interactive product with whether the user is logged in, returned
 * through the overridden ProductState getters; equality and hashing cover both fields.
 */
package app.membership.ui;

import kr.co.sysavan.pinkfongid.membership.data.Product;

public final class InteractiveProductState extends ProductState {
    public final Product.Interactive product;
    public final boolean isLoggedIn;

    public InteractiveProductState(Product.Interactive product, boolean isLoggedIn) {
        super();
        // A null product fails here, so equals and hashCode never meet a null product.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(product, "product");
        this.product = product;
        this.isLoggedIn = isLoggedIn;
    }

    @Override
    public Product.Interactive getProduct() {
        return this.product;
    }

    @Override
    public boolean isLoggedIn() {
        return this.isLoggedIn;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InteractiveProductState)) {
            return false;
        }
        InteractiveProductState interactiveProductState = (InteractiveProductState) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.product, interactiveProductState.product) && this.isLoggedIn == interactiveProductState.isLoggedIn;
    }

    @Override
    public final int hashCode() {
        // Product hash times 31 plus Boolean.hashCode, which is 1231 for true and 1237 for false;
        // a product hash of 2 while logged in gives 62 + 1231 = 1293.
        return Boolean.hashCode(this.isLoggedIn) + (this.product.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Interactive(product=" + this.product + ", isLoggedIn=" + this.isLoggedIn + ")";
    }
}
