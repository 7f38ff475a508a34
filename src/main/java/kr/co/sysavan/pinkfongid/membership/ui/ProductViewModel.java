/*
 * Holds the observable state of a membership product screen for products of type T, backed by a
 * ProductPageRepository. Each value lives in a mutable holder that only subclasses can write,
 * through protected getters. Each holder is paired with a read-only LiveData view that is the same
 * object cast to LiveData, which observers get through public getters. The banner, product list
 * and notices use MutableLiveData, while login, SKU, result code, product, selection, state,
 * action, status, purchase and last product use SingleLiveEvent. The three login and SKU methods
 * read or write the repository rather than any holder.
 */
package kr.co.sysavan.pinkfongid.membership.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.pinkfongid.membership.repository.ProductPageRepository;
import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.Notice;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.util.SingleLiveEvent;

/**
 * Base view model holding the observable state of the membership screen.
 */
public abstract class ProductViewModel<T extends Product> extends ViewModel implements PurchaseCallback<T> {
    /**
     * The login and pending-SKU methods read and write this repository. Those values live there
     * and not in any LiveData holder, so changing them notifies no observer.
     */
    private final ProductPageRepository loginUseCase;

    /**
     * Each pair below is one holder and its read-only view. The view is the same object as the
     * holder, so a value set on the holder reaches the view's observers, and the two must stay
     * bound together in the constructor.
     */
    private final MutableLiveData<Banner> mutableBanner;
    private final LiveData<Banner> banner;
    private final MutableLiveData<List<ProductState<T>>> mutableProducts;
    private final LiveData<List<ProductState<T>>> products;
    private final MutableLiveData<List<Notice>> mutableNotices;
    private final LiveData<List<Notice>> notices;
    private final SingleLiveEvent<Boolean> mutableLoggedIn;
    private final LiveData<Boolean> loggedIn;
    private final SingleLiveEvent<String> mutableSku;
    private final LiveData<String> sku;
    private final SingleLiveEvent<Integer> mutableResultCode;
    private final LiveData<Integer> resultCode;

    /**
     * The product and selectedProduct holders are separate, though both hold a T, so writing one
     * leaves the other unchanged.
     */
    private final SingleLiveEvent<T> mutableProduct;
    private final LiveData<T> product;

    private final SingleLiveEvent<T> mutableSelectedProduct;
    private final LiveData<T> selectedProduct;

    /**
     * The state and its Integer travel in one Pair, so an observer always receives both values
     * from the same event.
     */
    private final SingleLiveEvent<Pair<State, Integer>> mutableState;
    private final LiveData<Pair<State, Integer>> state;
    /**
     * This holder is typed as Object, so an observer must check each action's runtime type before
     * using it.
     */
    private final SingleLiveEvent<Object> mutableAction;
    private final LiveData<Object> action;
    private final SingleLiveEvent<State> mutableStatus;
    private final LiveData<State> status;
    private final SingleLiveEvent<T> mutablePurchase;
    private final LiveData<T> purchase;
    private final SingleLiveEvent<T> mutableLastProduct;
    private final LiveData<T> lastProduct;

    /**
     * Creates each holder once and binds its view to it. The fields are final, so a subclass
     * cannot swap a holder later, and observers keep the same objects for the whole life of the
     * view model.
     */
    public ProductViewModel(ProductPageRepository useCase) {
        // A null repository is rejected here with an exception, before any holder is created.
        Intrinsics.checkNotNullParameter(useCase, "useCase");

        this.loginUseCase = useCase;

        this.mutableBanner = new MutableLiveData<Banner>();
        this.banner = (LiveData<Banner>) this.mutableBanner;
        this.mutableProducts = new MutableLiveData<List<ProductState<T>>>();
        this.products = (LiveData<List<ProductState<T>>>) this.mutableProducts;
        this.mutableNotices = new MutableLiveData<List<Notice>>();
        this.notices = (LiveData<List<Notice>>) this.mutableNotices;
        this.mutableLoggedIn = new SingleLiveEvent<Boolean>();
        this.loggedIn = (LiveData<Boolean>) this.mutableLoggedIn;
        this.mutableSku = new SingleLiveEvent<String>();
        this.sku = (LiveData<String>) this.mutableSku;
        this.mutableResultCode = new SingleLiveEvent<Integer>();
        this.resultCode = (LiveData<Integer>) this.mutableResultCode;

        this.mutableProduct = new SingleLiveEvent<T>();
        this.product = (LiveData<T>) this.mutableProduct;
        this.mutableSelectedProduct = new SingleLiveEvent<T>();
        this.selectedProduct = (LiveData<T>) this.mutableSelectedProduct;
        this.mutableState = new SingleLiveEvent<Pair<State, Integer>>();
        this.state = (LiveData<Pair<State, Integer>>) this.mutableState;
        this.mutableAction = new SingleLiveEvent<Object>();
        this.action = (LiveData<Object>) this.mutableAction;
        this.mutableStatus = new SingleLiveEvent<State>();
        this.status = (LiveData<State>) this.mutableStatus;
        this.mutablePurchase = new SingleLiveEvent<T>();
        this.purchase = (LiveData<T>) this.mutablePurchase;

        this.mutableLastProduct = new SingleLiveEvent<T>();
        this.lastProduct = (LiveData<T>) this.mutableLastProduct;
    }

    protected final SingleLiveEvent<T> getMutableLastProduct() {
        return this.mutableLastProduct;
    }

    public final LiveData<T> getLastProduct() {
        return this.lastProduct;
    }

    /**
     * Reads the repository's isRefreshing flag rather than the loggedIn holder; setLoggedIn writes
     * the same flag.
     */
    public boolean isLoggedIn() {
        return this.loginUseCase.isRefreshing();
    }

    /**
     * The pending SKU comes from the repository's getNextPageToken, not from the sku holder.
     */
    public String getPendingSku() {
        return this.loginUseCase.getNextPageToken();
    }

    /**
     * Stores the flag only in the repository, so the loggedIn holder is not written and its
     * observers are not notified.
     */
    public void setLoggedIn(boolean loggedIn) {

        this.loginUseCase.setRefreshing(loggedIn);
    }

    protected final MutableLiveData<Banner> getMutableBanner() {
        return this.mutableBanner;
    }

    public final LiveData<Banner> getBanner() {
        return this.banner;
    }

    protected final MutableLiveData<List<ProductState<T>>> getMutableProducts() {
        return this.mutableProducts;
    }

    public final LiveData<List<ProductState<T>>> getProducts() {
        return this.products;
    }

    protected final MutableLiveData<List<Notice>> getMutableNotices() {
        return this.mutableNotices;
    }

    public final LiveData<List<Notice>> getNotices() {
        return this.notices;
    }

    protected final SingleLiveEvent<Boolean> getMutableLoggedIn() {
        return this.mutableLoggedIn;
    }

    public final LiveData<Boolean> getLoggedIn() {
        return this.loggedIn;
    }

    protected final SingleLiveEvent<String> getMutableSku() {
        return this.mutableSku;
    }

    public final LiveData<String> getSku() {
        return this.sku;
    }

    protected final SingleLiveEvent<Integer> getMutableResultCode() {
        return this.mutableResultCode;
    }

    public final LiveData<Integer> getResultCode() {
        return this.resultCode;
    }

    protected final SingleLiveEvent<T> getMutableProduct() {
        return this.mutableProduct;
    }

    public final LiveData<T> getProduct() {
        return this.product;
    }

    protected final SingleLiveEvent<T> getMutableSelectedProduct() {
        return this.mutableSelectedProduct;
    }

    public final LiveData<T> getSelectedProduct() {
        return this.selectedProduct;
    }

    protected final SingleLiveEvent<Pair<State, Integer>> getMutableState() {
        return this.mutableState;
    }

    public final LiveData<Pair<State, Integer>> getState() {
        return this.state;
    }

    protected final SingleLiveEvent<Object> getMutableAction() {
        return this.mutableAction;
    }

    public final LiveData<Object> getAction() {
        return this.action;
    }

    protected final SingleLiveEvent<State> getMutableStatus() {
        return this.mutableStatus;
    }

    public final LiveData<State> getStatus() {
        return this.status;
    }

    protected final SingleLiveEvent<T> getMutablePurchase() {
        return this.mutablePurchase;
    }

    public final LiveData<T> getPurchase() {
        return this.purchase;
    }
}
