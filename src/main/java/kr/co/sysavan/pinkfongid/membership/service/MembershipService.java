/*
 * Public entry point for membership: a synchronous owned-item snapshot, sync and purchase started
 * from parameter objects, and a callback that receives owned-item Results.
 */
package kr.co.sysavan.pinkfongid.membership.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams;

public interface MembershipService {

    List<OwnedItem> getOwnedItems();
    void sync(SyncParams params);
    /**
     * Declared to throw Throwable, so Java callers must catch or declare it.
     */
    void purchase(PurchaseParams params) throws Throwable;
    void observeOwnedItems(Function1<? super Result<? extends List<OwnedItem>>, Unit> callback);
}
