/*
 * Serves MarketManager requests through Google Play billing. Each public method first requires the
 * Google subtype of its params, which fails with IllegalArgumentException. It then launches a
 * coroutine in the repository's scope that runs the matching billing call and returns without
 * waiting for a result. Every instance wraps the same process-wide MembershipBilling. That object
 * is built once under a shared lock and then observes the process lifecycle.
 */
package kr.co.sysavan.pinkfongid.membership_google;

import app.billing.BillingRepository;
import app.billing.ConsumePurchaseResultKt;
import app.billing.FetchProductDetailsKt;
import app.billing.LaunchPurchaseFlowKt;
import app.billing.MembershipBilling;
import app.billing.RestorePurchasesKt;
import app.billing.SubsPurchaseFlow;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import market.MarketManager;

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.ProductDetailParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;

public final class GoogleBillingManager implements MarketManager {
    public final BillingRepository billingRepository;

    public GoogleBillingManager(Context context) {
        Object lock = MembershipBilling.lock;
        // The context must be the Application itself; an activity or other context fails this cast
        // with ClassCastException.
        Application application = (Application) context;
        // shared billing instance, created once and tied to the process lifecycle
        MembershipBilling billing = MembershipBilling.instance;
        // The unlocked read skips the lock once the instance exists. The second read inside the
        // lock stops two threads that both saw null from building two instances.
        if (billing == null) {
            synchronized (lock) {
                billing = MembershipBilling.instance;
                if (billing == null) {
                    billing = new MembershipBilling(application);
                    MembershipBilling.instance = billing;
                    // Registered only by the thread that creates the instance, so the process
                    // lifecycle has one observer however many managers are built.
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(billing);
                }
            }
        }
        // Each manager gets its own BillingRepository over the shared billing instance.
        billingRepository = new BillingRepository(billing);
    }

    public final void queryProductDetails(ProductDetailParams param) {
        if (!(param instanceof ProductDetailParams.Google)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ProductDetailParams.Google googleParams = (ProductDetailParams.Google) param;
        BillingRepository billingRepository = this.billingRepository;
        // The launched job is not kept, so callers get no completion or error from this method.
        launch(billingRepository.getScope(), (scope, continuation) -> FetchProductDetailsKt.fetchProductDetails(billingRepository, googleParams, continuation));
    }

    public final void purchase(MarketPurchaseParams param) {
        if (!(param instanceof MarketPurchaseParams.Google)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        MarketPurchaseParams.Google googleParams = (MarketPurchaseParams.Google) param;
        BillingRepository billingRepository = this.billingRepository;
        CoroutineScope scope = billingRepository.getScope();
        // Subs goes to a SubsPurchaseFlow and NonConsume to launchPurchaseFlow. Any other Google
        // subtype throws NoWhenBranchMatchedException before anything is launched.
        if (!(googleParams instanceof MarketPurchaseParams.Google.Subs)) {
            if (googleParams instanceof MarketPurchaseParams.Google.NonConsume) {
                MarketPurchaseParams.Google.NonConsume nonConsume = (MarketPurchaseParams.Google.NonConsume) googleParams;
                launch(scope, (s, continuation) -> LaunchPurchaseFlowKt.launchPurchaseFlow(billingRepository, nonConsume, continuation));
                return;
            }
            throw new NoWhenBranchMatchedException();
        }
        SubsPurchaseFlow subsPurchaseFlow = new SubsPurchaseFlow(billingRepository, (MarketPurchaseParams.Google.Subs) googleParams);
        launch(scope, (s, continuation) -> subsPurchaseFlow.invoke(continuation));
    }

    public final void restorePurchases(RestoreParams param) {
        if (!(param instanceof RestoreParams.Google)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        RestoreParams.Google googleParams = (RestoreParams.Google) param;
        BillingRepository billingRepository = this.billingRepository;
        launch(billingRepository.getScope(), (scope, continuation) -> RestorePurchasesKt.restorePurchases(billingRepository, googleParams, continuation));
    }

    /** Consumes the in-app purchase of the given sku (a test purchase, from the debug screen). */
    public final void consume(ConsumeParams param) {
        if (!(param instanceof ConsumeParams.Google)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ConsumeParams.Google googleParams = (ConsumeParams.Google) param;
        BillingRepository billingRepository = this.billingRepository;
        launch(billingRepository.getScope(), (scope, continuation) -> ConsumePurchaseResultKt.consumePurchaseResult(billingRepository, googleParams, continuation));
    }

    private static void launch(CoroutineScope scope, kotlin.jvm.functions.Function2<CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> block) {
        // EmptyCoroutineContext adds nothing to the scope's own context, and DEFAULT schedules the
        // block right away.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
