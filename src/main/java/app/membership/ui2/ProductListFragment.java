/*
 * Fragment that shows the membership product list. The constructor builds a holder that yields a
 * MembershipViewModel from three ViewModelProvider functions. v requests the product load and
 * creates the adapter, w inflates the layout and wires the views, and F subscribes handlers to the
 * view model's outputs. w reads the adapter created in v and throws if it is still unset, so v
 * must run first. View fields are set only in w; each use checks them and throws the
 * uninitialized-property exception if they are null.
 */
package app.membership.ui2;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelLazy;
import app.market.DeviceUtils;
import app.membership.ui.ProductListAdapter;
import app.membership.ui.StateViewModel;
import app.membership.ui.SunTimeCalculator;
import views.ViewUtils;
import membership.purchase.FunctionObserver;
import kr.co.sysavan.torveno123numbers.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ProductListFragment extends androidx.fragment.app.Fragment {
   public ImageView btnBack;
   public ImageView headerImage;
   public ConstraintLayout productContainer;
   public ProductListAdapter productListAdapter;
   public RecyclerView productListView;
   public View btnPageRefresh;
   public View networkErrorView;
   /**
    * Holder for the MembershipViewModel; getViewModel casts whatever getValue returns.
    */
   public final ViewModelLazy viewModel;
   public final SunTimeCalculator sunTimes;

   public ProductListFragment() {
      KClass viewModelClass = Reflection.getOrCreateKotlinClass(MembershipViewModel.class);
      ViewModelProvider storeProducer = new ViewModelProvider(this, 0);
      ViewModelProvider extrasProducer = new ViewModelProvider(this, 1);
      ViewModelProvider factoryProducer = new ViewModelProvider(this, 2);
      // The factory producer comes before the extras producer in this argument list.
      this.viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
      SunTimeCalculator times = new SunTimeCalculator();
      // Both times start as -1L when the fragment is constructed.
      times.sunriseMillis = -1L;
      times.sunsetMillis = -1L;
      this.sunTimes = times;
   }

   public final MembershipViewModel getViewModel() {
      return (MembershipViewModel)this.viewModel.getValue();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      com.bumptech.glide.Glide.with(this);
      // The load is requested before the adapter or any view exists.
      this.getViewModel().loadProducts();
      // Twelve handlers are passed to the adapter, each a ProductEventHandler or
      // ProductActionHandler told apart by its kind number. Several kind numbers appear in both
      // classes, so the class and the number together identify a handler.
      this.productListAdapter = new ProductListAdapter(new ProductEventHandler(this, 0), new ProductActionHandler(this, 4), new ProductActionHandler(this, 5), new ProductEventHandler(this, 6), new ProductActionHandler(this, 6), new ProductActionHandler(this, 7), new ProductActionHandler(this, 8), new ProductActionHandler(this, 9), new ProductActionHandler(this, 0), new ProductActionHandler(this, 1), new ProductActionHandler(this, 2), new ProductActionHandler(this, 3));
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      android.content.Context host = this.getContext();
      // With no host, hostContext is null and the theme wrapper is built around null.
      android.content.Context hostContext = host;
      // The inflater is cloned with a themed context, and the view is not attached to group; the
      // caller receives it as the return value.
      View view = inflater.cloneInContext(new ContextThemeWrapper(hostContext, R.style.Theme_Membership_ProductList)).inflate(R.layout.fragment_product_list, group, false);
      // Screen height in pixels, passed with scrollState to the exposure listener below.
      double screenHeight = view.getResources().getDisplayMetrics().heightPixels;
      kotlin.jvm.internal.Ref.BooleanRef scrollState = new kotlin.jvm.internal.Ref.BooleanRef();
      this.productContainer = view.findViewById(R.id.product_list_container);
      this.btnBack = view.findViewById(R.id.product_list_back);
      this.headerImage = view.findViewById(R.id.product_list_header);
      this.productListView = view.findViewById(R.id.product_list_recycler);
      this.networkErrorView = view.findViewById(R.id.product_list_network_error);
      this.btnPageRefresh = view.findViewById(R.id.product_list_refresh);
      ImageView backButton = this.btnBack;
      if (backButton == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnBack");
         throw null;
      } else {
         ViewUtils.expandTouchArea(backButton, 24);
         View backButtonView = this.btnBack;
         if (backButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
         } else {
            // Kind 0 closes the screen through I().finish().
            backButtonView.setOnClickListener(new ClickHandler(this, 0));
            ViewUtils.expandTouchArea(backButtonView, 24);
            RecyclerView listView = this.productListView;
            if (listView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("productListView");
               throw null;
            } else {
               ProductListAdapter adapter = this.productListAdapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
                  throw null;
               } else {
                  listView.setAdapter(adapter);
                  listView.getContext();
                  listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
                  listView.addOnScrollListener(new ProductExposureListener(this, screenHeight, listView, scrollState));
                  View refreshButton = this.btnPageRefresh;
                  if (refreshButton == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("btnPageRefresh");
                     throw null;
                  } else {
                     // Kind 1 reloads only when NetworkState.isConnected(); otherwise the click
                     // does nothing.
                     refreshButton.setOnClickListener(new ClickHandler(this, 1));
                     return view;
                  }
               }
            }
         }
      }
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Each output is observed with the view's lifecycle owner, so the subscriptions end with the
      // view.
      MembershipViewModel model = this.getViewModel();
      LifecycleOwner owner = this.getViewLifecycleOwner();
      ProductEventHandler handler = new ProductEventHandler(this, 1);
      // errorState (the network error view) uses handler kind 1 wrapped in a FunctionObserver.
      FunctionObserver observer = new FunctionObserver(handler, 1);
      model.errorState.observe(owner, observer);
      MembershipViewModel logoutModel = this.getViewModel();
      LifecycleOwner logoutOwner = this.getViewLifecycleOwner();
      // loading takes a MembershipObserver directly rather than a FunctionObserver.
      MembershipObserver logoutHandler = new MembershipObserver(2, this);
      logoutModel.loading.observe(logoutOwner, logoutHandler);
      // The same owner-and-FunctionObserver pattern repeats for the product states, the notices and
      // the two sign-in popups, with handler kinds 2 to 5 in that order.
      androidx.lifecycle.LiveData events = this.getViewModel().navigateEventsOut;
      owner = this.getViewLifecycleOwner();
      handler = new ProductEventHandler(this, 2);
      events.observe(owner, new FunctionObserver(handler, 1));
      events = this.getViewModel().pageItems;
      owner = this.getViewLifecycleOwner();
      handler = new ProductEventHandler(this, 3);
      events.observe(owner, new FunctionObserver(handler, 1));
      events = this.getViewModel().signInPopupVisible;
      owner = this.getViewLifecycleOwner();
      handler = new ProductEventHandler(this, 4);
      events.observe(owner, new FunctionObserver(handler, 1));
      events = this.getViewModel().signInPromptVisible;
      owner = this.getViewLifecycleOwner();
      handler = new ProductEventHandler(this, 5);
      events.observe(owner, new FunctionObserver(handler, 1));
   }
}
