/*
 * Provides two list helpers over owned items: one gathers every permission id the items grant, and
 * the other keeps active items along with items of the nc-item kind.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class OwnedItemKt {
    /**
     * Collects each item's included ids together with its own id.
     */
    public static final List<String> getPermission(List<OwnedItem> items) {
        Intrinsics.checkNotNullParameter(items, "$this$getPermission");
        Iterable iterable = (Iterable)items;
        // Sized to the number of items, since each slot will hold one item's id list.
        Collection permissions = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10)));
        Iterator iterator = iterable.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            OwnedItem item = (OwnedItem)element;
            List included = item.getIncluded();
            List ids = included != null ? included : CollectionsKt.emptyList();
            // Appends the item's own id after its included ids, so an item with no included list
            // still contributes its id.
            permissions.add(CollectionsKt.plus((Collection)ids, item.getId()));
        }

        // Example: included [x, y] with id A, then no included list with id x, gives [x, y, A] and
        // [x]; these flatten to [x, y, A, x] and deduplicate to [x, y, A], keeping first-seen
        // order.
        return CollectionsKt.toList((Iterable)CollectionsKt.distinct((Iterable)CollectionsKt.flatten((Iterable)((List)permissions))));
    }

    /**
     * Returns a new list in input order; the argument is not changed.
     */
    public static final List<OwnedItem> filterActive(List<OwnedItem> items) {
        Intrinsics.checkNotNullParameter(items, "$this$filterActive");
        Iterable iterable = (Iterable)items;
        Collection active = (Collection)(new ArrayList());
        Iterator iterator = iterable.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            OwnedItem item = (OwnedItem)element;
            // nc-items are kept even when they are not active
            if (item.isActive() || item.isNcItem()) {
                active.add(element);
            }
        }

        return (List)active;
    }
}
