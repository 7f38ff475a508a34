/*
 * Contract for a source of owned items driven by Request objects: fetch, sync and delete suspend
 * and return a Result, while the last list and a paging cursor are read synchronously.
 */
package kr.co.sysavan.pinkfongid.membership.repository.membership;

import kotlin.coroutines.Continuation;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse;

public interface OwnedItemSource {
    <T extends Request> Object fetchOwnedItems(T request, Continuation<? super Result<? extends List<OwnedItem>>> continuation);
    List<OwnedItem> getOwnedItems();
    String getCursor();
    void clearOwnedItems();
    <T extends Request> Object deleteOwnedItems(T request, Continuation<? super Result<DeleteOwnedItemsResponse>> continuation);
    <T extends Request> Object syncOwnedItems(T request, Continuation<? super Result<? extends List<OwnedItem>>> continuation);
}
