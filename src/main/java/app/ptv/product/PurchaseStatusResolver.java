/*
 * Decides how one PTV product row may be bought and returns a WarningState or an ImpossibleState
 * with a status text, an EmptyState, or an IdleState. The first create checks the row's own
 * blocking flags. For products with an in-app entry, it then branches on whether the product list
 * carries flag E, and if not, on whether any listed product is a subscribed PTV. Within each case
 * the row's kind (PTV subscription or total subscription), the login state and further list flags
 * decide. The create for interactive rows only throws.
 */
package app.ptv.product;

import app.membership.ui.StateCreator;
import app.membership.ui.ProductState;
import app.membership.ui.InteractiveProductState;
import app.membership.ui.IdleState;
import app.membership.ui.ImpossibleState;
import app.membership.ui.EmptyState;
import app.membership.ui.WarningState;

import app.membership.state.PurchaseAvailability;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;

// Resolves the purchase state of a PTV product from its flags, the other products and the login state.
public final class PurchaseStatusResolver implements StateCreator {
    /**
     * The scan below casts each element of products to Product.Ptv, so any other element type
     * throws ClassCastException; an empty list counts as holding no subscribed PTV.
     */
    public final PurchaseAvailability create(PtvProductState bundle, ArrayList product) {
        PtvProductState statusBundle = bundle;
        PurchaseAvailability state;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statusBundle, "bundle");
        // The bundle is a PTV row, whose product is a Product.Ptv.
        PtvProductState interactiveStatusBundle = statusBundle;
        ArrayList products = product;
        Product.Ptv ptvProduct = interactiveStatusBundle.product;
        Product.Ptv ptv = (Product.Ptv) (Object) ptvProduct;
        // The | operator evaluates every flag getter. Warnings win over blocks: a row that is both
        // a duplicate and a scheduled sale gets a WarningState. Without a status text, either
        // branch falls back to IdleState.
        if (ptv.isDifferentMarketPurchase() | ptv.isDuplicateSubscribe()) {
            String purchaseStatus = ptv.getPurchaseStatus();
            state = purchaseStatus != null ? new WarningState(purchaseStatus) : IdleState.instance;
        } else if (!(ptv.isScheduledSale() | ptv.isReadyForDownUpGrade() | ptv.isReadyForDownUpGradeFromOtherStore() | ptv.isSubscribedFromOtherStores() | ptv.isNotSupportedCountry())) {
            state = null;
        } else {
            String purchaseStatus2 = ptv.getPurchaseStatus();
            state = purchaseStatus2 != null ? new ImpossibleState(purchaseStatus2) : IdleState.instance;
        }
        if (state != null) {
            return state;
        }
        // A product without an in-app entry is left idle by the final else.
        if (ptv.getInApp() != null) {
            // Flag E on the list selects the first rule set; otherwise the scan for a subscribed
            // PTV picks one of the other two.
            boolean totalSubsSubscribed = ProductKt.hasProductFlagE(products);
            boolean isLoggedIn = interactiveStatusBundle.isLoggedIn;
            if (totalSubsSubscribed) {
                if (ptv.isPtvSubs()) {
                    // When logged in, flag F and then the subscribing id decide, and a PTV
                    // subscription held by neither id can still be bought with a warning; without
                    // F, flag G blocks the row, and otherwise it stays idle.
                    if (isLoggedIn) {
                        if (ProductKt.hasProductFlagF(products)) {
                            if (ptv.isSubscribedByCurrentIdPtv()) {
                                return new ImpossibleState(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                            }
                            if (ptv.isSubscribedByOtherIdPtv()) {
                                return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
                            }
                            return new WarningState(Product.Ptv.PurchasableStatus.SubscribedTotalSubsByCurrentPidButCanPurchase.getValue());
                        }
                        if (ProductKt.hasProductFlagG(products)) {
                            return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }
                        return IdleState.instance;
                    }
                    if (isLoggedIn) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // When logged out with flag E set, a PTV subscription is blocked with the
                    // login-required status.
                    return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
                } else if (ptv.isTotalSubs()) {
                    // When logged in, an owned total subscription is blocked as already held or as
                    // held by another id; an unowned one is blocked unless flag F is set, which
                    // gives EmptyState.
                    if (isLoggedIn) {
                        if (ptv.isSubscribed()) {
                            if (ptv.isBoundToCurrentId()) {
                                return new ImpossibleState(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                            }
                            return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }
                        if (!ProductKt.hasProductFlagF(products)) {
                            return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }
                        return EmptyState.instance;
                    } else if (isLoggedIn) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
                } else {
                    // Products of neither kind stay idle.
                    return IdleState.instance;
                }
            } else {
                boolean hasSubscribedPtvSubs;
                // The loop stops at the first subscribed PTV; for example, for [unsubscribed,
                // subscribed] it sets true on the second element.
                if (!products.isEmpty() && !products.isEmpty()) {
                    Iterator iterator = products.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            hasSubscribedPtvSubs = false;
                            break;
                        }
                        Object element = iterator.next();
                        Product.Ptv other = (Product.Ptv) element;
                        if (other.isSubscribedPtv()) {
                            hasSubscribedPtvSubs = true;
                            break;
                        }
                    }
                } else {
                    hasSubscribedPtvSubs = false;
                }
                if (hasSubscribedPtvSubs) {
                    if (ptv.isPtvSubs()) {
                        if (isLoggedIn) {
                            // Flag Q is checked before flag P, so a list with both blocks the row
                            // rather than giving EmptyState.
                            if (ProductKt.hasPtvFlagQ(products)) {
                                return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
                            }
                            if (ProductKt.hasPtvFlagP(products)) {
                                if (ptv.isSubscribed()) {
                                    return new ImpossibleState(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                                }
                                return EmptyState.instance;
                            }
                            return IdleState.instance;
                        }
                        if (isLoggedIn) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        // When logged out, the row's own subscription decides: if owned by the
                        // current id it counts as already held, otherwise a login is needed; if
                        // unowned, flag Q still requires a login, and otherwise the result is
                        // EmptyState.
                        if (ptv.isSubscribed()) {
                            if (ptv.isSubscribedByCurrentIdPtv()) {
                                return new ImpossibleState(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                            }
                            return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
                        } else if (ProductKt.hasPtvFlagQ(products)) {
                            return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
                        } else {
                            return EmptyState.instance;
                        }
                    } else if (ptv.isTotalSubs()) {
                        // An owned total subscription is judged by its id binding before any list
                        // flag; if unowned, Q blocks it, P gives EmptyState, and with neither it
                        // stays idle.
                        if (isLoggedIn) {
                            if (ptv.isSubscribed()) {
                                if (ptv.isBoundToCurrentId()) {
                                    return new ImpossibleState(Product.Ptv.UnPurchasableStatus.AlreadySubsSubscribed.getValue());
                                }
                                return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                            }
                            if (ProductKt.hasPtvFlagQ(products)) {
                                return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
                            }
                            if (ProductKt.hasPtvFlagP(products)) {
                                return EmptyState.instance;
                            }
                            return IdleState.instance;
                        }
                        if (isLoggedIn) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        // When logged out, an owned total subscription is blocked pending a login,
                        // while an unowned one can still be bought with a login warning.
                        if (ptv.isSubscribed()) {
                            return new ImpossibleState(Product.Ptv.UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
                        }
                        return new WarningState(Product.Ptv.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
                    } else {
                        return IdleState.instance;
                    }
                } else {
                    // With no subscribed PTV, only a logged-out total subscription gets a warning;
                    // PTV subscriptions and logged-in total subscriptions give EmptyState, and
                    // other products stay idle.
                    if (!ptv.isPtvSubs()) {
                        if (!ptv.isTotalSubs()) {
                            return IdleState.instance;
                        }
                        if (!isLoggedIn) {
                            return new WarningState(Product.Ptv.PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
                        }
                    }
                    return EmptyState.instance;
                }
            }
        } else {
            return IdleState.instance;
        }
    }

    /** The PTV rules judge PTV rows only (create above); an interactive row is not one. */
    @Override
    public final PurchaseAvailability create(ProductState bundle, ArrayList products) {
        // Every call fails, so no interactive row gets a state from this resolver.
        throw new ClassCastException();
    }
}
