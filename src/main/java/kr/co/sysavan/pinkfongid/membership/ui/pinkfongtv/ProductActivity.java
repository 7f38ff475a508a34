package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv;

import membership.factory.MembershipFactory;

import viewmodel.ViewModelLazy;

import app.membership.ui.DetailViewModelFactory;
import app.membership.ui.BaseActivity;
import app.membership.ui.ProductPopupHost;

import membership.purchase.PurchaseFlow;

import app.ptv.product.PtvPurchaseFragment;
import app.ptv.product.ProductActivityAccessor;
import app.ptv.product.PurchaseStatusResolver;
import ptv.ProductListFragment;
import app.ptv.product.FragmentActivityPair;

import membership.MembershipViewModel;
import membership.ProductObserver;

import jvm.Reflection;

import common.ClockSource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.google.crypto.tink.internal.O_2;

import kr.co.sysavan.pinkfongid.membership.R;

import usecase.ProductUseCase;

/**
 * PTV variant of the product screen. Unlike the interactive one, it builds a new
 * PtvPurchaseFragment on every showHiddenFragment call, registers a FragmentActivityPair with the
 * fragment manager, and reads no user_group extra.
 */
public final class ProductActivity extends BaseActivity implements ProductPopupHost {
    public static final int INITIAL_STATE = 0;
    public final int layoutId;
    public ProgressBar progressBar;
    // store, factory and extras producers
    public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MembershipViewModel.class), new ProductActivityAccessor(this, 1), new ProductActivityAccessor(this, 0), new ProductActivityAccessor(this, 2));
    /**
     * Assigned only at the end of onCreate. onActivityResult and onSaveInstanceState fail with a
     * NullPointerException if they run earlier.
     */
    public ClockSource activityResultDelegate;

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
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // A new fragment instance is created on every call, so no fragment instance is shared
        // between calls.
        transaction.doAddOp(R.id.fragment_container, new PtvPurchaseFragment(), "hidden_fragment", 2);
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        } else {
            transaction.g = true;
            transaction.i = null;
            transaction.e();
        }
    }

    @Override
    public final DetailViewModelFactory createViewModelFactory() {
        Context applicationContext = this.getApplicationContext();

        ProductUseCase repository = MembershipFactory.createProductUseCase(applicationContext);
        // Uses the application context, so the use case never receives this activity through this
        // argument.
        return new DetailViewModelFactory(repository, new PurchaseStatusResolver());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResultDelegate.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = findViewById(R.id.loading_progress);

        ((MembershipViewModel) viewModel.getValue()).purchaseEventOut.e(this, new ProductObserver(3, this));

        FragmentManager fm = getSupportFragmentManager();
        // Registered before the product list transaction is committed.
        fm.n.add(new FragmentActivityPair(fm, this));
        BackStackRecord ft = new BackStackRecord(fm);
        ft.doAddOp(R.id.fragment_container, new ProductListFragment(), "product_fragment", 1);
        ft.e();

        PurchaseFlow purchaseFlow = new PurchaseFlow(this, (MembershipViewModel) viewModel.getValue());
        purchaseFlow.observeStateErrors();
        purchaseFlow.observeErrorMessages();
        purchaseFlow.observeProductSelection();
        purchaseFlow.observeToastMessages();
        purchaseFlow.observeStateDialogs();
        purchaseFlow.observeRetryOver();
        purchaseFlow.observeProductPurchase();

        // restore the product that waits for login after purchase
        O_2 handler = new O_2((MembershipViewModel) viewModel.getValue());
        ClockSource delegate = new ClockSource(27, handler);
        // Must use the same key as onSaveInstanceState; null on first launch.
        handler.c = savedInstanceState != null ? savedInstanceState.getString("productForLoginAfterPurchase") : null;
        handler.t(this);
        activityResultDelegate = delegate;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast assumes the delegate was built around the O_2 handler in onCreate. A null
        // product is saved as null.
        outState.putString("productForLoginAfterPurchase", (String) ((O_2) activityResultDelegate.delegate).c);
    }
}
