package app.ptv.product;

import app.invalidation.ActionDispatcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.w_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.membership.ui.MultiTypeAdapter;

public final class PtvPurchaseFragment extends w_2 {
    public RecyclerView legacyListView;
    public SwitchCompat preLiveSwitchView;
    public final MultiTypeAdapter adapter;
    public final H8.V_2 viewModel;

    public PtvPurchaseFragment() {
        B6.o_2.A(new ProductId[]{new ProductId("pinkfongtv.ko.1month_sspromo"), new ProductId("pinkfongtv.ko.1year_subscription"), new ProductId("pinkfongtv.ko.1month.torveno")});
        ActionDispatcher dispatcher = new ActionDispatcher(5, this);
        new A6.k_2(dispatcher);
        adapter = new MultiTypeAdapter(new B6.a_2(7, this), '\0');
        P6.d_2 viewModelClass = P6.s_2.a(PurchaseViewModel.class);
        // Arguments go in the order store (0), factory (2), extras (1), not index order. Swapping
        // two of them hands the wrong supplier to that slot.
        viewModel = new H8.V_2(viewModelClass, new FragmentOwnerAccessor(this, 0), new FragmentOwnerAccessor(this, 2), new FragmentOwnerAccessor(this, 1));
    }

    @Override
    public final void F(View view) {
        P6.i.e(view, "view");
        // Both views are assigned in w, so F must run after w. If a field is still null, its name
        // is passed to P6.i.k and a NullPointerException follows.
        RecyclerView recyclerView = legacyListView;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            J();
            recyclerView.setLayoutManager(new LinearLayoutManager(1));
            SwitchCompat switchCompat = preLiveSwitchView;
            if (switchCompat != null) {
                viewModel.getValue();
                throw new ClassCastException();
            }
            P6.i.k("preLiveSwitchView");
            throw null;
        }
        P6.i.k("legacyListView");
        throw null;
    }

    @Override
    public final View w(LayoutInflater layoutInflater, ViewGroup container) {
        P6.i.e(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View inflate = layoutInflater.inflate(2131558475, container, false);
        this.legacyListView = inflate.findViewById(2131362162);
        this.preLiveSwitchView = inflate.findViewById(2131362336);
        Button button = (Button) inflate.findViewById(2131362390);
        Button button2 = (Button) inflate.findViewById(2131361808);
        return inflate;
    }
}
