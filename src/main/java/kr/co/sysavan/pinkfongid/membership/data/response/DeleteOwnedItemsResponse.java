package kr.co.sysavan.pinkfongid.membership.data.response;

import P6.i;

import m6.b_2;

public final class DeleteOwnedItemsResponse {

    /**
     * Nothing in this class assigns this field, so it stays null unless it is set by other means.
     * In that case hashCode throws NullPointerException.
     */
    @b_2("deleted_owneditem_count")
    private DeletedOwnedItemsCount deletedOwnedItemCount;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteOwnedItemsResponse)) {
            return false;
        }
        return i.a(this.deletedOwnedItemCount, ((DeleteOwnedItemsResponse) obj).deletedOwnedItemCount);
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
