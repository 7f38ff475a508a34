/*
 * Lists membership items and adds controls for a pre-live switch, copying the rg token, requesting
 * an access token and deleting all owned items. onCreate makes the list adapter and observes
 * ownedItems and products on the activity-scoped MembershipViewModel. onCreateView finds the
 * views, and onViewCreated attaches the adapter, sets the switch from the repository and wires
 * each control. When a button is clicked, ButtonClickListener reads the view model and
 * viewModelDelegate back from this fragment.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.membership.ui.MultiTypeAdapter;
import app.invalidation.ActionDispatcher;
import collections.SingleArgCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import androidx.lifecycle.ViewModelLazy;

public final class ItemListFragment extends Fragment {
    /**
     * Made in onCreate, so it outlives the view and is attached again whenever onViewCreated runs.
     */
    public MultiTypeAdapter listAdapter;
    public RecyclerView itemListView;
    public SwitchCompat preLiveSwitchView;
    public Button rgTokenBtnView, accessTokenBtnView, ownedItemDeleteAllBtnView;
    public final SingleArgCallback onItemClick = new SingleArgCallback(5, this);
    public final ViewModelLazy viewModelLazy;
    /**
     * A lazy value that ButtonClickListener casts to ClipboardManager when it copies the token; it
     * is made on first use only.
     */
    public final Lazy viewModelDelegate;

    public ItemListFragment() {
        // Getter kinds 0, 2 and 1 supply store, factory and extras in ViewModelLazy's parameter
        // order.
        viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MembershipViewModel.class),
                new ItemListViewModelOwnerGetter(this, 0),
                new ItemListViewModelOwnerGetter(this, 2),
                new ItemListViewModelOwnerGetter(this, 1));
        viewModelDelegate = kotlin.LazyKt.lazy(new ActionDispatcher(4, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        RecyclerView recyclerView = this.itemListView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ncItemListView");
            throw null;
        }
        MultiTypeAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        SwitchCompat switchCompat = this.preLiveSwitchView;
        if (switchCompat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preLiveSwitchView");
            throw null;
        }
        // The saved mode is set before the listener is attached, so this first setChecked does not
        // reach CheckedChangeListener.
        switchCompat.setChecked(getViewModel().repository.isPreLiveMode());
        CompoundButton switchCompat2 = this.preLiveSwitchView;
        if (switchCompat2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preLiveSwitchView");
            throw null;
        }
        switchCompat2.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
        View button = this.rgTokenBtnView;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rgTokenBtnView");
            throw null;
        }
        button.setOnClickListener(new ButtonClickListener(this, 0));
        View button2 = this.accessTokenBtnView;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accessTokenBtnView");
            throw null;
        }
        button2.setOnClickListener(new ButtonClickListener(this, 1));
        View button3 = this.ownedItemDeleteAllBtnView;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ownedItemDeleteAllBtnView");
            throw null;
        }
        // Action 2 falls into ButtonClickListener's default branch, the delete-all path.
        button3.setOnClickListener(new ButtonClickListener(this, 2));
    }

    public final MembershipViewModel getViewModel() {
        // The first call needs the fragment attached to an activity, since the lazy's producers
        // use requireActivity.
        return (MembershipViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MultiTypeAdapter adapter = new MultiTypeAdapter(this.onItemClick, (byte) 0);
        this.listAdapter = adapter;
        // With the fragment itself as owner, these observers stay active from onCreate until the
        // fragment is destroyed, even when the view is made again.
        getViewModel().ownedItems.observe(this, new MembershipObserver(0, this));
        // The page's rows fill ownedItems (its nc-items with an in-app entry).
        getViewModel().products.observe(this, new MembershipObserver(4, this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View fragment_item_list = layoutInflater.inflate(R.layout.fragment_item_list, viewGroup, false);
        this.itemListView = fragment_item_list.findViewById(R.id.item_list_view);
        this.preLiveSwitchView = fragment_item_list.findViewById(R.id.pre_live_switch);
        this.rgTokenBtnView = fragment_item_list.findViewById(R.id.rg_token_btn);
        this.accessTokenBtnView = fragment_item_list.findViewById(R.id.access_token_btn);
        this.ownedItemDeleteAllBtnView = fragment_item_list.findViewById(R.id.owned_item_delete_all_btn);
        return fragment_item_list;
    }
}
