/*
 * Shows a list of product bundles, giving subscription bundles and the rest their own card
 * layouts, both bound by ProductViewHolder. Callers fill items and notify the adapter. Each bind
 * scans the whole list to learn whether any product is subscribed and whether the row is the first
 * of its group, and these two facts drive the badge and check views. Tapping a row's action view
 * hands its bundle to onClickPurchase.
 */
package app.membership.ui

import kr.co.sysavan.torveno123numbers.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ProductAdapter(
    private val onClickPurchase: (ProductBundle<*>) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by the caller; the adapter does not watch it, so any change needs a notify call
     * before it shows.
     */
    val items = ArrayList<ProductListItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_subscription_item, parent, false)
                ProductViewHolder(view, parent.context, onClickPurchase)
            }
            1 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_product_item, parent, false)
                ProductViewHolder(view, parent.context, onClickPurchase)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns 0 for subscription bundles and 1 for the rest, matching the two layouts chosen in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = this.items[position]
        return when (item) {
            is ProductBundle<*> -> {
                if (item.isSubscription()) 0 else 1
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = this.items[position]
        when (item) {
            is ProductBundle<*> -> {
                if (item.isSubscription()) {
                    (holder as ProductViewHolder).bind(
                        hasOtherBuddyProduct = hasSubscribedItem(),
                        isSubscriptionProduct = item.isSubscription(),
                        item = item,
                        isFirst = matchesFirstOfType(item, ProductGroupType.SUBSCRIPTION)
                    )
                } else {
                    (holder as ProductViewHolder).bind(
                        hasOtherBuddyProduct = hasSubscribedItem(), isSubscriptionProduct = item.isSubscription(), item = item, isFirst = matchesFirstOfType(item, ProductGroupType.NON_CONSUMABLE)
                    )
                }
            }
        }
    }

    /**
     * True when item equals the first bundle in the list whose product type matches. With items
     * [sub A, sub B, item C], A and C get true and B gets false. first throws if no bundle has
     * that type.
     */
    private fun matchesFirstOfType(item: ProductBundle<*>, type: ProductGroupType): Boolean {
        return (items.first { bundle ->
            (bundle as ProductBundle<*>).product.type == type.value
        } as ProductBundle<*>) == item
    }

    private fun ProductBundle<*>.isSubscription() = product.type == ProductGroupType.SUBSCRIPTION.value

    /**
     * True if any bundle in the whole list is subscribed, not just the one being bound.
     */
    private fun hasSubscribedItem(): Boolean {
        return this.items.firstOrNull { (it as ProductBundle<*>).product.isSubscribed } != null
    }
}
