/*
 * Declares paged product loading as a Kotlin suspend function, which Java sees as taking a
 * Continuation and returning Object, next to a loading flag that callers can read and set.
 */
package kr.co.sysavan.pinkfongid.membership.product;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.ProductPage;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest;

public interface ProductRepository {

    boolean isLoading();

    void setLoading(boolean isLoading);

    void refresh();

    Object loadProducts(ProductRequest request, boolean isNext, Continuation<? super Result<? extends ProductPage>> continuation);
}
