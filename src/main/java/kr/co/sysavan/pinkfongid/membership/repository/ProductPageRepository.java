/*
 * Contract for paged product listings. Fetch and load calls suspend and deliver a ProductPage in a
 * Result, except loadProductPageFor, which completes with Unit. hasMore and getNextPageToken
 * expose the paging position, reset clears it, and callers set and read a refreshing flag.
 */
package kr.co.sysavan.pinkfongid.membership.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.ProductPage;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;

public interface ProductPageRepository {
    Object fetchProductPage(Continuation<? super Result<? extends ProductPage>> continuation);
    <T extends Request> Object fetchProductPageFor(T request, Continuation<? super Result<? extends ProductPage>> continuation);
    void reset();
    void setRefreshing(boolean refreshing);
    boolean isRefreshing();
    Object loadProductPage(Continuation<? super Result<? extends ProductPage>> continuation);
    <T extends Request> Object loadProductPageFor(T request, Continuation<? super Unit> continuation);
    boolean hasMore();
    String getNextPageToken();
}
