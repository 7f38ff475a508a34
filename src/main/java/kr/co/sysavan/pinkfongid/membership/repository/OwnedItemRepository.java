/*
 * Contract for reading and changing the user's owned items: a cached list read synchronously,
 * suspending fetch and purchase calls that each yield the updated list in a Result, a sync check,
 * and a cache clear.
 */
package kr.co.sysavan.pinkfongid.membership.repository;

import kotlin.coroutines.Continuation;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;

public interface OwnedItemRepository {
    List<OwnedItem> getOwnedItems();
    Object fetchOwnedItems(Continuation<? super Result<? extends List<OwnedItem>>> continuation);
    <T extends PurchaseParams> Object purchase(T params, Continuation<? super Result<? extends List<OwnedItem>>> continuation);
    void clearCache();
    Object isSynced(Continuation<? super Boolean> continuation);
}
