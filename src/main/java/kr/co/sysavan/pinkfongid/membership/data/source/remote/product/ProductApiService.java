package kr.co.sysavan.pinkfongid.membership.data.source.remote.product;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse;

/**
 * 상품 API Retrofit 인터페이스
 *
 * PTV(/api/v2/products)와 Interactive(/api/v3/products) 두 가지 엔드포인트를 제공.
 */
public interface ProductApiService {

    /**
     * PTV 상품 목록 조회 (API v2)
     *
     * @return ProductPageResponse.Ptv
     */
    @Headers({"Content-Type: application/json"})
    @GET("/api/v2/products")
    Object fetchProducts(  // suspend fun
        @Header("Authorization") String authorization,
        @Query("rg_token") String rgToken,
        @Query("status") String status,
        @Query("app_identifier") String appIdentifier,
        @Query("market") String market,
        @Query("lang") String lang,
        Continuation<? super ProductPageResponse.Ptv> continuation
    );

    /**
     * Interactive 상품 목록 조회 (API v3)
     *
     * @return ProductPageResponse.Interactive
     */
    @Headers({"Content-Type: application/json"})
    @GET("/api/v3/products")
    Object fetchInteractiveProducts(  // suspend fun
        @Header("Authorization") String authorization,
        @Query("rg_token") String rgToken,
        @Query("status") String status,
        @Query("app_identifier") String appIdentifier,
        @Query("market") String market,
        @Query("lang") String lang,
        Continuation<? super ProductPageResponse.Interactive> continuation
    );
}
