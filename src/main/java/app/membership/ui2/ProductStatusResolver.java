/*
 * Decides whether one interactive product can be bought, given the whole product list, and returns
 * a PurchaseAvailability: WarningState and ImpossibleState carry a status string, while IdleState
 * and EmptyState carry none. The checks run in a fixed order. Market and eligibility flags on the
 * product come first, then a product with no InApp becomes IdleState. After that, the result
 * depends on hasProductFlagE over all products, the product's kind (total subscription, nc item or
 * other), whether the user is signed in, and further list-wide flags. Any path that has not
 * returned earlier ends as EmptyState.
 */
package app.membership.ui2;

import java.util.ArrayList;
import java.util.Iterator;


import kotlin.jvm.internal.Intrinsics;
import app.membership.ui.EmptyState;
import app.membership.ui.IdleState;
import app.membership.ui.ImpossibleState;
import app.membership.ui.InteractiveProductState;
import app.membership.ui.ProductState;
import app.membership.ui.StateCreator;
import app.membership.ui.WarningState;
import app.membership.state.PurchaseAvailability;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;

public final class ProductStatusResolver implements StateCreator {
    @Override
    public final PurchaseAvailability create(ProductState bundle, ArrayList allProducts) {
        PurchaseAvailability impossibleState;
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The bundle must be an InteractiveProductState; other ProductState types throw
        // ClassCastException.
        InteractiveProductState productState = (InteractiveProductState) bundle;
        Product.Interactive interactive = productState.product;
        // A purchase from a different market takes priority over every other rule; its status
        // string becomes a WarningState, or IdleState when the product has no status.
        if (interactive.isDifferentMarketPurchase()) {
            String purchaseStatus = interactive.getPurchaseStatus();
            if (purchaseStatus != null) {
                impossibleState = new WarningState(purchaseStatus);
            } else {
                impossibleState = IdleState.INSTANCE;
            }
        } else if (interactive.isScheduledSale() | interactive.isReadyForDownUpGrade() | interactive.isReadyForDownUpGradeFromOtherStore() | interactive.isSubscribedFromOtherStores() | interactive.isNotSupportedCountry()) {
            // The non-short-circuit | above calls all five predicates before testing; any true one
            // blocks the purchase with the product's own status, or gives IdleState if that status
            // is null.
            String purchaseStatus2 = interactive.getPurchaseStatus();
            if (purchaseStatus2 != null) {
                impossibleState = new ImpossibleState(purchaseStatus2);
            } else {
                impossibleState = IdleState.INSTANCE;
            }
        } else {
            impossibleState = null;
        }
        if (impossibleState != null) {
            return impossibleState;
        }
        // z is the signed-in flag carried by the bundle, not one read from PidAuthManager.
        boolean z = productState.isLoggedIn;
        // Without an InApp no further rule applies, even if the list flags are set.
        if (interactive.getInApp() == null) {
            return IdleState.INSTANCE;
        }
        boolean hasProductFlagE = ProductKt.hasProductFlagE(allProducts);
        EmptyState emptyState = EmptyState.INSTANCE;
        if (hasProductFlagE) {
            // Total subscription products while hasProductFlagE holds. When subscribed and signed
            // in, the result is SubscribedTotalSubsByOtherPid if hasProductFlagG holds and
            // AlreadySubscribed otherwise; when signed out, it depends on whether the product has
            // an owner uid.
            if (interactive.isTotalSubs()) {
                if (interactive.isSubscribed()) {
                    if (z) {
                        if (ProductKt.hasProductFlagG(allProducts)) {
                            return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadySubscribed.getValue());
                    } else if (interactive.hasOwnerUid()) {
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByCurrentPidAndRequireLogin.getValue());
                    } else {
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedSubsRequireLogin.getValue());
                    }
                } else if (!interactive.isSubscribed()) {
                    // Not subscribed and signed in: with hasProductFlagF, a product for which
                    // isSubscribedTotalSubs holds warns with its own status; without that flag,
                    // hasProductFlagG blocks it. Signed out with an owner uid, it only warns.
                    // Cases that match none of these fall to EmptyState at the end.
                    if (z) {
                        if (ProductKt.hasProductFlagF(allProducts)) {
                            if (interactive.isSubscribedTotalSubs()) {
                                String purchaseStatus3 = interactive.getPurchaseStatus();
                                if (purchaseStatus3 != null) {
                                    return new WarningState(purchaseStatus3);
                                }
                                return IdleState.INSTANCE;
                            }
                        } else if (ProductKt.hasProductFlagG(allProducts)) {
                            return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        }
                    } else if (interactive.hasOwnerUid()) {
                        return new WarningState(Product.Interactive.UnPurchasableStatus.SubscribedSubsRequireLogin.getValue());
                    }
                } else {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            } else if (!interactive.isNcItem()) {
                // Under hasProductFlagE, a product that is neither a total subscription nor an nc
                // item is IdleState.
                return IdleState.INSTANCE;
            } else {
                // Subscribed nc item: when signed in with hasProductFlagG, the current id's own
                // purchase reads AlreadyPurchased and anyone else's reads
                // SubscribedTotalSubsByOtherPid. Otherwise, whether signed in or not, an owner uid
                // means AlreadyPurchased and no owner uid means SubscribedFromOtherStores.
                if (interactive.isSubscribed()) {
                    if (z) {
                        if (ProductKt.hasProductFlagG(allProducts)) {
                            if (interactive.isNcItemSubscribedByCurrentId()) {
                                return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                            }
                            return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
                        } else if (interactive.hasOwnerUid()) {
                            return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                        } else {
                            return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedFromOtherStores.getValue());
                        }
                    } else if (interactive.hasOwnerUid()) {
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                    } else {
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedFromOtherStores.getValue());
                    }
                } else if (!interactive.isSubscribed()) {
                    // Unsubscribed nc item, signed in: hasProductFlagG gives the other-pid
                    // warning, then hasProductFlagF gives the plain can-purchase warning, and with
                    // neither the product falls to EmptyState. Example: G false and F true returns
                    // SubscribedTotalSubsButCanPurchase as a WarningState.
                    if (z) {
                        if (interactive.isSubscribed()) {
                            if (ProductKt.hasProductFlagG(allProducts)) {
                                return new WarningState(Product.Interactive.PurchasableStatus.SubscribedTotalSubsByOtherPidButCanPurchase.getValue());
                            }
                            return new WarningState(Product.Interactive.PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue());
                        } else if (ProductKt.hasProductFlagG(allProducts)) {
                            return new WarningState(Product.Interactive.PurchasableStatus.SubscribedTotalSubsByOtherPidButCanPurchase.getValue());
                        } else {
                            if (ProductKt.hasProductFlagF(allProducts)) {
                                return new WarningState(Product.Interactive.PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue());
                            }
                        }
                    } else if (interactive.isSubscribed()) {
                        if (ProductKt.hasProductFlagG(allProducts)) {
                            if (interactive.hasOwnerUid()) {
                                return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                            }
                            return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadySubscribed.getValue());
                        }
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByCurrentPidAndRequireLogin.getValue());
                    } else if (ProductKt.hasProductFlagE(allProducts)) {
                        // When signed out, the product is blocked with the require-login status
                        // whenever hasProductFlagE holds.
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByCurrentPidAndRequireLogin.getValue());
                    }
                } else {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            }
        } else if (interactive.isTotalSubs()) {
            // Without hasProductFlagE, a total subscription is blocked only when signed in and not
            // purchasable; every other case becomes EmptyState.
            if (z && !interactive.isPurchasable()) {
                return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedSubsRequireLogin.getValue());
            }
        } else if (!interactive.isNcItem()) {
            return IdleState.INSTANCE;
        } else {
            if (z) {
                if (!allProducts.isEmpty() && !allProducts.isEmpty()) {
                    // Each element is cast to Product.Interactive. The first product subscribed by
                    // another id decides the result: if the other id holds this product, it is
                    // blocked pending login; if the current id holds it, it reads
                    // AlreadyPurchased; otherwise it may still be bought, with a warning.
                    Iterator it = allProducts.iterator();
                    while (it.hasNext()) {
                        if (((Product.Interactive) it.next()).isNcItemSubscribedByOtherId()) {
                            if (interactive.isNcItemSubscribedByOtherId()) {
                                return new ImpossibleState(Product.Interactive.UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue());
                            }
                            if (interactive.isNcItemSubscribedByCurrentId()) {
                                return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                            }
                            return new WarningState(Product.Interactive.PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue());
                        }
                    }
                }
                // If no product is held by another id, the product's own ownership is checked
                // next.
                if (interactive.isNcItemSubscribedByCurrentId()) {
                    return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
                }
                if (interactive.isNcItemSubscribedByOtherId()) {
                    return new ImpossibleState(Product.Interactive.UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue());
                }
                // Example: with no hasProductFlagF and an owner uid, the result is the
                // require-login status; with no flag and no owner, EmptyState; with the flag, the
                // can-purchase warning.
                if (!ProductKt.hasProductFlagF(allProducts)) {
                    if (interactive.hasOwnerUid()) {
                        return new ImpossibleState(Product.Interactive.UnPurchasableStatus.SubscribedTotalSubsByCurrentPidAndRequireLogin.getValue());
                    }
                    return emptyState;
                }
                return new WarningState(Product.Interactive.PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue());
            }
            // Signed out, an nc item is AlreadyPurchased when subscribed and EmptyState otherwise;
            // the list is not examined.
            if (!interactive.isSubscribed()) {
                return emptyState;
            }
            return new ImpossibleState(Product.Interactive.UnPurchasableStatus.AlreadyPurchased.getValue());
        }
        return emptyState;
    }
}
