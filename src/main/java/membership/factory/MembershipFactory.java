/*
 * Assembles the membership objects for whichever store Market.current() returns.
 * createProductUseCase combines a product remote and cache, the membership remote, the market
 * remote and a user source into one ProductPurchaseManager. The other three builders also work
 * alone. Api.PRODUCT, Api.MEMBERSHIP, Scheduler.config and Market.INSTANCE must be set before
 * these calls. If one is unset, Intrinsics throws UninitializedPropertyAccessException with the
 * field's name.
 */
package membership.factory;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import kr.co.sysavan.pinkfongid.membership.MembershipConfig;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCacheImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCacheImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.Api;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.AmazonMarketRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.GoogleMarketRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.MarketRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.amazon.AmazonMembershipRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.google.GoogleMembershipRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.plusweb.PlusWebMembershipRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.interactive.InteractiveProductRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.pinkfongtv.PtvProductRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl;

import market.MarketManager;

import app.membership.repository.OwnedItemRepository;

import membership.core.Scheduler;

import app.membership.market.MarketPurchaseRepository;

import membership.product.LocalBillingSource;

import contract.BillingRepository;

import app.membership.purchase.ProductPurchaseManager;

import membership.user.ClockSource;

/**
 * Implementations are chosen by Market.current(). A market outside GOOGLE_PLAY, AMAZON and
 * PLUS_WEB ends in IllegalStateException; only GOOGLE_PLAY has a product use case.
 */
public abstract class MembershipFactory {
    /**
     * Uses the interactive product remote.
     */
    public static BillingRepository createProductUseCase(Context context) {
        return createProductUseCase(context, false);
    }

    /** As above; ptv picks the PTV product page (/api/v2/products) instead of the interactive one. */
    public static BillingRepository createProductUseCase(Context context, boolean ptv) {
        ProductApiService productApiService = Api.PRODUCT;
        if (productApiService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PRODUCT");
            // Unreachable, since the Intrinsics call above always throws.
            throw null;
        }
        MembershipConfig config = Scheduler.config;
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        // the product settings must be present in the config
        if (config.getServerUrl() == null) {
            throw new IllegalArgumentException();
        }
        ProductRemote m = ptv ? new PtvProductRemoteImpl(productApiService) : new InteractiveProductRemoteImpl(productApiService);
        // The storage gets the application context instead of the given one, so it does not depend
        // on the caller's lifetime.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        PreferenceStorage preferenceStorage = new PreferenceStorage(applicationContext);
        MembershipConfig cacheConfig = Scheduler.config;
        if (cacheConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        LocalBillingSource localBillingSource = new LocalBillingSource(m, new ProductCacheImpl(preferenceStorage, cacheConfig));
        // These three calls run before the market check, so an unsupported market fails inside
        // them first; PLUS_WEB, for example, passes createMembershipRemote but throws "Market not
        // found when initialize market remote".
        OwnedItemRepository createMembershipRemote = createMembershipRemote(context);
        MarketPurchaseRepository createMarketRemote = createMarketRemote();
        // Each call builds a new user source; Scheduler.authManager is passed as read, without the
        // null check used for the other shared fields.
        ClockSource createUserRepository = createUserRepository();
        MembershipConfig checkedConfig = Scheduler.config;
        if (checkedConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        // The same server URL check as above, applied to this latest read of Scheduler.config.
        if (checkedConfig.getServerUrl() == null) {
            throw new IllegalArgumentException();
        }
        // The market is read again. The calls above reject every market but GOOGLE_PLAY and
        // AMAZON; AMAZON has no product use case here and ends in the throw.
        Market market = Market.current();
        if (market == Market.GOOGLE_PLAY) {
            return new ProductPurchaseManager(localBillingSource, createMembershipRemote, createMarketRemote, createUserRepository);
        }
        throw new IllegalStateException("Market not found when initialize product usecase");
    }

    public static MarketPurchaseRepository createMarketRemote() {
        MarketRemote marketRemote;
        // Only GOOGLE_PLAY and AMAZON have a market remote; PLUS_WEB and any other market throw
        // here.
        Market market = Market.current();
        if (market != Market.GOOGLE_PLAY) {
            if (market == Market.AMAZON) {
                MarketManager marketManager = Market.INSTANCE;
                // Both branches need Market.INSTANCE and wrap the same manager in a
                // market-specific remote.
                if (marketManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
                    throw null;
                }
                marketRemote = new AmazonMarketRemoteImpl(marketManager);
            } else {
                throw new IllegalStateException("Market not found when initialize market remote");
            }
        } else {
            MarketManager marketManager2 = Market.INSTANCE;
            if (marketManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
                throw null;
            }
            marketRemote = new GoogleMarketRemoteImpl(marketManager2);
        }
        return new MarketPurchaseRepository(marketRemote);
    }

    public static OwnedItemRepository createMembershipRemote(Context context) {
        BaseMembershipRemote baseMembershipRemote;
        // Checked before the market, so an unset Api.MEMBERSHIP throws even when the market is
        // unsupported.
        MembershipApiService membershipApiService = Api.MEMBERSHIP;
        if (membershipApiService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MEMBERSHIP");
            throw null;
        }
        Market market = Market.current();
        // All three markets share the same membership API service and differ only in the remote
        // class that wraps it.
        if (market == Market.GOOGLE_PLAY) {
            baseMembershipRemote = new GoogleMembershipRemoteImpl(membershipApiService);
        } else if (market == Market.AMAZON) {
            baseMembershipRemote = new AmazonMembershipRemoteImpl(membershipApiService);
        } else {
            if (market != Market.PLUS_WEB) {
                throw new IllegalStateException("Market not found when initialize membership remote");
            }
            baseMembershipRemote = new PlusWebMembershipRemoteImpl(membershipApiService);
        }
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Each call creates its own PreferenceStorage and cache around the chosen remote.
        return new OwnedItemRepository(baseMembershipRemote, new MembershipCacheImpl(new PreferenceStorage(applicationContext)));
    }

    public static ClockSource createUserRepository() {
        return new ClockSource(21, new UserRemoteImpl(Scheduler.authManager));
    }
}
