/*
 * Caches membership data on top of Storage: the registration token, the token hash, the offline
 * expiry and the owned-item list, which is kept as Gson JSON under one key. Reading owned items
 * depends on the offline expiry. An unset or past expiry wipes the stored list and returns null.
 * Otherwise the JSON is parsed, filterActive drops items, and the shortened list is written back.
 * Logger calls sit in try/catch blocks, so their failures never change what is returned.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local.membership;

import kotlin.ResultKt;

import app.market.LogLevel;
import app.market.Logger;
import app.market.LoggerKt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.OwnedItemKt;
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.Storage;

public final class MembershipCacheImpl implements MembershipCache {
    public static final String OFFLINE_EXPIRES_DATE = "offline_expires_date_v2";
    public static final String OWNED_ITEM = "owned_item_v2";
    public static final String RG_TOKEN = "rg_token_v2";
    public static final String TOKEN_HASH = "token_hash_v2";
    public static final Companion Companion = new Companion();
    private final Gson gson = new Gson();
    private final Storage storage;

    public static final class Companion {
    }

    /**
     * Accepts the concrete PreferenceStorage but keeps it only as the Storage interface.
     */
    public MembershipCacheImpl(PreferenceStorage storage) {
        this.storage = storage;
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public String getRgToken() {
        return this.storage.getString(RG_TOKEN);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public ArrayList getOwnedItems() {
        List ownedItems;
        ArrayList ownedItems2;
        boolean isExpired;
        // The expiry is compared in seconds, so setters must store epoch seconds, not
        // milliseconds.
        long offlineExpiresDate = this.storage.getOfflineExpiresDate();
        // Logging failures are swallowed
        if (offlineExpiresDate == -1) {
            try {
                LogLevel logLevel = Logger.globalLevel;
                LoggerKt.getLoggerByName("Membership").debug("[Is expired owned] null", null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            // An expiry of -1, meaning none was ever stored, counts as expired.
            isExpired = true;
        } else {
            // Strict less-than: with a stored value of 1700000000 and a clock of 1700000005000 ms
            // (1700000005 s), the list is expired, but in the very second 1700000000 it is still
            // valid.
            isExpired = offlineExpiresDate < System.currentTimeMillis() / ((long) 1000);
            try {
                LogLevel logLevel2 = Logger.globalLevel;
                LoggerKt.getLoggerByName("Membership").debug("[Is expired owned] owned item is expired? " + isExpired, null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
        if (isExpired) {
            // Expiry deletes the cached list as well, so a later read cannot return it even if the
            // expiry is pushed forward without new items being saved.
            this.storage.putString(OWNED_ITEM, null);
            return null;
        }
        String string = this.storage.getString(OWNED_ITEM);
        if (string == null) {
            try {
                LogLevel logLevel3 = Logger.globalLevel;
                LoggerKt.getLoggerByName("Membership").debug("[Local owned item] is null", null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            return null;
        }
        // A parameterized List<OwnedItem> type makes Gson build OwnedItem elements instead of
        // generic maps.
        Type listType = TypeToken.getParameterized(List.class, OwnedItem.class).getType();
        try {
            ownedItems = (List) this.gson.fromJson(string, listType);
            try {
                LogLevel logLevel4 = Logger.globalLevel;
                LoggerKt.getLoggerByName("Membership").debug("[Local owned item] " + ownedItems, null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        } catch (Exception e) {
            // Unparseable JSON is dropped from storage, so the next call does not fail the same
            // way.
            e.printStackTrace();
            this.storage.putString(OWNED_ITEM, null);
            return null;
        }
        List list = ownedItems;
        // The cast requires filterActive to return an ArrayList.
        ownedItems2 = (ArrayList) OwnedItemKt.filterActive(list);
        // The list is rewritten only when filtering removed entries, for example when 3 items are
        // parsed and 2 remain active, so the stored JSON then holds the 2.
        if (list.size() != ownedItems2.size()) {
            this.storage.putString(OWNED_ITEM, this.gson.toJson(ownedItems2));
        }
        return ownedItems2;
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public long getOfflineExpiresDate() {
        return this.storage.getOfflineExpiresDate();
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public String getTokenHash() {
        return this.storage.getString(TOKEN_HASH);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public void setOfflineExpiresDate(long expiresDate) {
        this.storage.setOfflineExpiresDate(expiresDate);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public void setOwnedItems(List arrayList) {
        // The list is stored as JSON and is not filtered or checked for expiry on write.
        this.storage.putString(OWNED_ITEM, this.gson.toJson(arrayList));
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public void setRgToken(String rgToken) {
        this.storage.putString(RG_TOKEN, rgToken);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
    public void setTokenHash(String tokenHash) {
        this.storage.putString(TOKEN_HASH, tokenHash);
    }
}
