/*
 * Shows a list of three fixed product ids, where tapping a row copies its id to the clipboard, and
 * a switch bound to the billing repository's pre-live mode. The constructor sets up the ids, the
 * click callback and the lazy view model. onCreateView inflates the layout and stores the list and
 * the switch, and onViewCreated, which must run after it, binds them. The view model is keyed by
 * the same class in the hosting activity's store as ProductListFragment's, so both get one
 * instance, and its repository2 backs the switch.
 */
package app.ptv.product;

import app.invalidation.ActionDispatcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.membership.ui.MultiTypeAdapter;
import kr.co.sysavan.torveno123numbers.R;

public final class PtvPurchaseFragment extends Fragment {
    public RecyclerView legacyListView;
    public SwitchCompat preLiveSwitchView;
    public final MultiTypeAdapter adapter;
    public final ViewModelLazy viewModel;
    /** The clipboard service (ActionDispatcher kind 5); a tapped product id is copied to it. */
    public final kotlin.Lazy clipboard;

    public PtvPurchaseFragment() {
        // These literal ids are the whole list; nothing is loaded, so the same three rows appear
        // each time.
        java.util.List productIds = kotlin.collections.CollectionsKt.listOf(new ProductId[]{new ProductId("pinkfongtv.ko.1month_sspromo"), new ProductId("pinkfongtv.ko.1year_subscription"), new ProductId("pinkfongtv.ko.1month.torveno")});
        ActionDispatcher dispatcher = new ActionDispatcher(5, this);
        clipboard = kotlin.LazyKt.lazy(dispatcher);
        // The clipboard Lazy is resolved on the first tap, not during construction; each tap
        // replaces the primary clip with the id as plain text labelled product_id.
        adapter = new MultiTypeAdapter(productId -> {
            ((android.content.ClipboardManager) clipboard.getValue()).setPrimaryClip(android.content.ClipData.newPlainText("product_id", ((ProductId) productId).productId));
            return kotlin.Unit.INSTANCE;
        }, '\0');
        ((java.util.ArrayList) adapter.items).addAll(productIds);
        kotlin.reflect.KClass viewModelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(PurchaseViewModel.class);
        // Indices 0, 2 and 1 supply store, factory and extras in ViewModelLazy's order; nothing is
        // resolved until the first getValue in onViewCreated, while the fragment is attached.
        viewModel = new ViewModelLazy(viewModelClass, new FragmentOwnerAccessor(this, 0), new FragmentOwnerAccessor(this, 2), new FragmentOwnerAccessor(this, 1));
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // Both views are assigned in onCreateView, so this must run after it. If a field is still
        // null, its name is passed to Intrinsics.throwUninitializedPropertyAccessException, which throws.
        RecyclerView recyclerView = legacyListView;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            requireContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            SwitchCompat switchCompat = preLiveSwitchView;
            if (switchCompat != null) {
                // The pre-live product pages (the repository's flag), as in ItemListFragment.
                contract.BillingRepository repository = ((app.membership.ui2.MembershipViewModel) viewModel.getValue()).repository2;
                // The checked state is set before the listener is registered, so the initial value
                // is not written back to the repository; each later toggle stores its new value.
                switchCompat.setChecked(repository.isPreLiveMode());
                switchCompat.setOnCheckedChangeListener((button, checked) -> repository.setPreLiveMode(checked));
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preLiveSwitchView");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("legacyListView");
        throw null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the returned view.
        View inflate = layoutInflater.inflate(R.layout.fragment_ptv_purchase, container, false);
        this.legacyListView = inflate.findViewById(R.id.ptv_legacy_list);
        this.preLiveSwitchView = inflate.findViewById(R.id.ptv_pre_live_switch);
        Button button = inflate.findViewById(R.id.ptv_purchase_button);
        Button button2 = inflate.findViewById(R.id.ptv_purchase_button2);
        return inflate;
    }
}
