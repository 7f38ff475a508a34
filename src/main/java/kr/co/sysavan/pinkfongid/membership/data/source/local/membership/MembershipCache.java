package kr.co.sysavan.pinkfongid.membership.data.source.local.membership;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

/**
 * Offline cache of the owned items, with their expiry (epoch seconds), the rg token and the hash
 * of the receipt tokens they came from.
 */
public interface MembershipCache {
    String getRgToken();

    void setRgToken(String rgToken);

    List<OwnedItem> getOwnedItems();

    void setOwnedItems(List<OwnedItem> items);

    long getOfflineExpiresDate();

    void setOfflineExpiresDate(long expiresDate);

    String getTokenHash();

    void setTokenHash(String tokenHash);
}
