/*
 * Decides whether an interactive product can be bought, returning one of four ValidationResult
 * kinds: Passed; Warning or Impossible, each carrying a status string; or Rejected. validate first
 * lets resolveBlockedStatus short-circuit on market, duplicate, scheduling, store and country
 * flags, and then rejects a product with no in-app data. Otherwise the product list picks the
 * helper: if any entry is purchasable, SubscriptionStatusResolver decides, and if none is,
 * PurchaseStatusResolver does. Each helper splits on total-subscription versus NC item, then on
 * subscription flags, login state and properties of the list. Neither helper has fields, so one
 * instance of each serves every call.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import kotlin.NoWhenBranchMatchedException;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;
import kr.co.sysavan.pinkfongid.membership.ui.Validator;
import kr.co.sysavan.pinkfongid.membership.ui.Validator.ValidationResult;

public final class ProductStatusResolver implements Validator {
    /**
     * Consulted only when ProductKt.anyPurchasable reports at least one purchasable entry in the
     * list.
     */
    private final SubscriptionStatusResolver subscriptionResolver = new SubscriptionStatusResolver();
    /**
     * Consulted when no entry in the list is purchasable.
     */
    private final PurchaseStatusResolver purchaseResolver = new PurchaseStatusResolver();

    // Returns a result for products whose status blocks the normal checks, or null otherwise.
    private final ValidationResult resolveBlockedStatus(Product.Interactive product) {
        String status;
        ValidationResult result;
        // Different-market and duplicate-subscribe are tested before the five flags below, so a
        // product carrying flags from both groups gets a Warning rather than Impossible. The
        // non-short-circuit | calls every getter, but the outcome is the same as with ||.
        if(product.isDifferentMarket() | product.isDuplicateSubscribe()) {
            status = product.getPurchaseStatus();
            if(status != null) {
                // The product's own purchase status text becomes the message; a product without
                // one is Rejected instead.
                result = (ValidationResult)(new ValidationResult.Warning(status));
            } else {
                result = (ValidationResult)ValidationResult.Rejected.INSTANCE;
            }

            return result;
        } else if(product.isScheduledForSale() | product.isReadyForDownUpGrade() | product.isReadyForDownUpGradeFromOtherStore() | product.isSubscribedFromOtherStores() | product.isNotSupportedCountry()) {
            status = product.getPurchaseStatus();
            if(status != null) {
                result = (ValidationResult)(new ValidationResult.Impossible(status));
            } else {
                result = (ValidationResult)ValidationResult.Rejected.INSTANCE;
            }

            return result;
        } else {
            // Null tells validate that no blocking flag applies and the normal checks should run.
            return null;
        }
    }

    @Override
    public ValidationResult validate(ProductState bundle, List products) {
        ValidationResult result = this.resolveBlockedStatus((Product.Interactive)bundle.getProduct());
        if(result != null) {
            return result;
        } else {
            // Example: with no blocking flag, a non-null in-app and at least one purchasable
            // product in the list, the subscription resolver decides. A null in-app is Rejected
            // before the list is looked at.
            result = ((Product.Interactive)bundle.getProduct()).getInApp() == null?(ValidationResult)(ValidationResult.Rejected.INSTANCE):(ProductKt.anyPurchasable(products)?this.subscriptionResolver.resolveSubscription(bundle, products):this.purchaseResolver.resolvePurchase(bundle, products));
            return result;
        }
    }

    /**
     * Handles the case where nothing in the list is purchasable, dispatching on total-subscription
     * versus NC item.
     */
    private static final class PurchaseStatusResolver {
        /**
         * Used for total-subscription products and never returns Impossible. When logged out, it
         * warns that login is required. When logged in, it warns if anyInteractiveL holds and
         * otherwise returns Passed.
         */
        private final ValidationResult resolvePurchasedNcStatus(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            if(bundle.isLoggedIn()) {
                if(ProductKt.anyInteractiveL(products)) {
                    return (ValidationResult)(new ValidationResult.Warning(Product.Interactive.PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue()));
                }

                return (ValidationResult)ValidationResult.Passed.INSTANCE;
            } else {
                return (ValidationResult)(new ValidationResult.Warning(Product.Interactive.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue()));
            }
        }

        /**
         * For NC items the check order depends on anyInteractiveL. With it true, the other-pid
         * flag is tested first. Example: logged in with both flags set, the result is Impossible
         * with PurchasedNcItemByOtherPidAndRequireLogin. With it false, the current-pid flag wins
         * and gives AlreadyPurchased.
         */
        private final ValidationResult resolvePurchaseState(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            if(bundle.isLoggedIn()) {
                if(ProductKt.anyInteractiveL(products)) {
                    return ((Product.Interactive)bundle.getProduct()).isSubscribedNcItemByOtherPid()?(ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue())):(((Product.Interactive)bundle.getProduct()).isSubscribedNcItemByCurrentPid()?(ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue())):(ValidationResult)(new ValidationResult.Warning(Product.Interactive.PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue())));
                } else {
                    return ((Product.Interactive)bundle.getProduct()).isSubscribedNcItemByCurrentPid()?(ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue())):(((Product.Interactive)bundle.getProduct()).isSubscribedNcItemByOtherPid()?(ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue())):(ValidationResult)ValidationResult.Passed.INSTANCE);
                }
            } else if(((Product.Interactive)bundle.getProduct()).isSubscribed()) {
                return (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue()));
            }
            return (ValidationResult)ValidationResult.Passed.INSTANCE;
        }

        /**
         * isTotalSubs is tested before isNcItem, so a product flagged as both takes the
         * total-subscription path. A product flagged as neither is Rejected.
         */
        public final ValidationResult resolvePurchase(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            return ((Product.Interactive)bundle.getProduct()).isTotalSubs()?this.resolvePurchasedNcStatus(bundle, products):(((Product.Interactive)bundle.getProduct()).isNcItem()?this.resolvePurchaseState(bundle, products):(ValidationResult)ValidationResult.Rejected.INSTANCE);
        }
    }

    /**
     * Handles the case where at least one list entry is purchasable.
     */
    private static final class SubscriptionStatusResolver {
        /**
         * Always returns Impossible. A logged-out user gets the login-required variant, and a
         * logged-in user gets AlreadySubscribed only when the product is bound to the current pid.
         */
        private final ValidationResult resolveSubscribedStatus(ProductState<Product.Interactive> bundle) {
            if(bundle.isLoggedIn()) {
                return !bundle.getProduct().isBindingByCurrentPid()?(ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue())):(ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.AlreadySubscribed.getValue()));
            } else {
                return (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue()));
            }
        }

        /**
         * For total-subscription products, split on isSubscribed; the else branch always falls
         * through to resolveUnsubscribedStatus.
         */
        private final ValidationResult resolveSubscribedBranch(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            boolean subscribed = bundle.getProduct().isSubscribed();
            ValidationResult result;
            if(subscribed) {
                result = this.resolveSubscribedStatus(bundle);
            } else {
                if(subscribed) {
                    throw new NoWhenBranchMatchedException();
                }

                result = this.resolveUnsubscribedStatus(bundle, products);
            }

            return result;
        }

        /**
         * For unsubscribed NC items, a logged-in user always gets a purchasable Warning, and
         * anyTrialable only selects which message. A logged-out user gets Impossible.
         */
        private final ValidationResult resolveUnpurchasedStatus(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            if(bundle.isLoggedIn()) {
                if(ProductKt.anyTrialable(products)) {
                    return (ValidationResult)(new ValidationResult.Warning(Product.Interactive.PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue()));
                } else {
                    return (ValidationResult)(new ValidationResult.Warning(Product.Interactive.PurchasableStatus.SubscribedTotalSubsByOtherPidButCanPurchase.getValue()));
                }
            } else {
                return (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue()));
            }
        }

        /**
         * For unsubscribed total-subscription products, when logged in, any rentable entry in the
         * list makes purchase Impossible, and Passed is returned otherwise. When logged out, a
         * login Warning is returned.
         */
        private final ValidationResult resolveUnsubscribedStatus(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            if(bundle.isLoggedIn()) {
                if(ProductKt.anyRentable(products)) {
                    return (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue()));
                } else {
                    return (ValidationResult)ValidationResult.Passed.INSTANCE;
                }
            } else {
                return (ValidationResult)(new ValidationResult.Warning(Product.Interactive.PurchasableStatus.UnSubscribedSubsRequireLogin.getValue()));
            }
        }

        /**
         * Same dispatch order as resolvePurchase: isTotalSubs is tested before isNcItem, and a
         * product that is neither is Rejected.
         */
        public final ValidationResult resolveSubscription(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            return bundle.getProduct().isTotalSubs()?this.resolveSubscribedBranch(bundle, products):(bundle.getProduct().isNcItem()?this.resolvePurchaseBranch(bundle, products):(ValidationResult)ValidationResult.Rejected.INSTANCE);
        }

        /**
         * For NC items, split on isSubscribed; the else branch always reaches
         * resolveUnpurchasedStatus.
         */
        private final ValidationResult resolvePurchaseBranch(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            boolean subscribed = bundle.getProduct().isSubscribed();
            ValidationResult result;
            if(subscribed) {
                result = this.resolvePurchasedStatus(bundle, products);
            } else {
                if(subscribed) {
                    throw new NoWhenBranchMatchedException();
                }

                result = this.resolveUnpurchasedStatus(bundle, products);
            }

            return result;
        }

        /**
         * When logged out, a subscribed NC item is always AlreadyPurchased. When logged in and any
         * list entry is rentable, the other-pid flag is not consulted: only the current-pid flag
         * chooses between the two Impossible messages.
         */
        private final ValidationResult resolvePurchasedStatus(ProductState<Product.Interactive> bundle, List<Product.Interactive> products) {
            ValidationResult result;
            if(bundle.isLoggedIn()) {
                if(ProductKt.anyRentable(products)) {
                    if(bundle.getProduct().isSubscribedNcItemByCurrentPid()) {
                        result = (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue()));
                    } else {
                        result = (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue()));
                    }
                } else if(bundle.getProduct().isSubscribedNcItemByCurrentPid()) {
                    result = (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue()));
                } else if(bundle.getProduct().isSubscribedNcItemByOtherPid()) {
                    result = (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue()));
                } else {
                    // A product marked subscribed but bound to neither pid is Rejected.
                    result = (ValidationResult)ValidationResult.Rejected.INSTANCE;
                }
            } else {
                result = (ValidationResult)(new ValidationResult.Impossible(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue()));
            }

            return result;
        }
    }
}
