/*
 * Gson target for a reply carrying an offline expiry value, two OwnedItem lists, a boolean result,
 * an optional retryable flag, an optional error message and an rgToken. One of the lists is keyed
 * as the owned items of receipts. Getters expose only the expiry, ownedItems, result and rgToken.
 * The other three fields are read only by equals, hashCode and toString.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import app.strings.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

import com.google.gson.annotations.SerializedName;

public final class RegisterResponse {

    @SerializedName("offline_expires_date")
    private long offlineExpiresDate;

    @SerializedName("owned_items_of_receipts")
    private List<OwnedItem> ownedItemsOfReceipts;

    @SerializedName("owned_items")
    private List<OwnedItem> ownedItems;

    /**
     * result is a primitive boolean, so an absent key reads as false.
     */
    @SerializedName("result")
    private boolean result;

    /**
     * retryable is a boxed Boolean, so an absent key stays null and can be told apart from an
     * explicit false. Both hashCode and equals handle null here.
     */
    @SerializedName("retryable")
    private Boolean retryable;

    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("rg_token")
    private String rgToken;

    public final long getOfflineExpiresDate() {
        return this.offlineExpiresDate;
    }

    public final List getOwnedItems() {
        return this.ownedItems;
    }

    public final boolean isResult() {
        return this.result;
    }

    public final String getRgToken() {
        return this.rgToken;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. With list hashes r and o and
        // expiry hash e, the value handed to the boolean step is (o + (r + e*31)*31)*31.
        int resultHash = StringUtils.addBooleanHash((this.ownedItems.hashCode() + ((this.ownedItemsOfReceipts.hashCode() + (Long.hashCode(this.offlineExpiresDate) * 31)) * 31)) * 31, 31, this.result);
        Boolean retryable = this.retryable;
        // A null retryable, like a null errorMsg or rgToken below, contributes 0 before the next
        // multiply by 31.
        int retryableHash = (resultHash + (retryable == null ? 0 : retryable.hashCode())) * 31;
        String errorMsg = this.errorMsg;
        return ((retryableHash + (errorMsg == null ? 0 : errorMsg.hashCode())) * 31) + (this.rgToken != null ? this.rgToken.hashCode() : 0);
    }

    @Override
    public final String toString() {
        long offlineExpiresDate = this.offlineExpiresDate;
        List<OwnedItem> ownedItemsOfReceipts = this.ownedItemsOfReceipts;
        List<OwnedItem> ownedItems = this.ownedItems;
        boolean result = this.result;
        Boolean retryable = this.retryable;
        String errorMsg = this.errorMsg;
        String rgToken = this.rgToken;
        StringBuilder sb = new StringBuilder("RegisterResponse(offlineExpiresDate=").append(offlineExpiresDate).append(", ownedItemsOfReceipts=");
        sb.append(ownedItemsOfReceipts);
        sb.append(", ownedItems=");
        sb.append(ownedItems);
        sb.append(", result=");
        sb.append(result);
        sb.append(", retryable=");
        sb.append(retryable);
        sb.append(", errorMsg=");
        sb.append(errorMsg);
        return StringUtils.appendToString(sb, ", rgToken=", rgToken, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterResponse)) {
            return false;
        }
        RegisterResponse registerResponse = (RegisterResponse) obj;
        // ownedItemsOfReceipts takes part in equality even though no getter returns it, so two
        // responses that differ only in that list are unequal.
        return this.offlineExpiresDate == registerResponse.offlineExpiresDate && Intrinsics.areEqual(this.ownedItemsOfReceipts, registerResponse.ownedItemsOfReceipts) && Intrinsics.areEqual(this.ownedItems, registerResponse.ownedItems) && this.result == registerResponse.result && Intrinsics.areEqual(this.retryable, registerResponse.retryable) && Intrinsics.areEqual(this.errorMsg, registerResponse.errorMsg) && Intrinsics.areEqual(this.rgToken, registerResponse.rgToken);
    }
}
