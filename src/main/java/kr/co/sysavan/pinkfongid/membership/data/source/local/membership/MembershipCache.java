package kr.co.sysavan.pinkfongid.membership.data.source.local.membership;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

/**
 * Holds owned items and user id. The setters also record rgToken and updatedAt, which have no
 * getters here.
 */
public interface MembershipCache {
    List<OwnedItem> getOwnedItems();

    void setUpdatedAt(long updatedAt);

    void setRgToken(String rgToken);

    void setOwnedItems(List<OwnedItem> items);

    String getUserId();

    void setUserId(String userId);

    void clear();
}
