/*
 * View model for the membership product page. When a ProductPage.Interactive loads, it stores the
 * page info and items, derives sign-in, subscription and item-ownership flags, wraps the products
 * as sorted InteractiveProductState entries, and posts a message depending on whether anything was
 * bought. A bundle choice is routed through the StateCreator into one of several events. Loading,
 * refreshing, sign-in and purchase each launch a job through BuildersKt.launch and return right away.
 */
package app.membership.ui2;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.auth.PidAuthManager;
import app.membership.state.PurchaseAvailability;
import app.membership.ui.EmptyState;
import app.membership.ui.IdleState;
import app.membership.ui.ImpossibleState;
import app.membership.ui.WarningState;
import app.ptv.product.PtvProductState;
import app.ptv.product.PurchaseStatusResolver;
import contract.BillingRepository;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kr.co.sysavan.pinkfongid.membership.util.SingleLiveEvent;
import app.membership.ui.InteractiveProductState;
import app.membership.ui.ProductState;
import app.membership.ui.StateCreator;
import app.membership.ui.StateViewModel;
import app.sorting.ProductComparator;
import app.weblog.AppLogger;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;
import kr.co.sysavan.pinkfongid.membership.data.ProductPage;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.torveno123numbers.R;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;

public final class MembershipViewModel extends app.ptv.product.PurchaseViewModel {
   public final BillingRepository repository2;
   public final StateCreator purchaseHandler;
   public final CoroutineDispatcher dispatcher;
   /** The page's info, its items and the bundles shown (the same holder as navigateEvents). */
   public final MutableLiveData pageInfo = new MutableLiveData();
   public final MutableLiveData pageItems = new MutableLiveData();
   public final MutableLiveData navigateEventsOut;
   /** The "signin", "subscribed" and "purchased" values of the analytics events. */
   public final MutableLiveData signInState = new MutableLiveData();
   public final MutableLiveData subscribedState = new MutableLiveData();
   public final MutableLiveData purchasedState = new MutableLiveData();
   public final SingleLiveEvent messageEvent = new SingleLiveEvent();
   /** The loading flag under the name the purchase sets it by (PurchaseFlow clears it as loading). */
   public final MutableLiveData purchaseInProgress = isLoading;
   /** The product of a bundle choice, by how the status resolver judged it. */
   public final SingleLiveEvent bundleSelectedEvent = new SingleLiveEvent();
   public final SingleLiveEvent bundleUpdatedEvent = new SingleLiveEvent();
   public final SingleLiveEvent bundleAddedEvent = new SingleLiveEvent();
   /** Names the screens use for the holders above and in StateViewModel. */
   public final MutableLiveData<Boolean> loading;
   public final MutableLiveData<List<Object>> products;
   public final MutableLiveData<java.util.Set<String>> shownIds;
   public final MutableLiveData purchased;
   public final MutableLiveData subscribed;
   /** A purchase retry gave up, or asks for another try (error, next attempt number). */
   public final SingleLiveEvent<Object> retryFailure = new SingleLiveEvent<>();
   public final SingleLiveEvent<Pair<kr.co.sysavan.pinkfongid.membership.data.State, Integer>> retryPending = new SingleLiveEvent<>();
   /** The "user_group" extra ProductActivity was started with, if any. */
   public final MutableLiveData<String> userGroup = new MutableLiveData<>();
   /** Sign-in popups to show: after a payment, and while subscribed (cleared when one closes). */
   public final MutableLiveData signInPopupVisible = new MutableLiveData();
   public final MutableLiveData signInPromptVisible = new MutableLiveData();
   /** The images of the sign-in popups, from the loaded page. */
   public final MutableLiveData loginPromptImageHeader = new MutableLiveData();
   /** Streams of the purchase flow (PurchaseFlow) and the debug item list: text toasts, toasts by
    * string resource, failed states, a purchasable product (its dialogs), a product that cannot be
    * bought as it is (its login dialogs), and the product to buy after signing in. */
   public final SingleLiveEvent errorMessages = new SingleLiveEvent();
   public final SingleLiveEvent toastMessage = errorMessages;
   public final SingleLiveEvent toastMessages = messageEvent;
   public final SingleLiveEvent stateErrors = new SingleLiveEvent();
   /** A failed page load, for the product list's network error view (stateErrors is the activity's). */
   public final SingleLiveEvent errorState = new SingleLiveEvent();
   /** A purchasable product with a status of its own (a bundle update): the purchase dialogs. A
    * plain choice (bundleSelectedEvent) goes to ProductActivity's purchase confirmation instead. */
   public final SingleLiveEvent selectedProduct = bundleUpdatedEvent;
   public final SingleLiveEvent productPurchase = bundleAddedEvent;
   public final ProductHandler productHandler = new ProductHandler();
   /** The debug item list's owned items (PurchaseItem) and the repository it checks for deletion. */
   public final MutableLiveData ownedItems = new MutableLiveData();
   public final BillingRepository billing = repository;

   public MembershipViewModel(BillingRepository repository, StateCreator handler) {
      super(repository);
      this.repository2 = repository;
      this.purchaseHandler = handler;
      this.navigateEventsOut = this.navigateEvents;
      this.loading = this.isLoading;
      this.products = this.navigateEvents;
      this.shownIds = this.selectedIds;
      this.purchased = this.purchasedState;
      this.subscribed = this.subscribedState;
      // The work runs on the IO dispatcher; the constructor takes no dispatcher argument.
      this.dispatcher = Dispatchers.getIO();
   }

   public static final void onPageLoaded(MembershipViewModel viewModel, Result.Success success) {
      viewModel.getClass();
      // The PTV page: its products become PTV rows, in the page's order.
      if (success.getData() instanceof ProductPage.Ptv) {
         boolean loggedIn = viewModel.repository2.isLoggedIn();
         ArrayList rows = new ArrayList<>();
         List ptvProducts = ((ProductPage.Ptv)success.getData()).getProducts();
         for (Object product : ptvProducts == null ? EmptyList.INSTANCE : ptvProducts) {
            rows.add(new PtvProductState((Product.Ptv)product, loggedIn));
         }
         viewModel.navigateEvents.setValue(rows);
         return;
      }
      // Otherwise only interactive pages are accepted; any other data type throws IllegalArgumentException
      // before any state is written.
      if (!(success.getData() instanceof ProductPage.Interactive)) {
         throw new IllegalArgumentException("Failed requirement.");
      }

      viewModel.pageInfo.setValue(((ProductPage.Interactive)success.getData()).getInfo());
      viewModel.loginPromptImageHeader.setValue(((ProductPage.Interactive)success.getData()).getLoginPopups());
      // Flags are derived before the bundles are set, both from the same product list.
      viewModel.updatePurchaseFlags(((ProductPage.Interactive)success.getData()).getProducts());
      viewModel.setBundles(((ProductPage.Interactive)success.getData()).getProducts());
      List items = ((ProductPage.Interactive)success.getData()).getItems();
      // A null item list is stored as an empty list, so observers never receive null from here.
      List pageItems = items == null ? EmptyList.INSTANCE : items;
      viewModel.pageItems.setValue(pageItems);
      // The products checked for purchase come from the current navigateEventsOut value; if it is
      // null, products stays null and hasPurchased receives null.
      List bundles = (List)viewModel.navigateEventsOut.getValue();
      ArrayList products;
      if (bundles != null) {
         Iterable iterable = (Iterable)bundles;
         products = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
         for (ProductState state : (Iterable<ProductState>)iterable) {
            products.add(((InteractiveProductState)state).product);
         }
      } else {
         products = null;
      }

      boolean purchased = ProductKt.hasPurchased(products);
      SingleLiveEvent messages = viewModel.messageEvent;
      if (purchased) {
         messages.setValue(R.string.membership_purchases_found);
         return;
      }

      messages.setValue(R.string.membership_no_purchases_found);
   }

   /**
    * Sends six key/value pairs under completed_purchase through AppLogger. Only productId is
    * null-checked, so the sign-in status and the other four strings can be logged as null.
    */
   public static void logPurchaseCompleted(String purchased, String subscribed, String productId, String inappId, String purchaseType) {
      Intrinsics.checkNotNullParameter(productId, "productId");
      AppLogger logger = AppLogger.INSTANCE;
      Pair[] params = new Pair[6];
      PidAuthManager authManager = PidAuthManager.INSTANCE;
      Long signIn = PidAuthManager.cachedTimestamp;
      params[0] = new Pair("signin", signIn);
      params[1] = new Pair("purchased", purchased);
      params[2] = new Pair("subscribed", subscribed);
      params[3] = new Pair("product_id", productId);
      params[4] = new Pair("inapp_id", inappId);
      params[5] = new Pair("purchase_type", purchaseType);
      logger.logEvent("completed_purchase", params);
   }

   /**
    * Publishes three values: signInState gets PidAuthManager.cachedTimestamp; subscribedState gets
    * "1" if any purchased product has type total-subs or subs; purchasedState gets "1" if any
    * purchased product has type nc-item. Otherwise both get "0", including when the list is null.
    * Every element is cast to Product.Interactive, so any other element type throws
    * ClassCastException.
    */
   public final void updatePurchaseFlags(List list) {
      MutableLiveData signIn = this.signInState;
      PidAuthManager authManager = PidAuthManager.INSTANCE;
      signIn.setValue(PidAuthManager.cachedTimestamp);
      MutableLiveData subscribed = this.subscribedState;
      Collection ownedItems = null;
      Collection subscriptions;
      if (list != null) {
         Iterable iterable = (Iterable)list;
         subscriptions = new ArrayList<>();
         for (Object element : iterable) {
            Product.Interactive product = (Product.Interactive)element;
            if (product.isSubscribed() && (Intrinsics.areEqual(product.getType(), "total-subs") || Intrinsics.areEqual(product.getType(), "subs"))) {
               subscriptions.add(element);
            }
         }
      } else {
         subscriptions = null;
      }

      String yes = "1";
      // Example: a purchased subs product and an unpurchased nc-item product give subscribed "1"
      // and purchased "0".
      subscribed.setValue(subscriptions != null && !subscriptions.isEmpty() ? "1" : "0");
      MutableLiveData purchased = this.purchasedState;
      if (list != null) {
         Iterable iterable = (Iterable)list;
         ownedItems = new ArrayList<>();
         for (Object element : iterable) {
            Product.Interactive product = (Product.Interactive)element;
            if (product.isSubscribed() && Intrinsics.areEqual(product.getType(), "nc-item")) {
               ownedItems.add(element);
            }
         }
      }

      purchased.setValue(ownedItems == null || ownedItems.isEmpty() ? "0" : yes);
   }

   public final void setBundles(List list) {
      MutableLiveData bundles = this.navigateEvents;
      Collection collection = (Collection)list;
      Object states;
      // A null or empty list posts EmptyList instead of an empty ArrayList.
      if (collection != null && !collection.isEmpty()) {
         // isSubscribed is read once, so every state in this batch shares the same value even if
         // it changes during the loop.
         boolean subscribed = this.repository2.isLoggedIn();
         // Sorting happens on a copy from sortedWith; the caller's list keeps its order.
         Iterable sorted = (Iterable)CollectionsKt.sortedWith((Iterable)list, new ProductComparator(7));
         ArrayList stateList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sorted, 10));
         states = stateList;
         for (Product.Interactive product : (Iterable<Product.Interactive>)sorted) {
            stateList.add(new InteractiveProductState(product, subscribed));
         }
      } else {
         states = EmptyList.INSTANCE;
      }

      bundles.setValue(states);
   }

   public final void startSignIn(Activity activity, int requestCode) {
      // The activity is cast to androidx.fragment.app.FragmentActivity, so an activity of another type throws
      // ClassCastException here, before any job is launched.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginTask(this, (androidx.fragment.app.FragmentActivity)activity, requestCode));
   }

   public final void purchase(PurchaseRequest request) {
      Boolean inProgress = Boolean.TRUE;
      // purchaseInProgress is set to true before the PurchaseFlow is launched, so observers see the
      // flag before the job starts work.
      this.purchaseInProgress.setValue(inProgress);
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseFlow(this, request));
   }

   public final void selectBundle(ProductState bundle, List bundleList) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      Intrinsics.checkNotNullParameter(bundleList, "bundleList");
      boolean empty = bundleList.isEmpty();
      Integer message = R.string.membership_product_not_purchasable;
      SingleLiveEvent messages = this.messageEvent;
      // An empty bundleList posts the same message resource as a rejection and never calls
      // evaluate.
      if (empty) {
         messages.setValue(message);
         return;
      }

      Iterable iterable = (Iterable)bundleList;
      ArrayList products = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
      // Each entry must be an InteractiveProductState; its product is collected for evaluate.
      for (ProductState state : (Iterable<ProductState>)iterable) {
         products.add(((InteractiveProductState)state).product);
      }

      // The outcome chooses the event. BundleSelected posts the product unchanged; BundleUpdated
      // and BundleAdded first store their info on the product and then post it on separate events;
      // BundleRejected posts the message; any other Outcome throws NoWhenBranchMatchedException.
      PurchaseAvailability outcome = this.purchaseHandler.create(bundle, products);
      // The status rules answer EmptyState for a product that can be bought as it is, and
      // IdleState for one they cannot judge (no in-app entry, no status, another type).
      if (outcome instanceof EmptyState) {
         InteractiveProductState state = (InteractiveProductState)bundle;
         this.bundleSelectedEvent.setValue(state.product);
         return;
      }

      if (outcome instanceof WarningState) {
         InteractiveProductState state = (InteractiveProductState)bundle;
         WarningState updated = (WarningState)outcome;
         Product.Interactive product = state.product;
         // setPurchaseStatus changes the product held by the selected state in place, so lists holding
         // that state see the new info.
         product.setPurchaseStatus(updated.status);
         this.bundleUpdatedEvent.setValue(product);
         return;
      }

      if (outcome instanceof ImpossibleState) {
         InteractiveProductState state = (InteractiveProductState)bundle;
         ImpossibleState added = (ImpossibleState)outcome;
         Product.Interactive product = state.product;
         product.setPurchaseStatus(added.status);
         this.bundleAddedEvent.setValue(product);
         return;
      }

      if (!(outcome instanceof IdleState)) {
         throw new kotlin.NoWhenBranchMatchedException();
      }

      messages.setValue(message);
   }

   /**
    * A PTV row was chosen: as selectBundle, judged by the PTV status rules (PurchaseStatusResolver),
    * whose status is stored on the product before the update and add events.
    */
   public final void selectPtvBundle(PtvProductState bundle, List bundleList) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      Intrinsics.checkNotNullParameter(bundleList, "bundleList");
      ArrayList products = new ArrayList<>();
      for (PtvProductState state : (Iterable<PtvProductState>)bundleList) {
         products.add(state.product);
      }
      PurchaseAvailability outcome = bundleList.isEmpty() ? IdleState.INSTANCE : ((PurchaseStatusResolver)this.purchaseHandler).create(bundle, products);
      if (outcome instanceof EmptyState) {
         this.bundleSelectedEvent.setValue(bundle.product);
      } else if (outcome instanceof WarningState) {
         bundle.product.setPurchaseStatus(((WarningState)outcome).status);
         this.bundleUpdatedEvent.setValue(bundle.product);
      } else if (outcome instanceof ImpossibleState) {
         bundle.product.setPurchaseStatus(((ImpossibleState)outcome).status);
         this.bundleAddedEvent.setValue(bundle.product);
      } else if (outcome instanceof IdleState) {
         this.messageEvent.setValue(R.string.membership_product_not_purchasable);
      } else {
         throw new kotlin.NoWhenBranchMatchedException();
      }
   }

   public final void loadProducts() {
      // Returns right after launching LoadProductsJob; both v and the refresh ClickHandler call
      // this.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadProductsJob(this, null));
   }

   public final void refreshProducts() {
      // Same launch pattern as loadProducts, but with RefreshProductsJob.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshProductsJob(this, null));
   }

   /** After a sign-in to buy: the page is fetched anew and the product with in-app id sku chosen again. */
   public final void onMessage(String sku) {
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReselectProductJob(this, sku, null));
   }

   /** The product list's reload (its refresh item): the page is fetched anew. */
   public final void reload() {
      refreshProducts();
   }

   /** Starts the sign-in from the sign-in popup (request code 257), as startSignIn does. */
   public final void openIdLoginWithoutResume(Activity activity, int requestCode) {
      startSignIn(activity, requestCode);
   }

   /** The post-payment sign-in popup was closed: the page is loaded again to show the purchase. */
   public final void onPopupDismissed() {
      loadProducts();
   }

   /** Reloads the debug item list's data. */
   public final void refresh() {
      refreshProducts();
   }
}
