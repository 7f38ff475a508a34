package app.ptv.product;

import kr.co.sysavan.pinkfongid.membership.data.Product;

/** A row of the PTV product list: the product and whether the user is signed in. */
public final class PtvProductState {
    public final Product.Ptv product;
    public final boolean isLoggedIn;

    public PtvProductState(Product.Ptv product, boolean isLoggedIn) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(product, "product");
        this.product = product;
        this.isLoggedIn = isLoggedIn;
    }
}
