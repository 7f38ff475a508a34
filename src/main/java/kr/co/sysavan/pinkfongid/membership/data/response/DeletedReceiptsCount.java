/*
 * Carries one int that Gson reads from the single JSON key named on the field, and compares,
 * hashes and prints by that value alone.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import app.strings.StringUtils;

import com.google.gson.annotations.SerializedName;

public final class DeletedReceiptsCount {

    /**
     * Gson treats the dotted string as one literal key, not as a nested path. An absent key leaves
     * the count at 0.
     */
    @SerializedName("iapreceipt.GooglemarketReceipt")
    private int deletedCount;

    @Override
    public final String toString() {
        return StringUtils.concat("DeletedReceiptsCount(deletedCount=", this.deletedCount, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeletedReceiptsCount)) {
            return false;
        }
        return this.deletedCount == ((DeletedReceiptsCount) obj).deletedCount;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so a count of 3 hashes to 3.
        return Integer.hashCode(this.deletedCount);
    }
}
