/*
 * Reacts to one value from the product list screen, with kind choosing the handling; every path
 * either returns Unit or throws. Kind 0 logs a product tap and selects its bundle, kind 1 shows
 * the network error view, kinds 2 and 3 copy products or notices into the list adapter, kinds 4
 * and 5 open the sign-in popup, and any other kind logs a notice tap. Products and purchase flags
 * come from the fragment's view model, and the signin time from PidAuthManager, read at the moment
 * of each event.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Collection;
import java.util.List;

import app.auth.PidAuthManager;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.membership.ui.InteractiveProductState;
import app.membership.ui.ProductListAdapter;
import app.membership.ui.ProductState;
import app.weblog.AppLogger;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;

public final class ProductEventHandler implements Function1 {
    public final int kind;

    public final ProductListFragment fragment;

    public ProductEventHandler(ProductListFragment productFragment, int i) {
        this.kind = i;
        this.fragment = productFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // str stays null unless the product has an InApp, and it is used only for inapp_id.
        String str = null;
        ProductListFragment productFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Only InteractiveProductState is handled; any other ProductState fails the cast
                // below with ClassCastException.
                ProductState it = (ProductState) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                AppLogger appLogger = AppLogger.INSTANCE;
                PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
                Pair analyticsParam = new Pair("signin", PidAuthManager.cachedTimestamp);
                Pair analyticsParam2 = new Pair("purchased", productFragment.getViewModel().purchased.getValue());
                Pair analyticsParam3 = new Pair("subscribed", productFragment.getViewModel().subscribed.getValue());
                InApp inApp = ((InteractiveProductState) it).product.getInApp();
                // A product without an InApp logs a null inapp_id.
                if (inApp != null) {
                    str = inApp.getId();
                }
                Pair analyticsParam4 = new Pair("inapp_id", str);
                Product.Interactive interactive = ((InteractiveProductState) it).product;
                String subscriptionPeriod = interactive.getSubscriptionPeriod();
                String str2 = "";
                // A missing subscription period is logged as an empty purchase_type.
                if (subscriptionPeriod == null) {
                    subscriptionPeriod = str2;
                }
                appLogger.logEvent("click_product", analyticsParam, analyticsParam2, analyticsParam3, new Pair("product_id", interactive.getProductId()), analyticsParam4, new Pair("purchase_type", subscriptionPeriod));
                List list = (List) productFragment.getViewModel().products.getValue();
                Collection collection = (Collection) list;
                // Selection needs the full product list; while that list is null or empty, the tap
                // only shows a retry toast and nothing is selected.
                if (collection != null && !collection.isEmpty()) {
                    productFragment.getViewModel().selectBundle(it, list);
                } else {
                    Toast.makeText(productFragment.requireContext(), R.string.sorry_processed_retry, Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 1:
                State it2 = (State) obj;
                // Only NotConnectedToInternet gets the no-internet icon; every other state shows
                // the generic error icon.
                int iconRes = it2 == State.NotConnectedToInternet ? R.drawable.ic_network_no_internet : R.drawable.ic_network_error;
                View view = productFragment.networkErrorView;
                // This handler makes the view visible but never hides it; a null view throws
                // UninitializedPropertyAccessException.
                if (view != null) {
                    ((ImageView) view.findViewById(R.id.network_iv)).setBackgroundResource(iconRes);
                    View view2 = productFragment.networkErrorView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("networkErrorView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("networkErrorView");
                throw null;
            case 2:
                List list3 = (List) obj;
                ProductListAdapter productListAdapter3 = productFragment.productListAdapter;
                if (productListAdapter3 != null) {
                    // A null list becomes empty. The toList snapshot is taken before the adapter's
                    // list is cleared, so the copy survives even if obj is that same list.
                    Collection collection2 = list3 != null ? (Collection) CollectionsKt.toList((Iterable) list3) : EmptyList.INSTANCE;
                    List list4 = productListAdapter3.getProducts();
                    list4.clear();
                    list4.addAll(collection2);
                    // Only adapter position 1 is told to redraw; the other rows keep their current
                    // binding.
                    productListAdapter3.notifyItemChanged(1);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
                throw null;
            case 3:
                List list5 = (List) obj;
                ProductListAdapter productListAdapter4 = productFragment.productListAdapter;
                if (productListAdapter4 != null) {
                    if (list5 == null) {
                        list5 = EmptyList.INSTANCE;
                    }
                    List list6 = productListAdapter4.getNotices();
                    list6.clear();
                    list6.addAll(list5);
                    // Notices are refreshed through position 4 alone; a null list clears them.
                    productListAdapter4.notifyItemChanged(4);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
                throw null;
            case 4:
                // false is ignored; true opens the popup with isLoggedIn false, which logs aft_pay
                // and shows the after-payment image.
                if (((Boolean) obj).booleanValue()) {
                    androidx.fragment.app.FragmentActivity activity = (ProductActivity) productFragment.requireActivity();
                    // Both popup kinds share the popup_fragment tag with the screen's other
                    // dialogs.
                    new SignInPopupFragment(false).show(activity.getSupportFragmentManager(), "popup_fragment");
                }
                return Unit.INSTANCE;
            case 5:
                // Same as kind 4 but with isLoggedIn true, which gives the in_sub log value and
                // the in-subscription image.
                if (((Boolean) obj).booleanValue()) {
                    androidx.fragment.app.FragmentActivity activity2 = (ProductActivity) productFragment.requireActivity();
                    new SignInPopupFragment(true).show(activity2.getSupportFragmentManager(), "popup_fragment");
                }
                return Unit.INSTANCE;
            default:
                String it3 = (String) obj;
                // The notice id is logged, and nothing else is done here.
                Intrinsics.checkNotNullParameter(it3, "it");
                AppLogger appLogger2 = AppLogger.INSTANCE;
                PidAuthManager pidAuthManager2 = PidAuthManager.INSTANCE;
                appLogger2.logEvent("click_notice", new Pair("signin", PidAuthManager.cachedTimestamp), new Pair("purchased", productFragment.getViewModel().purchased.getValue()), new Pair("subscribed", productFragment.getViewModel().subscribed.getValue()), new Pair("notice_id", it3));
                return Unit.INSTANCE;
        }
    }
}
