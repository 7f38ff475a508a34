/*
 * Gson target for a reply holding an offline expiry value and a list of OwnedItem. The getters
 * expose both fields, and equals, hashCode and toString work on those two fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

import com.google.gson.annotations.SerializedName;

public final class OwnedItemResponse {

    /**
     * This is a primitive long, so a missing key reads as 0.
     */
    @SerializedName("offline_expires_date")
    private long offlineExpiresDate;

    @SerializedName("owned_items")
    private List<OwnedItem> ownedItems;

    public final long getOfflineExpiresDate() {
        return this.offlineExpiresDate;
    }

    /**
     * The return type is the raw List, so callers get no element type from the signature.
     */
    public final List getOwnedItems() {
        return this.ownedItems;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OwnedItemResponse)) {
            return false;
        }
        OwnedItemResponse ownedItemResponse = (OwnedItemResponse) obj;
        return this.offlineExpiresDate == ownedItemResponse.offlineExpiresDate && Intrinsics.areEqual(this.ownedItems, ownedItemResponse.ownedItems);
    }

    @Override
    public final int hashCode() {
        // Example: an empty list hashes to 1 under the List contract, and an offlineExpiresDate of
        // 5 gives Long.hashCode 5. The result is therefore 1 + 5*31 = 156.
        return this.ownedItems.hashCode() + (Long.hashCode(this.offlineExpiresDate) * 31);
    }

    @Override
    public final String toString() {
        long offlineExpiresDate = this.offlineExpiresDate;
        List<OwnedItem> list = this.ownedItems;
        StringBuilder sb = new StringBuilder("OwnedItemResponse(offlineExpiresDate=").append(offlineExpiresDate).append(", ownedItems=");
        sb.append(list);
        sb.append(")");
        return sb.toString();
    }
}
