package app.membership.ui2;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.util.SingleLiveEvent;

/**
 * Hands a product the user chose to buy after signing in ("login when purchase") to the
 * login-after-purchase holder of the product screen, which observes events.
 */
public final class ProductHandler {
    public final SingleLiveEvent<Product> events = new SingleLiveEvent<>();

    public final void handle(Product product) {
        this.events.setValue(product);
    }
}
