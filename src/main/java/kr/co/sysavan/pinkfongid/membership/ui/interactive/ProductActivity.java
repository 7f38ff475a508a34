/*
 * Runs the interactive product screen. One MembershipViewModel, created by ViewModelLazy, drives
 * everything here: the loading bar, the PurchaseFlow observers and the login-after-purchase
 * handler. A product list fragment is added only when the activity is first created. A sku waiting
 * on login is carried across recreation through the saved instance state. A user_group extra from
 * the launching intent is pushed into the view model. onActivityResult and onSaveInstanceState
 * both use the LoginCoordinator stored in onCreate, so onCreate must run before either of them.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import kotlin.Lazy;
import kotlin.LazyKt;

import membership.factory.MembershipFactory;

import app.invalidation.LazyProvider;

import androidx.lifecycle.ViewModelLazy;

import app.membership.ui.DetailViewModelFactory;
import app.membership.ui.BaseActivity;
import app.membership.ui.ProductPopupHost;

import membership.purchase.PurchaseFlow;
import membership.purchase.ObserverWrapper;

import app.membership.ui2.ProductListFragment;
import app.membership.ui2.ProductActivityStoreProvider;
import app.membership.ui2.ProductStatusResolver;
import app.membership.ui2.MembershipViewModel;
import app.membership.ui2.MembershipObserver;


import kotlin.jvm.internal.Reflection;

import kr.co.sysavan.pinkfongid.membership.ui.login.LoginCoordinator;
import kr.co.sysavan.pinkfongid.membership.ui.login.LoginResultHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import kr.co.sysavan.torveno123numbers.R;

import contract.BillingRepository;

public final class ProductActivity extends BaseActivity implements ProductPopupHost {
    public static final int INITIAL_STATE = 0;
    public final int layoutId;
    public ProgressBar progressBar;
    // store, factory and extras producers
    public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MembershipViewModel.class), new ProductActivityStoreProvider(this, 1), new ProductActivityStoreProvider(this, 0), new ProductActivityStoreProvider(this, 2));
    /**
     * Built with each activity instance but added to the container only on first creation; after
     * recreation the fragment manager restores its saved fragment instead.
     */
    public final ProductListFragment productFragment = new ProductListFragment();
    public final Lazy hiddenFragment = LazyKt.lazy(new LazyProvider(2));
    /**
     * Null until the end of onCreate; onActivityResult and onSaveInstanceState dereference it.
     */
    public LoginCoordinator activityResultDelegate;

    public ProductActivity() {
        this.layoutId = R.layout.activity_product;
    }

    @Override
    public final int getLayoutResId() {
        return this.layoutId;
    }

    /**
     * ViewModelLazy creates the view model on the first call and returns the cached instance
     * afterward, so every consumer in onCreate shares one object.
     */
    public final MembershipViewModel getViewModel() {
        return (MembershipViewModel)this.viewModel.getValue();
    }

    /**
     * Adds the hidden fragment on the back stack. It comes from the same lazy value on every call.
     */
    @Override
    public final void showHiddenFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // replace swaps out whatever fills fragment_container, and addToBackStack(null) lets a
        // back press undo it and bring the product list back.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, (Fragment) this.hiddenFragment.getValue(), "hidden_fragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public final DetailViewModelFactory createViewModelFactory() {
        Context applicationContext = this.getApplicationContext();

        // Uses the one-argument createProductUseCase, unlike the PTV screen, and pairs the result
        // with a ProductStatusResolver.
        BillingRepository repository = MembershipFactory.createProductUseCase(applicationContext);
        return new DetailViewModelFactory(repository, new ProductStatusResolver());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first, then the coordinator created in onCreate.
        activityResultDelegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = findViewById(R.id.loading_progress);

        getViewModel().loading.observe(this, new MembershipObserver(1, this));

        // On recreation the saved fragment comes back by itself, so adding here again would put a
        // second list fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, productFragment, "product_fragment")
                    .commit();
        }

        // Each observe call subscribes to one stream of the shared view model; they are set up on
        // every onCreate, recreation included.
        PurchaseFlow purchaseFlow = new PurchaseFlow(this, getViewModel());
        purchaseFlow.observeStateErrors();
        purchaseFlow.observeErrorMessages();
        purchaseFlow.observeProductSelection();
        purchaseFlow.observeBundleSelection();
        purchaseFlow.observeToastMessages();
        purchaseFlow.observeStateDialogs();
        purchaseFlow.observeRetryOver();
        purchaseFlow.observeProductPurchase();

        // restore the product that waits for login after purchase
        LoginResultHandler handler = new LoginResultHandler(getViewModel());
        LoginCoordinator delegate = new LoginCoordinator(handler);
        // Null on first launch; after recreation it is the sku that onSaveInstanceState wrote, so
        // both sides must use the same key string.
        handler.setSku(savedInstanceState != null ? savedInstanceState.getString("productForLoginAfterPurchase") : null);
        handler.launchLogin(this);
        activityResultDelegate = delegate;

        // A missing intent, missing extras or missing user_group leaves the view model's userGroup
        // unchanged.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String userGroup = extras.getString("user_group");
                if (userGroup != null) {
                    getViewModel().userGroup.setValue(userGroup);
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes under the key onCreate reads back, so a pending sku survives recreation.
        outState.putString("productForLoginAfterPurchase", activityResultDelegate.getSku());
    }
}
