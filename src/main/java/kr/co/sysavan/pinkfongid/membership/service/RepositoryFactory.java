/*
 * Builds the object graph behind MembershipService: remote sources and caches feed repositories,
 * which feed one service. The configured server picks both the product remote and the product-page
 * repository, so the two switches must stay in step, and any other value throws. The owned-item,
 * market and user repositories are single instances shared by the basic owned-item repository and
 * the product-page one. Each createRepository call builds a fresh graph; only the factory itself
 * is a singleton.
 */
package kr.co.sysavan.pinkfongid.membership.service;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;

import kr.co.sysavan.pinkfongid.membership.Membership;
import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.Storage;
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache;
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.google.MembershipCacheImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache;
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCacheImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.Api;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.GoogleMarketRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.MarketRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.google.MembershipRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.pinkfongtv.ProductRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl;
import kr.co.sysavan.pinkfongid.membership.repository.OwnedItemRepository;
import kr.co.sysavan.pinkfongid.membership.repository.ProductPageRepository;
import kr.co.sysavan.pinkfongid.membership.repository.impl.BasicOwnedItemRepositoryImpl;
import kr.co.sysavan.pinkfongid.membership.repository.impl.ProductPageOwnedItemRepository;
import kr.co.sysavan.pinkfongid.membership.repository.impl.interactive.InteractiveProductPageOwnedItemRepository;
import kr.co.sysavan.pinkfongid.membership.repository.impl.pinkfongtv.TorvenoTvProductPageOwnedItemRepository;
import kr.co.sysavan.pinkfongid.membership.repository.market.google.MarketRepositoryImpl;
import kr.co.sysavan.pinkfongid.membership.repository.membership.OwnedItemRepositoryImpl;
import kr.co.sysavan.pinkfongid.membership.product.ProductRepositoryImpl;
import kr.co.sysavan.pinkfongid.membership.user.UserRepositoryImpl;

public final class RepositoryFactory {

    /**
     * Sole instance, set once in the static initializer; the private constructor keeps any other
     * from being made.
     */
    public static final RepositoryFactory instance;

    private RepositoryFactory() { }

    static {
        RepositoryFactory repositoryFactory = new RepositoryFactory();
        instance = repositoryFactory;
    }

    /**
     * Returns a new service on every call, so callers wanting one shared service must keep the
     * result. Throws NoWhenBranchMatchedException when the server is neither Pinkfongtv nor
     * Interactive, and, as with any Java switch on an enum, a null server would throw
     * NullPointerException.
     */
    public MembershipService createRepository(Context context) {
        // Only the application context reaches the storage, so nothing built here keeps the
        // caller's context, for example an Activity, reachable.
        Context applicationContext = context.getApplicationContext();
        PreferenceStorage preferenceStorage = new PreferenceStorage(applicationContext);
        UserRemoteImpl userRemoteImpl = new UserRemoteImpl(Membership.getTorvenoId());

        MembershipApiService membershipApiService = Api.INSTANCE.getMembershipService();
        MembershipRemoteImpl membershipRemoteImpl = new MembershipRemoteImpl(membershipApiService);
        ProductRemote productRemote;
        // Both branches build a class named ProductRemoteImpl from different packages, so the
        // Interactive one is written with its full package name.
        switch (Membership.INSTANCE.getServer()) {
            case Pinkfongtv:
                productRemote = new ProductRemoteImpl(Api.INSTANCE.getProductService());
                break;
            case Interactive:
                productRemote = new kr.co.sysavan.pinkfongid.membership.data.source.remote.product.interactive.ProductRemoteImpl(Api.INSTANCE.getProductService());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The market remote is always the Google one, whatever the server.
        MarketRemote googleMarketRemoteImpl = new GoogleMarketRemoteImpl(Market.Companion.getInstance());

        // One preference storage backs both caches, so they read and write the same store.
        Storage cacheStorage = preferenceStorage;
        MembershipCache membershipCacheImpl = new MembershipCacheImpl(cacheStorage);
        // Unlike the membership cache, the product cache also receives the server, which ties its
        // stored products to that choice.
        ProductCache productCacheImpl = new ProductCacheImpl(cacheStorage, Membership.INSTANCE.getServer());

        // The same sources are shared by both repositories
        UserRepositoryImpl userRepositoryImpl = new UserRepositoryImpl(userRemoteImpl);
        MarketRepositoryImpl marketRepositoryImpl = new MarketRepositoryImpl(googleMarketRemoteImpl);
        OwnedItemRepositoryImpl ownedItemRepositoryImpl = new OwnedItemRepositoryImpl(membershipRemoteImpl, membershipCacheImpl);
        ProductRepositoryImpl productRepositoryImpl = new ProductRepositoryImpl(productRemote, productCacheImpl);
        // The basic repository gets no product repository; it is built only from owned items,
        // market and user data.
        BasicOwnedItemRepositoryImpl ownedItemRepository = new BasicOwnedItemRepositoryImpl(ownedItemRepositoryImpl,
                marketRepositoryImpl, userRepositoryImpl);

        ProductPageOwnedItemRepository productPageOwnedItemRepository;
        // Must cover the same servers as the product-remote switch above; a server handled there
        // but not here would throw only after every source and cache has been built.
        switch (Membership.INSTANCE.getServer()) {
            case Pinkfongtv:
                productPageOwnedItemRepository = new TorvenoTvProductPageOwnedItemRepository(productRepositoryImpl,
                        ownedItemRepositoryImpl, marketRepositoryImpl, userRepositoryImpl);
                break;
            case Interactive:
                productPageOwnedItemRepository = new InteractiveProductPageOwnedItemRepository(productRepositoryImpl,
                        ownedItemRepositoryImpl, marketRepositoryImpl, userRepositoryImpl);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Kotlin default-arguments constructor: the third parameter keeps its default value
        return (MembershipService) new MembershipServiceImpl((OwnedItemRepository) ownedItemRepository,
                (ProductPageRepository) productPageOwnedItemRepository, null, 4, null);
    }
}
