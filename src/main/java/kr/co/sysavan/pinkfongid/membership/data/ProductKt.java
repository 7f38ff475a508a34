/*
 * Static helpers over lists of membership products. They pull out store product ids, find a
 * product by its in-app id and attach fetched ProductDetail objects to matching products. They
 * also answer yes/no questions about subscription flags by scanning for the first element that
 * sets one. Each helper casts elements to the product type it expects, so a list holding other
 * types fails with ClassCastException.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ProductKt {
    /**
     * products 안 두 InApp에서 product id 뽑아서 이어 붙인 리스트
     */
    public static final List collectProductIds(List list) {
        // A null list is not guarded and throws NullPointerException here; an empty one returns at
        // once.
        if (list.isEmpty()) return CollectionsKt.emptyList();

        // Example: products A(in-app "a", original "a0") and B(no in-app, original "b0") give
        // ["a"] here and ["a0","b0"] below, joined as ["a","a0","b0"]; missing ids are skipped and
        // duplicates kept.
        ArrayList inAppIds = new ArrayList<>();
        for (Object o : list) {
            InApp inApp = ((Product) o).getInApp();
            String productId = inApp != null ? inApp.getProductId() : null;
            if (productId != null) inAppIds.add(productId);
        }

        ArrayList originalPriceIds = new ArrayList<>();
        for (Object o : list) {
            InApp inApp = ((Product) o).getOriginalPriceInApp();
            String productId = inApp != null ? inApp.getProductId() : null;
            if (productId != null) originalPriceIds.add(productId);
        }

        return CollectionsKt.plus((Collection) inAppIds, (Iterable) originalPriceIds);
    }

    /**
     * products 안 InApp의 product id와 목표로 하는 product id 매치해서 가져온다
     */
    public static final Product findProductById(String productId, List list) {
        Object obj = null;
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();

            // Stops on the first product whose in-app id equals productId; if the iterator runs
            // out, obj is reset to null so no match returns null. areEqual also matches a null
            // productId to a product without an in-app id.
            do {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
            } while (!Intrinsics.areEqual(((Product) obj).getInApp() != null ? ((Product) obj).getInApp().getProductId() : null, productId));
        }
        return (Product) obj;
    }

    /**
     * Unlike hasProductFlagF, this does not guard against a null list; every element must be a
     * Product.Ptv.
     */
    public static final boolean hasPtvFlagP(ArrayList list) {
        if (!list.isEmpty() && !list.isEmpty()) {
            for (Object o : list) {
                if (((Product.Ptv)o).isSubscribedByCurrentIdPtv()) return true;
            }

        }
        return false;
    }

    public static final boolean hasPtvFlagQ(ArrayList list) {
        if (!list.isEmpty() && !list.isEmpty()) {
            for (Object o : list) {
                if (((Product.Ptv)o).isSubscribedByOtherIdPtv()) return true;
            }

        }
        return false;
    }

    /**
     * Returns true on the first Product whose isSubscribedTotalSubs is true; the list must be
     * non-null.
     */
    public static final boolean hasProductFlagE(ArrayList list) {
        if (!list.isEmpty() && !list.isEmpty())
        {
            for (Object o : list) {
                if (((Product)o).isSubscribedTotalSubs()) return true;
            }
        }
        return false;
    }

    public static final boolean hasProductFlagF(List list) {
        if (list != null && !list.isEmpty()) {
            Iterable iterable = list;

            // A List is always a Collection and was checked non-empty above, so this condition
            // always holds and the scan runs.
            if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                for (Object o : iterable) {
                    if (((Product)o).isSubscribedByCurrentId()) return true;
                }

            }
        }
        return false;
    }

    public static final boolean hasProductFlagG(List list) {
        if (list != null && !list.isEmpty()) {
            Iterable iterable = list;

            if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                for (Object o : iterable) {
                    if (((Product)o).isSubscribedByOtherIdWithOwner()) return true;
                }

            }
        }
        return false;
    }

    /**
     * product id가 맞는 ProductDetail을 아직 비어 있는 Product 쪽에 붙인다.
     */
    public static final void attachDetails(List list, List items) {
        // items is only touched when list has entries, so it may be null only when list is null or
        // empty.
        if (list != null && !list.isEmpty() && !items.isEmpty()) {
            // Example: a product with in-app "x" and original "y", details x1, x2 (id "x") and y1
            // (id "y"): x1 fills saleDetail, x2 is skipped because saleDetail is set and "y"
            // differs, y1 fills originalDetail. The null checks keep the first match, and the
            // else-if lets one detail fill at most one slot of a product.
            for (Product product : (List<Product>) list) {
                for (ProductDetail productDetail : (List<ProductDetail>) items) {
                    if (Intrinsics.areEqual((product.getInApp() != null ? product.getInApp().getProductId() : null), productDetail.getProductId()) && product.getSaleDetail() == null) {
                        product.setSaleDetail(productDetail);
                    } else if (Intrinsics.areEqual((product.getOriginalPriceInApp() != null ? product.getOriginalPriceInApp().getProductId() : null), productDetail.getProductId()) && product.getOriginalDetail() == null) {
                        product.setOriginalDetail(productDetail);
                    }
                }
            }
        }
    }

    /**
     * True if any product of the list is subscribed (bought). A null or empty list gives false.
     * Every element is cast to Product.Interactive.
     */
    public static final boolean hasPurchased(List list) {
        if (list != null) {
            for (Object o : list) {
                if (((Product.Interactive) o).isSubscribed()) return true;
            }
        }
        return false;
    }
}
