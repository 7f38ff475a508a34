/*
 * Shows PTV products in a vertical list and passes a tapped row to the view model. The view model
 * comes from the hosting activity's store, so fragments of that activity that ask for the same
 * class share one instance. onCreate starts loading the products; once the view exists,
 * onViewCreated binds the list and observes the view model's products, and each update replaces
 * the adapter's rows.
 */
package app.ptv.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.membership.ui2.MembershipViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kr.co.sysavan.torveno123numbers.R;

public final class ProductListFragment extends Fragment {
    public final ViewModelLazy viewModel;
    public RecyclerView productListView;
    /** A tapped row goes to the view model's PTV purchase choice. */
    public final PtvProductAdapter adapter = new PtvProductAdapter(row -> {
        // this.adapter is read when a row is tapped, after construction, so the field can refer to
        // itself here; the choice is sent together with every current row.
        getViewModel().selectPtvBundle((PtvProductState) row, this.adapter.items);
        return kotlin.Unit.INSTANCE;
    });

    public ProductListFragment() {
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(PurchaseViewModel.class);
        // ViewModelLazy takes store, factory and extras producers in that order, so indices 0, 2
        // and 1 pick the activity's store, factory and extras.
        this.viewModel = new ViewModelLazy(viewModelClass, new ProductListViewModelAccessor(this, 0), new ProductListViewModelAccessor(this, 2), new ProductListViewModelAccessor(this, 1));
    }

    public final MembershipViewModel getViewModel() {
        return (MembershipViewModel) viewModel.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        productListView = view.findViewById(R.id.ptv_product_list);
        productListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        productListView.setAdapter(adapter);
        // The observer is tied to the view's lifecycle, so it is dropped when the view is
        // destroyed and a recreated view does not stack a second one.
        getViewModel().products.observe(getViewLifecycleOwner(), adapter::setItems);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.bumptech.glide.Glide.with(this);
        getViewModel().loadProducts();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_ptv_product_list, container, false);
        return inflate;
    }
}
