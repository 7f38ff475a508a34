/*
 * Product-side cache that hands the pre-live flag to the shared Storage and can reset the stored
 * interactive page entry.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local.product;

import com.google.gson.Gson;

import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.Storage;

import kr.co.sysavan.pinkfongid.membership.MembershipConfig;

public final class ProductCacheImpl implements ProductCache {
    private final Gson gson;
    private final MembershipConfig server;
    private final Storage storage;

    public ProductCacheImpl(PreferenceStorage storage, MembershipConfig serverSettings) {
        this.storage = storage;
        this.server = serverSettings;
        this.gson = new Gson();
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache
    public boolean isPreLiveMode() {
        return this.storage.isPreLiveMode();
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache
    public void clearInteractivePage() {
        // Gson.toJson(null) produces the text "null", so the key keeps a JSON null literal instead
        // of being removed, and a later read of this key gets that string, not null.
        this.storage.putString("interactive_page_v4", this.gson.toJson(null));
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache
    public void setPreLiveMode(boolean preLiveMode) {
        this.storage.setPreLiveMode(preLiveMode);
    }
}
