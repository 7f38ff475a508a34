/*
 * Maps one Product.Ptv and its sibling products to a Validator.ValidationResult. The result is
 * Passed; Warning or Impossible, each with a status string; or Rejected, with no string. validate
 * first checks flags carried on the product itself, then requires an in-app entry, then hands off
 * to one of three nested resolvers chosen by what the product list contains. Each resolver
 * branches on whether the product is Ptv subs or total subs, whether the user is logged in, and
 * whether the product is subscribed and by which pid.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;
import kr.co.sysavan.pinkfongid.membership.ui.Validator;

// Decides whether a Torveno TV product can be purchased in the current state.
public final class ProductStatusResolver implements Validator<Product.Ptv> {

    /**
     * One resolver per branch of validate, each created along with this object; none of them has
     * fields, so every validate call reuses the same instances.
     */
    private final TotalSubsResolver totalSubsResolver = new TotalSubsResolver();
    private final PtvSubsResolver ptvSubsResolver = new PtvSubsResolver();
    private final LoginStatusResolver loginStatusResolver = new LoginStatusResolver();

    /**
     * Returns null when no product-level flag decides the outcome, which tells validate to
     * continue. The first flag group yields a Warning and the second an Impossible, each carrying
     * the product's own purchase status; in both groups a null status becomes Rejected.
     */
    private Validator.ValidationResult resolveFromPtv(Product.Ptv ptv) {
        // Checked before the second group, so a product flagged as both a different market and
        // scheduled for sale gets a Warning, not an Impossible.
        if (ptv.isDifferentMarket() | ptv.isDuplicateSubscribe()) {
            String status = ptv.getPurchaseStatus();
            return status != null
                    ? new Validator.ValidationResult.Warning(status)
                    : Validator.ValidationResult.Rejected.INSTANCE;
        }
        if (ptv.isScheduledForSale() | ptv.isReadyForDownUpGrade()
                | ptv.isReadyForDownUpGradeFromOtherStore()
                | ptv.isSubscribedFromOtherStores() | ptv.isNotSupportedCountry()) {
            String status = ptv.getPurchaseStatus();
            return status != null
                    ? new Validator.ValidationResult.Impossible(status)
                    : Validator.ValidationResult.Rejected.INSTANCE;
        }
        return null;
    }

    @Override
    public Validator.ValidationResult validate(ProductState<Product.Ptv> bundle, List<Product.Ptv> products) {
        // Product-level flags win over everything below, including login state and the product
        // list.
        Validator.ValidationResult result = resolveFromPtv(bundle.getProduct());
        if (result != null) {
            return result;
        }

        // Without an in-app entry the product is rejected before any list-based resolver runs.
        if (bundle.getProduct().getInApp() == null) {
            return Validator.ValidationResult.Rejected.INSTANCE;
        }

        // The purchasable check comes first, so a list that also has an enabled Ptv still goes
        // through TotalSubsResolver.
        if (ProductKt.anyPurchasable(products)) {
            return totalSubsResolver.resolveStatus(bundle, products);
        }
        if (ProductKt.anyEnabledPtv(products)) {
            return ptvSubsResolver.resolveStatus(bundle, products);
        }
        // Fallback when the list has neither a purchasable product nor an enabled Ptv; only the
        // bundle is consulted.
        return loginStatusResolver.resolveStatus(bundle);
    }

    /**
     * Static and stateless; every result depends only on the bundle and the list passed in.
     */
    private static final class TotalSubsResolver {

        private Validator.ValidationResult resolveSubscribed(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            // When logged out this gives the same Impossible status as resolveNonSubscribed, so
            // the two paths differ only for logged-in users.
            if (bundle.isLoggedIn()) {
                return resolveByProducts(bundle, products);
            }
            return new Validator.ValidationResult.Impossible(
                    Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
        }

        private Validator.ValidationResult resolveByProducts(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            // With a trialable product, a pid-based Ptv subscription blocks purchase. Otherwise
            // the result is a Warning built from a PurchasableStatus, not an UnPurchasableStatus.
            if (ProductKt.anyTrialable(products)) {
                if (bundle.getProduct().isPtvSubsByCurrentPid()) {
                    return new Validator.ValidationResult.Impossible(
                            Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                }
                if (bundle.getProduct().isSubscribedPtvSubsByOtherPid()) {
                    return new Validator.ValidationResult.Impossible(
                            Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
                }
                return new Validator.ValidationResult.Warning(
                        Product.Ptv.PurchasableStatus.SubscribedTotalSubsByCurrentPidButCanPurchase.getValue());
            }
            // Reached only when nothing is trialable; a rentable product then means Impossible,
            // and an empty or non-matching list means Rejected.
            if (ProductKt.anyRentable(products)) {
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
            }
            return Validator.ValidationResult.Rejected.INSTANCE;
        }

        private Validator.ValidationResult resolveNonSubscribed(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            if (bundle.isLoggedIn()) {
                return resolveAlreadySubs(bundle, products);
            }
            return new Validator.ValidationResult.Impossible(
                    Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
        }

        private Validator.ValidationResult resolveAlreadySubs(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            // A subscribed product is never passed here; the pid binding only picks which
            // Impossible status is shown.
            if (bundle.getProduct().isSubscribed()) {
                if (bundle.getProduct().isBindingByCurrentPid()) {
                    return new Validator.ValidationResult.Impossible(
                            Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                }
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
            }
            // An unsubscribed product passes only if some product is trialable.
            if (ProductKt.anyTrialable(products)) {
                return Validator.ValidationResult.Passed.INSTANCE;
            }
            return new Validator.ValidationResult.Impossible(
                    Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
        }

        public Validator.ValidationResult resolveStatus(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            // isPtvSubs is tested before isTotalSubs, so a product reporting both takes the
            // Ptv-subs path; a product reporting neither is Rejected.
            if (bundle.getProduct().isPtvSubs()) {
                return resolveSubscribed(bundle, products);
            }
            if (bundle.getProduct().isTotalSubs()) {
                return resolveNonSubscribed(bundle, products);
            }
            return Validator.ValidationResult.Rejected.INSTANCE;
        }
    }

    /**
     * Handles lists with an enabled Ptv but no purchasable product.
     */
    private final class PtvSubsResolver {

        private Validator.ValidationResult resolveSubscribed(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            if (bundle.isLoggedIn()) {
                return resolveByProducts(bundle, products);
            }
            // Logged-out users are not rejected here. They fall through to resolveNonSubscribed,
            // so an unsubscribed product with no hidden Ptv in the list ends as Passed.
            return resolveNonSubscribed(bundle, products);
        }

        private Validator.ValidationResult resolveByProducts(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            // Hidden Ptv is checked before the M check, so a list containing both yields
            // Impossible.
            if (ProductKt.anyHiddenPtv(products)) {
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
            }
            // Any Ptv with M allows purchase unless this product is already subscribed.
            if (ProductKt.anyPtvWithM(products)) {
                if (bundle.getProduct().isSubscribed()) {
                    return new Validator.ValidationResult.Impossible(
                            Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                }
                return Validator.ValidationResult.Passed.INSTANCE;
            }
            return Validator.ValidationResult.Rejected.INSTANCE;
        }

        private Validator.ValidationResult resolveNonSubscribed(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            // Subscription is checked before the hidden-Ptv scan, so a subscribed product reports
            // its own status rather than the list's.
            if (bundle.getProduct().isSubscribed()) {
                if (bundle.getProduct().isPtvSubsByCurrentPid()) {
                    return new Validator.ValidationResult.Impossible(
                            Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                }
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
            }
            if (ProductKt.anyHiddenPtv(products)) {
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
            }
            return Validator.ValidationResult.Passed.INSTANCE;
        }

        /**
         * Total-subs entry point. Example: logged out, unsubscribed, with the list holding an
         * enabled Ptv and nothing purchasable, this returns the login-required Warning.
         */
        private Validator.ValidationResult resolveNonSubscribedLogin(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            if (bundle.isLoggedIn()) {
                return resolveAlreadySubs(bundle, products);
            }
            // A subscribed product seen while logged out gets the total-subs login-required
            // Impossible rather than the Warning.
            if (bundle.getProduct().isSubscribed()) {
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
            }
            return new Validator.ValidationResult.Warning(
                    Product.Ptv.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
        }

        /**
         * Same subscribed branch as TotalSubsResolver.resolveAlreadySubs. After it, a hidden Ptv
         * blocks purchase and a Ptv with M allows it; otherwise the result is Rejected.
         */
        private Validator.ValidationResult resolveAlreadySubs(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            if (bundle.getProduct().isSubscribed()) {
                if (bundle.getProduct().isBindingByCurrentPid()) {
                    return new Validator.ValidationResult.Impossible(
                            Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                }
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
            }
            if (ProductKt.anyHiddenPtv(products)) {
                return new Validator.ValidationResult.Impossible(
                        Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
            }
            if (ProductKt.anyPtvWithM(products)) {
                return Validator.ValidationResult.Passed.INSTANCE;
            }
            return Validator.ValidationResult.Rejected.INSTANCE;
        }

        public Validator.ValidationResult resolveStatus(
                ProductState<Product.Ptv> bundle,
                List<Product.Ptv> products) {
            if (bundle.getProduct().isPtvSubs()) {
                return resolveSubscribed(bundle, products);
            }
            if (bundle.getProduct().isTotalSubs()) {
                return resolveNonSubscribedLogin(bundle, products);
            }
            return Validator.ValidationResult.Rejected.INSTANCE;
        }
    }

    private final class LoginStatusResolver {

        /**
         * Ptv subs always passes, while total subs needs a logged-in user and otherwise returns a
         * Warning. Any other product kind is Rejected.
         */
        public Validator.ValidationResult resolveStatus(ProductState<Product.Ptv> bundle) {
            Validator.ValidationResult result;
            if (bundle.getProduct().isPtvSubs()) {
                result = Validator.ValidationResult.Passed.INSTANCE;
            } else if (bundle.getProduct().isTotalSubs()) {
                if (bundle.isLoggedIn()) {
                    result = Validator.ValidationResult.Passed.INSTANCE;
                } else {
                    result = new Validator.ValidationResult.Warning(
                            Product.Ptv.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
                }
            } else {
                result = Validator.ValidationResult.Rejected.INSTANCE;
            }
            return result;
        }
    }
}
