/*
 * Retrofit description of the membership REST endpoints, each a suspend call that takes a
 * Continuation and returns the parsed response. The paths begin with "/", so Retrofit resolves
 * them against the host of the base URL and drops any path the base URL has. Owned items can be
 * fetched with caller-supplied headers or with rg_token placed in the path. Both register methods
 * post to the same URL and differ only in the receipt body type, Amazon or Google. Deletion is a
 * GET call whose market name goes in the path and whose token and owner id are sent as query
 * parameters.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.Map;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse;
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse;
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse;

public interface MembershipApiService {
    @GET("/api/iapreceipt/v1/delete_iapreceipts/{market_name}")
    @Headers({"Content-Type: application/json"})
    Object deleteOwnedItems(@Path("market_name") String marketName, @Query("rg_token") String rgToken, @Query("owner_uid") Long ownerUid, Continuation<? super DeleteOwnedItemsResponse> continuation);

    @GET("/api/appservice/v1/owned_items/{market_name}/{package_name}")
    @Headers({"Content-Type: application/json"})
    Object getOwnedItems(@HeaderMap Map<String, String> headers, @Path("market_name") String marketName, @Path("package_name") String packageName, @Query("show_all") boolean showAll, Continuation<? super OwnedItemResponse> continuation);

    @GET("/api/appservice/v1/owned_items/{market_name}/{package_name}/{rg_token}")
    @Headers({"Content-Type: application/json"})
    Object getOwnedItemsByToken(@Path("market_name") String marketName, @Path("package_name") String packageName, @Path("rg_token") String rgToken, @Query("show_all") boolean showAll, Continuation<? super OwnedItemResponse> continuation);

    @POST("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    @Headers({"Content-Type: application/json"})
    Object registerAmazonReceipt(@HeaderMap Map<String, String> headers, @Path("market_name") String marketName, @Path("package_name") String packageName, @Body IAPReceipts.Amazon amazon, Continuation<? super RegisterResponse> continuation);

    @POST("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    @Headers({"Content-Type: application/json"})
    Object registerGoogleReceipt(@HeaderMap Map<String, String> headers, @Path("market_name") String marketName, @Path("package_name") String packageName, @Body IAPReceipts.Google google, Continuation<? super RegisterResponse> continuation);

    public static final class DefaultImpls {
    }
}
