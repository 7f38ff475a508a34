/*
 * Logs impression events for product cards and a subscription message in a nested list, and fades
 * the header image as the list scrolls. On each scroll, and only while the outer list's first
 * visible row is position 1 and holds a products_list recycler, it checks the screen positions of
 * each card and of the subscription_msg text against visibleBottom. Product logs are deduplicated
 * through the view model's shownIds, and the button log through the shared shownFlag.
 */
package app.membership.ui2

import kr.co.sysavan.torveno123numbers.R

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.PidAuthManager
import app.membership.ui.InteractiveProductState
import app.weblog.AppLogger
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class ProductExposureListener(
    private val screen: ProductListFragment,
    private val visibleBottom: Double,
    private val productList: RecyclerView,
    private val shownFlag: Ref.BooleanRef
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val productListView = screen.productListView
        val lm = productListView.layoutManager as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition()
        val firstCard = lm.findViewByPosition(first)
        val productRecycler = firstCard?.findViewById<RecyclerView>(R.id.products_list)
        val subCard = firstCard?.findViewById<TextView>(R.id.subscription_msg)
        // When this check fails, only the header fade at the end runs.
        if (lm.findFirstVisibleItemPosition() == 1 && productRecycler != null) {
            val prodLm = productRecycler.layoutManager
            if (prodLm != null) {
                // Looks up positions 0 until the child count by adapter position, and skips
                // positions with no attached view.
                for (i in 0..<productRecycler.childCount) {
                    val child = prodLm.findViewByPosition(i)
                    if (child != null) {
                        val card = child.findViewById<CardView?>(R.id.product_item)
                        if (card != null) {
                            val pos = IntArray(2)
                            card.getLocationOnScreen(pos)
                            val cardTop = pos[1].toDouble()
                            // A card counts as exposed once the point 10% below its top lies in
                            // 0..visibleBottom on screen: a top of 500 and a height of 200 give
                            // 520.
                            val threshold = cardTop + card.height * 0.1
                            if (threshold >= 0 && threshold <= visibleBottom) {
                                // Item i is read as an InteractiveProductState; a null list leaves
                                // productId and subscriptionPeriod empty and inAppId null.
                                val items = screen.getViewModel().products.value
                                val productId =
                                    (items?.get(i) as InteractiveProductState?)?.product?.productId
                                        ?: ""
                                val inAppId =
                                    (items?.get(i) as InteractiveProductState?)?.product?.inApp?.inAppId
                                val subscriptionPeriod =
                                    (items?.get(i) as InteractiveProductState?)?.product?.subscriptionPeriod
                                        ?: ""
                                val shown = screen.getViewModel().shownIds
                                // With a null shownIds set the check always passes and nothing
                                // gets recorded; empty ids are never logged.
                                val shouldLog = shown.value?.contains(productId) != true
                                if (shouldLog && productId.isNotEmpty()) {
                                    val viewModel = screen.getViewModel()
                                    AppLogger.logEvent(
                                        "exposed_product",
                                        "signin" to PidAuthManager.cachedTimestamp,
                                        "purchased" to viewModel.purchased.value,
                                        "subscribed" to viewModel.subscribed.value,
                                        "product_id" to productId,
                                        "inapp_id" to inAppId,
                                        "purchase_type" to subscriptionPeriod
                                    )
                                    shown.value?.add(productId)
                                }
                            }
                        }
                    }
                }
                if (subCard != null) {
                    val prodPos = IntArray(2)
                    productRecycler.getLocationOnScreen(prodPos)
                    val recyclerLoc = IntArray(2)
                    this.productList.getLocationOnScreen(recyclerLoc)
                    val cvTop = prodPos[1] + productRecycler.height.toDouble()
                    // The button point is the nested recycler's bottom plus half the message
                    // height: a top of 300, a height of 400 and a message of 60 give 730.
                    val threshold = cvTop + subCard.height * 0.5
                    if (threshold >= 0 && threshold <= visibleBottom && !shownFlag.element) {
                        val viewModel = screen.getViewModel()
                        AppLogger.logEvent(
                            "exposed_btn",
                            "signin" to PidAuthManager.cachedTimestamp,
                            "purchased" to viewModel.purchased.value,
                            "subscribed" to viewModel.subscribed.value,
                            "btn" to "mem_com_pop_ent"
                        )

                        // The Ref is shared with its creator, so once it is set, later scroll
                        // callbacks skip exposed_btn.
                        shownFlag.element = true
                    }
                }
            }
        }

        val headerLogo = screen.headerImage
        val offset = recyclerView.computeVerticalScrollOffset().toFloat()
        val headerHeight = screen.headerImage.height.toFloat()
        // Alpha is one minus the offset over the header height: an offset of 0 gives 1, half the
        // height gives 0.5, the full height gives 0, and anything beyond that gives a value below
        // 0.
        headerLogo
            .setAlpha(1f - abs((offset / headerHeight).toDouble()).toFloat())
    }
}
