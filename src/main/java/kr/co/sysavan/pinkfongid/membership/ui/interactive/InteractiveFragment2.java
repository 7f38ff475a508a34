/*
 * Shows a paywall-style screen: a horizontal list of interactive products, a header banner,
 * notices, a restore button and terms links, all fed by an activity-scoped ProductViewModel.
 * onCreate gets the view model, asks it to refresh, registers LiveData observers and builds the
 * list adapter. onCreateView inflates the layout and caches its views, and onViewCreated then
 * wires the list and click listeners. Tapping a product calls selectProduct, and the
 * selected-product observer turns that selection into a purchase request that runs only after a
 * QuizDialog is passed.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import a.NoWhenBranchMatchedException;
import a.Unit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.R;
import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;
import kr.co.sysavan.pinkfongid.membership.ui.AccessAttemptLimiter;
import kr.co.sysavan.pinkfongid.membership.ui.Callback;
import kr.co.sysavan.pinkfongid.membership.ui.ProductListAdapter;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;
import kr.co.sysavan.pinkfongid.membership.ui.view.NoticeArea;
import kr.co.sysavan.pinkfongid.membership.ui.view.ViewExtensionsKt;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;
import kr.co.sysavan.quiz.QuizDialog;

public final class InteractiveFragment2 extends Fragment {

   /**
    * Factory holder; newInstance builds the fragment without an arguments bundle.
    */
   public static final Companion Companion = new Companion();

   private ProductViewModel viewModel;
   /**
    * Built in onCreate, before any view exists; its item click forwards to selectProduct together
    * with the current product list.
    */
   private ProductListAdapter productListAdapter;
   /**
    * Held per fragment instance, so repeated taps on the hidden area share its state for as long
    * as this fragment lives.
    */
   private final AccessAttemptLimiter accessLimiter = new AccessAttemptLimiter();
   private RequestManager glide;
   private ImageView headerView;
   private ImageView backView;
   private RecyclerView productListView;
   private NoticeArea noticesView;
   private View hiddenAreaView;
   private TextView restoreBtnView;
   private TextView torvenoServiceTosView;
   private TextView torvenoAppTosView;
   private TextView privacyTosView;

   private final void setupProductList() {
      RecyclerView recyclerView = this.productListView;
      recyclerView.setAdapter(this.productListAdapter);
      // horizontal list
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
   }

   private final void bindClickListeners() {
      this.backView.setOnClickListener(v -> requireActivity().finish());
      // the hidden area notifies the host activity once the limiter lets the attempt through
      this.hiddenAreaView.setOnClickListener(v -> {
         if (this.accessLimiter.tryAccess()) {
            FragmentActivity activity = requireActivity();
            // If the host activity does not implement Callback, the tap does nothing even when the
            // limiter allows it.
            Callback callback = activity instanceof Callback ? (Callback) activity : null;
            if (callback != null) {
               callback.onHiddenAreaOpened();
            }
         }
      });
      this.restoreBtnView.setOnClickListener(v -> this.viewModel.restore());
      ViewExtensionsKt.bindTosLink(this.torvenoServiceTosView, R.string.torveno_service_tos_url);
      ViewExtensionsKt.bindTosLink(this.torvenoAppTosView, R.string.torveno_app_tos_url);
      ViewExtensionsKt.bindTosLink(this.privacyTosView, R.string.privacy_tos_url);
      this.headerView.setOnClickListener(v -> {
         // Reads the banner at tap time, so taps before any banner has loaded, while the value is
         // null, are ignored.
         Banner banner = this.viewModel.getBannerLiveData().getValue();
         if (banner != null) {
            ViewExtensionsKt.openBanner(requireActivity(), banner);
         }
      });
   }

   private final void observeViewModel() {
      this.viewModel.getSelectedProductLiveData().observe(this, (Product.Interactive interactive) -> {
         // Only GOOGLE_PLAY is handled; any other current market throws
         // NoWhenBranchMatchedException inside the observer.
         switch (Market.Companion.getCurrent()) {
            case GOOGLE_PLAY: {
               PurchaseRequest request = PurchaseRequest.Google.Companion.create(requireActivity(), interactive);
               // A null request means no purchase can start: the user sees the
               // purchase_request_failed toast and no dialog is shown.
               if (request != null) {
                  Context context = requireContext();
                  // the purchase only starts after the dialog is passed
                  new QuizDialog(context, () -> {
                     this.viewModel.purchase(request);
                     return Unit.INSTANCE;
                  }, null, 4, null).show();
                  return;
               }
               UiExtensionsKt.showToast(requireContext(), R.string.purchase_request_failed);
               return;
            }
            default:
               throw new NoWhenBranchMatchedException(null, 1, null);
         }
      });
      this.viewModel.getProductList().observe(this, list -> this.productListAdapter.setItems(list));
      this.viewModel.getBannerLiveData().observe(this, banner -> {
         // Only a NavigationHeader changes the header image; other banner types leave the previous
         // image, yet a header tap still opens them through openBanner.
         if (banner instanceof NavigationHeader) {
            ViewExtensionsKt.loadImage(this.headerView, ((NavigationHeader) banner).getImage());
         }
      });
      this.viewModel.getNoticesLiveData().observe(this, notices -> this.noticesView.setNotices(notices));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(R.layout.fragment_interactive, container, false);
      this.headerView = (ImageView) view.findViewById(R.id.header);
      this.backView = (ImageView) view.findViewById(R.id.back);
      this.productListView = (RecyclerView) view.findViewById(R.id.product_list);
      this.noticesView = (NoticeArea) view.findViewById(R.id.notices_area);
      this.hiddenAreaView = view.findViewById(R.id.hidden_area);
      this.restoreBtnView = (TextView) view.findViewById(R.id.restore_btn);
      this.torvenoServiceTosView = (TextView) view.findViewById(R.id.torveno_service_tos);
      this.torvenoAppTosView = (TextView) view.findViewById(R.id.torveno_app_tos);
      this.privacyTosView = (TextView) view.findViewById(R.id.privacy_tos);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Relies on productListAdapter from onCreate and productListView from onCreateView, both set
      // before this callback.
      setupProductList();
      bindClickListeners();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.glide = Glide.with(this);
      // Scoping to the activity shares one ProductViewModel with the host and any sibling
      // fragment, and it keeps that state across configuration changes. refreshPage still runs on
      // every onCreate of this fragment.
      this.viewModel = new ViewModelProvider(requireActivity()).get(ProductViewModel.class);
      this.viewModel.refreshPage();
      // LiveData delivers values only once the owner is at least STARTED, so these observers run
      // after the adapter is assigned below and the views are cached in onCreateView, despite
      // being registered first.
      observeViewModel();
      this.productListAdapter = new ProductListAdapter(item -> {
         List<ProductState<Product.Interactive>> list = this.viewModel.getProductList().getValue();
         // A null or empty list cannot hold the tapped item, so the selection is skipped and the
         // product_list_empty toast is shown instead.
         if (list != null && !list.isEmpty()) {
            this.viewModel.selectProduct((ProductState) item, list);
            return Unit.INSTANCE;
         }
         UiExtensionsKt.showToast(requireContext(), R.string.product_list_empty);
         return Unit.INSTANCE;
      });
   }

   public static final class Companion {
      private Companion() {
      }

      public final InteractiveFragment2 newInstance() {
         return new InteractiveFragment2();
      }
   }
}
