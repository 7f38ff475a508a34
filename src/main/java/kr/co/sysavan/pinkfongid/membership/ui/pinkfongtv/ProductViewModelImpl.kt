/*
 * Loads a Ptv product page through the repository on the IO dispatcher and publishes its banner,
 * its products and its notices into the inherited live data. Products are sorted by sequence and
 * wrapped as PtvState, each carrying the repository's hasMore flag. The sync variants turn
 * loadingState on around the load, then either apply the page through handleProductPage or emit a
 * toast, retry or failure event. refreshAndPurchase reloads the page, finds the item whose inApp
 * sku matches, and passes it to the validator, whose verdict picks which live data receives the
 * product.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv

import android.app.Activity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.R
import kr.co.sysavan.pinkfongid.membership.repository.ProductPageRepository
import kr.co.sysavan.pinkfongid.membership.data.Notice
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.anyPtvWithLOrI
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.ui.ProductState
import kr.co.sysavan.pinkfongid.membership.ui.PurchaseViewModel
import kr.co.sysavan.pinkfongid.membership.ui.Validator

/**
 *
 * 핑크퐁 TV 구독
 *
 */
class ProductViewModelImpl(
    private val useCase: ProductPageRepository,
    private val caseHandler: Validator<Product.Ptv>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PurchaseViewModel<Product.Ptv>(useCase) {
    /**
     * Each element is cast to Product.Ptv, so this comparator works only on lists of that type; it
     * orders items by ascending sequence.
     */
    private class SortOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val a = o1 as Product.Ptv
            val b = o2 as Product.Ptv
            return compareValues(a.sequence, b.sequence)
        }
    }

    companion object

    /**
     * Uses fetchProductPage and leaves loadingState untouched. On failure the banner, products and
     * notices are all cleared rather than left stale.
     */
    fun refreshPage() {
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                useCase.fetchProductPage()
            }
            when (result) {
                is Result.Success -> {
                    val page = result.data
                    require(page is ProductPage.Ptv)
                    mutableBanner.value = page.header
                    showProducts(page.products)
                    showNotices(page.notices.orEmpty())

                    // Maps the published states back to plain products so anyPtvWithLOrI can check
                    // them; unlike handleProductPage, nothing is shown when the check is false.
                    val products = products.value?.map { it.product }
                    if (anyPtvWithLOrI(products)) {
                        toastLiveData.value = R.string.eligible_purchase
                    }
                }
                is Result.Error -> {
                    mutableBanner.value = null
                    showProducts(null)
                    showNotices(emptyList())
                }
            }
        }
    }

    /**
     * A failed load only shows the fail_product_page toast, with no retry event.
     */
    override fun sync() {
        viewModelScope.launch {
            loadingState.value = true
            val result = withContext(ioDispatcher) {
                useCase.loadProductPage()
            }
            loadingState.value = false
            when (result) {
                is Result.Success -> handleProductPage(result)
                is Result.Error -> toastLiveData.value = R.string.fail_product_page
            }
        }
    }

    /**
     * A non-positive count throws before any coroutine starts. On failure, counts below 5 emit
     * syncErrorEvent with the count plus one so an observer can call again: a failing call with 4
     * emits 5, and a failing call with 5 sets failureEvent instead.
     */
    override fun sync(retryCount: Int) {
        require(retryCount > 0) { "value must be greater than 1." }

        viewModelScope.launch {
            loadingState.value = true
            val result = withContext(ioDispatcher) {
                useCase.loadProductPage()
            }
            loadingState.value = false
            when (result) {
                is Result.Success -> {
                    handleProductPage(result)
                }
                is Result.Error -> {
                    if (retryCount >= 5) {
                        failureEvent.value = null
                    } else {
                        syncErrorEvent.value = Pair(result.error, retryCount + 1)
                    }
                }
            }
        }
    }

    /**
     * No dispatcher switch is made here, so loadProductPageFor runs on viewModelScope's
     * dispatcher, and its result is ignored.
     */
    override fun login(activity: Activity, requestCode: Int) {
        viewModelScope.launch {
            val request = LoginRequest(activity, requestCode)
            useCase.loadProductPageFor(request)
        }
    }

    override fun refreshAndPurchase(sku: String) {
        viewModelScope.launch {
            loadingState.value = true
            val result = withContext(ioDispatcher) {
                useCase.loadProductPage()
            }
            loadingState.value = false
            when (result) {
                is Result.Success -> {
                    val page = result.data
                    require(page is ProductPage.Ptv)
                    mutableBanner.value = page.header
                    showProducts(page.products)
                    showNotices(page.notices.orEmpty())

                    // Stops silently if the product list is null, and again if no item's inApp sku
                    // equals sku, so no toast appears in those cases.
                    val bundles = products.value ?: return@launch

                    val candidate =
                        bundles.firstOrNull { it.product.inApp?.sku == sku } ?: return@launch
                    handleBundleSelection(candidate, bundles)
                }
                is Result.Error -> {
                    mutableBanner.value = null
                    showProducts(null)
                    showNotices(emptyList())
                }
            }
        }
    }

    override fun selectProduct(product: Product.Ptv) {
        mutableSelectedProduct.value = product
    }

    /**
     * Any request other than Google.Subs throws before loading starts.
     */
    override fun purchase(request: PurchaseRequest) {
        require(request is PurchaseRequest.Google.Subs)
        // 상품 정보를 업데이트 한다.

        viewModelScope.launch {
            loadingState.value = true
            val result = withContext(ioDispatcher) {
                useCase.fetchProductPageFor(request)
            }
            loadingState.value = false
            when (result) {
                is Result.Success -> {
                    // A non-null state is shown as a message instead of the data. On a null state
                    // the products are published without the sorting that showProducts applies,
                    // and null products are published as null.
                    if (result.state == null) {
                        // 데이터 요청에 성공한 경우
                        val page = result.data
                        require(page is ProductPage.Ptv)

                        val more = useCase.hasMore()

                        val state = page.products?.map { ProductState.PtvState(it, more) }

                        mutableProducts.value = state
                    } else {
                        messageLiveData.value = result.state
                    }
                }
                is Result.Error -> messageLiveData.value = result.error
            }
        }
    }

    /**
     * Null and empty input both publish an empty list. hasMore is read once and shared by every
     * item.
     */
    private fun showProducts(products: List<Product.Ptv>?) {
        val list = if (products.isNullOrEmpty()) {
            emptyList()
        } else {
            val more = useCase.hasMore()
            products.sortedWith(SortOrderComparator()).map { ProductState.PtvState(it, more) }
        }
        mutableProducts.value = list
    }

    private fun showNotices(notices: List<Notice>) {
        mutableNotices.value = notices
    }

    /**
     * Applies a successful page the same way refreshPage does, but always shows a toast:
     * eligible_purchase when anyPtvWithLOrI holds, purchase_products otherwise.
     */
    private fun handleProductPage(success: Result.Success<ProductPage>) {
        val data = success.data
        require(data is ProductPage.Ptv)
        mutableBanner.value = data.header
        showProducts(data.products)
        showNotices(data.notices.orEmpty())

        val products = products.value?.map { it.product }
        if (anyPtvWithLOrI(products)) {
            toastLiveData.value = R.string.eligible_purchase
        } else {
            toastLiveData.value = R.string.purchase_products
        }
    }

    fun handleBundleSelection(
        bundle: ProductState<Product.Ptv>,
        bundleList: List<ProductState<Product.Ptv>>
    ) {
        // An empty list shows cannot_purchase without calling the validator.
        if (bundleList.isEmpty()) {
            toastLiveData.value = R.string.cannot_purchase
            return
        }
        val products = bundleList.map { it.product }
        val validation = caseHandler.validate(bundle, products)
        when (validation) {
            is Validator.ValidationResult.Passed -> {
                mutableProduct.value = bundle.product
            }
            is Validator.ValidationResult.Warning -> {
                // apply sets the status on the same product object held in the bundle, so that
                // item in the product list carries the status too.
                val purchaseBundle = bundle.product.apply { purchaseStatus = validation.status }
                mutablePurchase.value = purchaseBundle
            }
            is Validator.ValidationResult.Impossible -> {
                val lastBundle = bundle.product.apply { purchaseStatus = validation.status }
                // Impossible publishes to mutableLastProduct, whereas Warning publishes to
                // mutablePurchase; both set the status first.
                mutableLastProduct.value = lastBundle
            }
            is Validator.ValidationResult.Rejected -> {
                toastLiveData.value = R.string.cannot_purchase
            }
        }
    }
}
