/*
 * Runs the product screen for interactive products. Each action launches a coroutine in
 * viewModelScope, makes a repository call on ioDispatcher, and then publishes the outcome into the
 * mutable holders inherited from the base ProductViewModel. A successful page load sets the banner
 * from the header, the products as sequence-sorted ProductState.Item values, the notices (empty
 * when missing) and, for some entry points, a result code that depends on whether any listed
 * product is rentable. Product selections pass through the injected Validator, and each of its
 * four outcomes goes to a different holder. Deleting in-app items only calls the repository when
 * it is a DevProductPageRepository.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive

import android.app.Activity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.ResourceIds
import kr.co.sysavan.pinkfongid.membership.data.Notice
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.anyRentable
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.ui.ProductState
import kr.co.sysavan.pinkfongid.membership.ui.Validator
import kr.co.sysavan.pinkfongid.membership.repository.ProductPageRepository
import kr.co.sysavan.pinkfongid.membership.usecase.impl.dev.DevProductPageRepository

/**
 * ioDispatcher defaults to Dispatchers.IO, and another dispatcher can be passed in its place;
 * every blocking repository call in this class except loadProductPageFor runs on it.
 */
class ProductViewModel(
    private val useCase: ProductPageRepository,
    private val caseHandler: Validator<Product.Interactive>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : kr.co.sysavan.pinkfongid.membership.ui.ProductViewModel<Product.Interactive>(useCase) {

    private fun showProducts(products: List<Product.Interactive>?) {
        // Null and empty input both publish an empty list, so this path never puts null into
        // mutableProducts.
        val productStateList = if (products.isNullOrEmpty()) {
            listOf()
        } else {
            val showMore = useCase.hasMore
            // hasMore is read once and copied into every item; for example, sequences 3, 1, 2 are
            // published in the order 1, 2, 3, all with the same showMore flag.
            products.sortedBy { it.sequence }.map { ProductState.Item(it, showMore) }
        }
        mutableProducts.value = productStateList
    }

    private fun showNotices(notices: List<Notice>) {
        mutableNotices.value = notices
    }

    private fun handleProductPage(result: Result.Success<ProductPage>) {
        val page = result.data
        // Any other ProductPage subtype throws IllegalArgumentException here, inside the launching
        // coroutine.
        require(page is ProductPage.Interactive)
        mutableBanner.value = page.header
        showProducts(page.products)
        showNotices(page.notices ?: listOf())
        // This reads products.value, which showProducts has just set, so it must run after that
        // call: a rentable product gives BACK, otherwise RESULT_OK.
        mutableResultCode.value = if (products.value?.map { it.product }
                .anyRentable()
        ) {
            ResourceIds.Application.BACK
        } else {
            ResourceIds.Application.RESULT_OK
        }
    }

    override fun refreshPage() {
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                useCase.fetchProductPage()
            }
            when (result) {
                is Result.Success -> {
                    val page = result.data
                    require(page is ProductPage.Interactive)
                    mutableBanner.value = page.header
                    showProducts(page.products)
                    showNotices(page.notices ?: listOf())
                    // Only the rentable case writes a result code here, so otherwise the earlier
                    // code is left as it was.
                    if (products.value?.map { it.product }.anyRentable()) {
                        mutableResultCode.value = ResourceIds.Application.BACK
                    }
                }

                is Result.Error -> {
                    // On failure the banner, product list and notices are all cleared, so no stale
                    // page stays on screen.
                    mutableBanner.value = null
                    showProducts(null)
                    showNotices(listOf())
                }
            }
        }
    }

    override fun onCodeReceived(requestCode: Int) {
        // Zero or negative codes throw before any coroutine is launched.
        require(requestCode > 0) { "value must be greater than 1." }
        viewModelScope.launch {
            // The flag is true only while the repository call runs and is reset before the result
            // is handled.
            mutableLoggedIn.value = true
            val result = withContext(ioDispatcher) {
                useCase.loadProductPage()
            }
            mutableLoggedIn.value = false
            // For example, a failure with requestCode 2 publishes the pair (error, 3) to
            // mutableState, while codes of 5 or more clear mutableAction instead.
            when (result) {
                is Result.Success -> handleProductPage(result)
                // From the fifth attempt on, give up instead of retrying
                is Result.Error -> if (requestCode >= 5) mutableAction.value =
                    null else mutableState.value = Pair(result.error, requestCode + 1)
            }
        }
    }

    override fun startPurchaseFlow(activity: Activity, type: Int) {
        viewModelScope.launch {
            // There is no ioDispatcher switch here, and the call's return value is ignored.
            useCase.loadProductPageFor(LoginRequest(activity, type))
        }
    }

    override fun onMessage(sku: String) {
        viewModelScope.launch {
            mutableLoggedIn.value = true
            val result = withContext(ioDispatcher) {
                useCase.loadProductPage()
            }
            mutableLoggedIn.value = false
            when (result) {
                is Result.Success -> {
                    val page = result.data
                    require(page is ProductPage.Interactive)
                    mutableBanner.value = page.header
                    showProducts(page.products)
                    showNotices(page.notices ?: listOf())
                    // The coroutine ends silently if there is no list or no product whose inApp
                    // sku matches; products without inApp never match.
                    val productList = products.value ?: return@launch
                    val newProduct = productList.map { it.product }.find { it.inApp?.sku == sku } ?: return@launch
                    // A fresh Item is built with the current hasMore and validated against the
                    // whole list through onBundleSelected.
                    val data = ProductState.Item(newProduct, useCase.hasMore)
                    onBundleSelected(data, productList)
                }

                is Result.Error -> {
                    mutableBanner.value = null
                    showProducts(null)
                    showNotices(listOf())
                }
            }
        }
    }

    override fun selectProduct(product: Product.Interactive) {
        mutableSelectedProduct.value = product
    }

    override fun onPurchaseRequested(purchase: PurchaseRequest) {
        // Unlike the other loaders, the flag is set synchronously on the calling thread before the
        // coroutine starts.
        mutableLoggedIn.value = true
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                useCase.fetchProductPageFor(purchase)
            }
            mutableLoggedIn.value = false
            when (result) {
                is Result.Success -> if (result.state == null) {
                    val page = result.data
                    require(page is ProductPage.Interactive)
                    val showMore = useCase.hasMore
                    val list = page.products?.map { ProductState.Item(it, showMore) }
                    mutableProducts.value = list
                } else {
                    mutableStatus.value = result.state
                }

                is Result.Error -> {
                    mutableStatus.value = result.error
                }
            }
        }
    }

    override fun onBundleSelected(bundle: ProductState<Product.Interactive>, bundleList: List<ProductState<Product.Interactive>>) {
        // An empty list yields ERROR without consulting the validator.
        if (bundleList.isEmpty()) {
            mutableResultCode.value = ResourceIds.Application.ERROR
            return
        }
        // Passed goes to mutableProduct, Warning to mutablePurchase, Impossible to
        // mutableLastProduct, and Rejected to ERROR.
        when (val result = caseHandler.validate(bundle, bundleList.map { it.product })) {
            is Validator.ValidationResult.Passed -> mutableProduct.value = bundle.product
            is Validator.ValidationResult.Warning -> {
                val product = bundle.product
                // The status is set on the bundle's product object itself, so any other holder of
                // that reference sees the change.
                product.setPurchaseStatus(result.status)
                mutablePurchase.value = product
            }

            is Validator.ValidationResult.Impossible -> {
                val product = bundle.product
                product.setPurchaseStatus(result.status)
                mutableLastProduct.value = product
            }

            is Validator.ValidationResult.Rejected -> {
                mutableResultCode.value = ResourceIds.Application.ERROR
            }
        }
    }

    fun deleteInAppAndOwnedItems(sku: String) {
        // The smart cast on the private val useCase is what makes deleteInApp callable here.
        if (useCase is DevProductPageRepository) {
            mutableLoggedIn.value = true
            viewModelScope.launch {
                val result = withContext(ioDispatcher) {
                    useCase.deleteInApp(sku)
                }
                mutableLoggedIn.value = false
                // The message carries either the returned data or the error, and it is delivered
                // as text through mutableSku.
                val message = when (result) {
                    is Result.Success -> "성공했어용\n ${result.data}"

                    is Result.Error -> "삭제실패했어용 ${result.error}"
                }
                mutableSku.value = message
            }
        } else {
            // Any other repository gets a fixed message, and no call is made.
            mutableSku.value = "개발자 잘못이에여. 개발자에게 제보해주세여"
        }
    }

    override fun onDismissed() {
        viewModelScope.launch {
            mutableLoggedIn.value = true
            val result = withContext(ioDispatcher) {
                useCase.loadProductPage()
            }
            mutableLoggedIn.value = false
            // This is the same load as onCodeReceived, but a failure sets INTERNAL instead of
            // retrying.
            when (result) {
                is Result.Success -> handleProductPage(result)
                is Result.Error -> mutableResultCode.value = ResourceIds.Application.INTERNAL
            }
        }
    }

    companion object {

    }
}
