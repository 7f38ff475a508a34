/*
 * Drives a fixed screen of five rows, and each position is its own view type: purchase header,
 * product list, banner, notice list and settings. The rows appear only while products is
 * non-empty; callers fill products and notices directly and then notify. Binding row 1 splits
 * products into subscription and item groups for the nested purchase adapter, row 3 copies notices
 * into the nested notice adapter, and row 4 connects the settings views to their handlers. The
 * twelve constructor handlers are passed through to the view holders made in onCreateViewHolder.
 */
package app.membership.ui

import kr.co.sysavan.torveno123numbers.R

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.membership.ui2.ProductActionHandler
import app.membership.ui2.ProductEventHandler
import kr.co.sysavan.pinkfongid.membership.data.Product

/**
 * subscriptionFooterHolder and purchaseHolder go to both purchase rows, ownedHolder to the banner,
 * noticeHolder to the notice list, and the last eight to the settings row in this order.
 */
@SuppressLint("NotifyDataSetChanged")
class ProductListAdapter(
    val subscriptionFooterHolder: ProductEventHandler,
    val purchaseHolder: ProductActionHandler,
    val ownedHolder: ProductActionHandler,
    val noticeHolder: ProductEventHandler,
    val bannerHolder: ProductActionHandler,
    val ownedBannerHolder: ProductActionHandler,
    val priceHolder: ProductActionHandler,
    val detailHolder: ProductActionHandler,
    val linkHolder: ProductActionHandler,
    val helpHolder: ProductActionHandler,
    val restoreHolder: ProductActionHandler,
    val footerHolder: ProductActionHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val products = ArrayList<ProductListItem>()
    /**
     * Kept as Any because it is copied untyped into the nested notice adapter's list.
     */
    val notices = ArrayList<Any>()

    init {
        if (products.isNotEmpty()) {
            products.clear()
        }
        if (notices.isNotEmpty()) {
            notices.clear()
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_product_holder, parent, false)
                PurchaseViewHolder(view, subscriptionFooterHolder, purchaseHolder)
            }

            // Row 1 uses the notice layout but the same PurchaseViewHolder type, which
            // onBindViewHolder casts to.
            1 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_product_notice_holder, parent, false)
                PurchaseViewHolder(view, subscriptionFooterHolder, purchaseHolder)
            }

            2 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_product_banner_holder, parent, false)
                BannerViewHolder(view, ownedHolder)
            }

            3 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_list_notice_holder, parent, false)
                NoticeListViewHolder(view, noticeHolder)
            }

            4 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_product_settings_holder, parent, false)
                SettingsViewHolder(
                    view,
                    bannerHolder,
                    ownedBannerHolder,
                    priceHolder,
                    detailHolder,
                    linkHolder,
                    helpHolder,
                    restoreHolder,
                    footerHolder
                )
            }

            else -> throw IllegalArgumentException()
        }
    }

    private fun isNoticeNeeded(): Boolean {
        return products.isNotEmpty()
    }

    /**
     * Shows all five rows or none. With products empty the list shows nothing, even if notices
     * holds entries.
     */
    override fun getItemCount(): Int {
        return if (isNoticeNeeded()) 5 else 0
    }

    /**
     * Position and view type are the same number, so each row gets its own holder kind; any
     * position past 4 throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = this.products
        when (position) {
            // Row 0 only shows its layout and binds nothing.
            0 -> {

            }

            1 -> {
                holder as PurchaseViewHolder
                holder.purchaseAdapter.apply {
                    // Subscription-type bundles (the two TotalSubs types and PtvSubs) come first,
                    // then NcItem bundles, each group keeping the order of products; other types
                    // are left out. For [NcItem X, TotalSubs Y, Z of another type] the nested list
                    // becomes [Y, X].
                    val purchases = item
                        .filter { product ->
                            (product as ProductBundle<*>).product.type == Product.Interactive.Type.TotalSubs.value ||
                                    product.product.type == Product.Ptv.Type.TotalSubs.value ||
                                    product.product.type == Product.Ptv.Type.PtvSubs.value
                        }
                        .toList()
                    val contents = item
                        .filter { product ->
                            (product as ProductBundle<*>).product.type == Product.Interactive.Type.NcItem.value
                        }
                        .toList()

                    items.clear()
                    items.addAll(purchases)
                    items.addAll(contents)
                }
                val purchaseList = holder.purchaseList
                // A new LinearLayoutManager is created and attached on every bind of this row.
                val layoutManager = LinearLayoutManager(purchaseList.context)
                purchaseList.apply {
                    adapter = holder.purchaseAdapter
                    this.layoutManager = layoutManager
                    setHasFixedSize(false)
                }
                // Header taps go to the holder's onHeaderClick, replacing any listener from an
                // earlier bind.
                holder.headerText.setOnClickListener {
                    holder.onHeaderClick()
                }
            }

            2 -> {
                holder as BannerViewHolder
                // The banner tap calls onBannerClick on the holder, which was given ownedHolder.
                holder.bannerContainer.setOnClickListener {
                    holder.onBannerClick()
                }
            }

            3 -> {
                holder as NoticeListViewHolder
                // Captured before apply, because inside apply this.items means the notice
                // adapter's own list.
                val items = this.notices
                holder.noticeAdapter.apply {
                    @Suppress("UNCHECKED_CAST")
                    (this.items as ArrayList<Any>).clear()
                    @Suppress("UNCHECKED_CAST")
                    (this.items as ArrayList<Any>).addAll(items)
                    // Redraws the nested notice list right after its contents are swapped.
                    notifyDataSetChanged()
                }
                val itemList = holder.noticeList
                itemList.adapter = holder.noticeAdapter
                val layoutManager = LinearLayoutManager(itemList.context)
                itemList.apply {
                    this.layoutManager = layoutManager
                }
            }

            4 -> {
                holder as SettingsViewHolder

                item.last()
                // The row's eight clickable views, in layout order, take the eight handlers in
                // the order the holder was given them.
                holder.iconImage.setOnClickListener { holder.onClickHidden.invoke() }
                holder.avatarImage.setOnClickListener { holder.onClickContact.invoke() }
                holder.titleText.setOnClickListener { holder.onClickRestore.invoke() }
                holder.subtitleText.setOnClickListener { holder.onClickBrandService.invoke() }
                holder.valueText.setOnClickListener { holder.onClickInteractiveService.invoke() }
                holder.descriptionText.setOnClickListener { holder.onClickPlusService.invoke() }
                holder.badgeText.setOnClickListener { holder.onClickPrivacy.invoke() }
                holder.trailingIcon.setOnClickListener { holder.onClickOpensource.invoke() }
            }
        }
    }
}
