/*
 * Wraps the JSON object under "deleted_owneditem_count", which Gson maps into a
 * DeletedOwnedItemsCount. Equality, hashing and the text form all delegate to that one nested
 * value.
 */
package kr.co.sysavan.pinkfongid.membership.data.response;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class DeleteOwnedItemsResponse {

    @SerializedName("deleted_owneditem_count")
    private DeletedOwnedItemsCount deletedOwnedItemCount;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteOwnedItemsResponse)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, so two responses whose nested count is null compare
        // equal here.
        return Intrinsics.areEqual(this.deletedOwnedItemCount, ((DeleteOwnedItemsResponse) obj).deletedOwnedItemCount);
    }

    @Override
    public final int hashCode() {
        return this.deletedOwnedItemCount.hashCode();
    }

    @Override
    public final String toString() {
        return "DeleteOwnedItemsResponse(deletedOwnedItemCount=" + this.deletedOwnedItemCount + ")";
    }
}
