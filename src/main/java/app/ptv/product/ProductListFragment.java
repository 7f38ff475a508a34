package app.ptv.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.w_2;

public final class ProductListFragment extends w_2 {
    public final H8.V_2 viewModel;

    public ProductListFragment() {
        P6.d_2 viewModelClass = P6.s_2.a(PurchaseViewModel.class);
        // Suppliers go in the order store (0), factory (2), extras (1), the same order
        // PtvPurchaseFragment uses.
        this.viewModel = new H8.V_2(viewModelClass, new ProductListViewModelAccessor(this, 0), new ProductListViewModelAccessor(this, 2), new ProductListViewModelAccessor(this, 1));
    }

    @Override
    public final void F(View view) {
        P6.i.e(view, "view");
        P6.i.k("productListView");
        throw null;
    }

    @Override
    public final void v(Bundle bundle) {
        super.v(bundle);
        com.bumptech.glide.b_2.d(this);
        viewModel.getValue();
        throw new ClassCastException();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        P6.i.e(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container.
        View inflate = inflater.inflate(2131558480, container, false);
        return inflate;
    }
}
