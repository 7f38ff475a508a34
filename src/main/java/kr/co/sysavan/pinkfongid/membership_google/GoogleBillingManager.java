package kr.co.sysavan.pinkfongid.membership_google;

import pushclick.PendingPurchasesConfig;

import app.billing.MembershipBilling;
import app.billing.RestorePurchases;
import app.billing.FetchProductDetails;
import app.billing.LaunchPurchaseFlow;
import app.billing.SubsPurchaseFlow;
import billing.BillingRepository;

import launcher.CoroutineLauncher;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import scope.CoroutineScopeImpl;

import stdlib.UnmatchedBranchException;

import market.MarketManager;

import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.ProductDetailParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;

/**
 * Google Play implementation of MarketManager. Each call accepts only the Google subtype of its
 * params and launches its work on the repository's scope.
 */
public final class GoogleBillingManager implements MarketManager {
    public final BillingRepository billingRepository;

    public GoogleBillingManager(Context context) {
        PendingPurchasesConfig lock = MembershipBilling.lock;
        // The context must be an Application; any other Context fails this cast with
        // ClassCastException.
        Application application = (Application) context;
        // shared billing instance, created once and tied to the process lifecycle
        MembershipBilling billing = MembershipBilling.instance;
        if (billing == null) {
            // Re-reads the instance under the lock so that two managers built at the same time
            // never create two MembershipBilling objects.
            synchronized (lock) {
                billing = MembershipBilling.instance;
                if (billing == null) {
                    billing = new MembershipBilling(application);
                    MembershipBilling.instance = billing;
                    // Registration happens only in the creation branch, so later managers reuse
                    // the instance without registering it again.
                    ProcessLifecycleOwner.i_2.f.a(billing);
                }
            }
        }
        billingRepository = new BillingRepository(billing);
    }

    public final void queryProductDetails(ProductDetailParams param) {
        // Params for any other market throw IllegalArgumentException.
        if (!(param instanceof ProductDetailParams.Google)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ProductDetailParams.Google googleParams = (ProductDetailParams.Google) param;
        BillingRepository billingRepository = this.billingRepository;
        FetchProductDetails fetchProductDetails = new FetchProductDetails(null, billingRepository, googleParams);
        CoroutineLauncher.launch(billingRepository.scope, null, null, fetchProductDetails, 3);
    }

    public final void purchase(MarketPurchaseParams param) {
        if (!(param instanceof MarketPurchaseParams.Google)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        MarketPurchaseParams.Google googleParams = (MarketPurchaseParams.Google) param;
        BillingRepository billingRepository = this.billingRepository;
        CoroutineScopeImpl scope = billingRepository.scope;
        // Subs and NonConsume take separate flows. Any other Google subtype throws
        // UnmatchedBranchException.
        if (!(googleParams instanceof MarketPurchaseParams.Google.Subs)) {
            if (googleParams instanceof MarketPurchaseParams.Google.NonConsume) {
                CoroutineLauncher.launch(scope, null, null, new LaunchPurchaseFlow(billingRepository, (MarketPurchaseParams.Google.NonConsume) googleParams, null), 3);
                return;
            }
            throw new UnmatchedBranchException(0);
        }
        CoroutineLauncher.launch(scope, null, null, new SubsPurchaseFlow(billingRepository, (MarketPurchaseParams.Google.Subs) googleParams, null), 3);
    }

    public final void restorePurchases(RestoreParams param) {
        if (!(param instanceof RestoreParams.Google)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        RestoreParams.Google googleParams = (RestoreParams.Google) param;
        BillingRepository billingRepository = this.billingRepository;
        RestorePurchases restorePurchases = new RestorePurchases(billingRepository, googleParams, null);
        CoroutineLauncher.launch(billingRepository.scope, null, null, restorePurchases, 3);
    }
}
