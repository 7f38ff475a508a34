package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership;

import E6.d_2;

import J8.a_2;
import J8.f_2;
import J8.j;
import J8.k_2;
import J8.o_2;
import J8.s_2;
import J8.t_2;

import java.util.Map;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse;
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse;
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse;

/**
 * Each {placeholder} in a path must match the name given on the parameter bound to it. Renaming
 * only one side breaks the request.
 */
public interface MembershipApiService {
    @f_2("/api/iapreceipt/v1/delete_iapreceipts/{market_name}")
    @k_2({"Content-Type: application/json"})
    Object deleteOwnedItems(@s_2("market_name") String marketName, @t_2("rg_token") String rgToken, @t_2("owner_uid") Long ownerUid, d_2<? super DeleteOwnedItemsResponse> continuation);

    @f_2("/api/appservice/v1/owned_items/{market_name}/{package_name}")
    @k_2({"Content-Type: application/json"})
    Object getOwnedItems(@j Map<String, String> headers, @s_2("market_name") String marketName, @s_2("package_name") String packageName, @t_2("show_all") boolean showAll, d_2<? super OwnedItemResponse> continuation);

    @f_2("/api/appservice/v1/owned_items/{market_name}/{package_name}/{rg_token}")
    @k_2({"Content-Type: application/json"})
    Object getOwnedItemsByToken(@s_2("market_name") String marketName, @s_2("package_name") String packageName, @s_2("rg_token") String rgToken, @t_2("show_all") boolean showAll, d_2<? super OwnedItemResponse> continuation);

    @o_2("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    @k_2({"Content-Type: application/json"})
    Object registerAmazonReceipt(@j Map<String, String> headers, @s_2("market_name") String marketName, @s_2("package_name") String packageName, @a_2 IAPReceipts.Amazon amazon, d_2<? super RegisterResponse> continuation);

    @o_2("/api/iapreceipt/v1/register_iapreceipts/{market_name}/{package_name}")
    @k_2({"Content-Type: application/json"})
    Object registerGoogleReceipt(@j Map<String, String> headers, @s_2("market_name") String marketName, @s_2("package_name") String packageName, @a_2 IAPReceipts.Google google, d_2<? super RegisterResponse> continuation);

    public static final class DefaultImpls {
    }
}
