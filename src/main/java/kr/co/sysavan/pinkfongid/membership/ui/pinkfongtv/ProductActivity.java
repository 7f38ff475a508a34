/*
 * Runs the PTV product screen on the same plan as the interactive one. A lazily created view model
 * drives the loading bar, the PurchaseFlow observers and the login-after-purchase handler. A new
 * product list fragment is added only on first creation. The repository comes from
 * createProductUseCase called with true, paired with a PurchaseStatusResolver. The sku waiting on
 * login is saved and restored under productForLoginAfterPurchase. onActivityResult and
 * onSaveInstanceState rely on the LoginCoordinator assigned in onCreate.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv;

import membership.factory.MembershipFactory;

import androidx.lifecycle.ViewModelLazy;

import app.membership.ui.DetailViewModelFactory;
import app.membership.ui.BaseActivity;
import app.membership.ui.ProductPopupHost;

import membership.purchase.PurchaseFlow;

import app.ptv.product.PtvPurchaseFragment;
import app.ptv.product.ProductActivityAccessor;
import app.ptv.product.PurchaseStatusResolver;
import app.ptv.product.ProductListFragment;

import app.membership.ui2.MembershipViewModel;
import app.membership.ui2.MembershipObserver;

import kotlin.jvm.internal.Reflection;

import kr.co.sysavan.pinkfongid.membership.ui.login.LoginCoordinator;
import kr.co.sysavan.pinkfongid.membership.ui.login.LoginResultHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import kr.co.sysavan.torveno123numbers.R;

import contract.BillingRepository;

/**
 * PTV variant of the product screen. Unlike the interactive one, it builds a new
 * PtvPurchaseFragment on every showHiddenFragment call and reads no user_group extra.
 */
public final class ProductActivity extends BaseActivity implements ProductPopupHost {
    public static final int INITIAL_STATE = 0;
    public final int layoutId;
    public ProgressBar progressBar;
    // store, factory and extras producers
    // Under the class its fragments ask for (PurchaseViewModel), so the store holds one view model for the screen.
    public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(app.ptv.product.PurchaseViewModel.class), new ProductActivityAccessor(this, 1), new ProductActivityAccessor(this, 0), new ProductActivityAccessor(this, 2));
    /**
     * Null until the end of onCreate; the result and save callbacks dereference it.
     */
    public LoginCoordinator activityResultDelegate;

    public ProductActivity() {
        this.layoutId = R.layout.activity_product;
    }

    @Override
    public final int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public final void showHiddenFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // replace empties the container, and the back stack entry lets a back press return to the
        // list.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, new PtvPurchaseFragment(), "hidden_fragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public final DetailViewModelFactory createViewModelFactory() {
        Context applicationContext = this.getApplicationContext();

        // The true argument is the one difference from the interactive screen's repository call.
        BillingRepository repository = MembershipFactory.createProductUseCase(applicationContext, true);
        return new DetailViewModelFactory(repository, new PurchaseStatusResolver());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the coordinator set in onCreate.
        activityResultDelegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = findViewById(R.id.loading_progress);

        ((MembershipViewModel) viewModel.getValue()).loading.observe(this, new MembershipObserver(3, this));

        // Skipped on recreation because the fragment manager restores the earlier list fragment,
        // so adding here would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new ProductListFragment(), "product_fragment")
                    .commit();
        }

        // Gets the same cached view model instance the loading observer uses, cast to
        // MembershipViewModel.
        PurchaseFlow purchaseFlow = new PurchaseFlow(this, (MembershipViewModel) viewModel.getValue());
        purchaseFlow.observeStateErrors();
        purchaseFlow.observeErrorMessages();
        purchaseFlow.observeProductSelection();
        purchaseFlow.observeBundleSelection();
        purchaseFlow.observeToastMessages();
        purchaseFlow.observeStateDialogs();
        purchaseFlow.observeRetryOver();
        purchaseFlow.observeProductPurchase();

        // restore the product that waits for login after purchase
        LoginResultHandler handler = new LoginResultHandler((MembershipViewModel) viewModel.getValue());
        LoginCoordinator delegate = new LoginCoordinator(handler);
        // Null on first launch; otherwise the sku that onSaveInstanceState stored under this key.
        handler.setSku(savedInstanceState != null ? savedInstanceState.getString("productForLoginAfterPurchase") : null);
        handler.launchLogin(this);
        // Assigned last, after the handler has its sku and has been given the activity.
        activityResultDelegate = delegate;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null product is saved as null.
        outState.putString("productForLoginAfterPurchase", activityResultDelegate.getSku());
    }
}
