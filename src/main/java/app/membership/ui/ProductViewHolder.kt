/*
 * Binds one product card: title, sale and original price with a computed discount, thumbnail,
 * highlight stroke, status tag, badge icon and an action icon for the purchase state. bind reads
 * flags on item.product and item.isLoggedIn, plus two list-wide hints from the adapter: whether
 * any product is subscribed and whether this card is the first of its group. The action icon and
 * the hiding of the price comparison views follow a decision tree over subscription, login and
 * account binding. Tapping the action view passes the bundle to onClickPurchase.
 */
package app.membership.ui

import kr.co.sysavan.torveno123numbers.R

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.market.DeviceUtils
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import kr.co.sysavan.pinkfongid.membership.data.ProductDetail

class ProductViewHolder(
    view: View,
    val context: Context,
    val onClickPurchase: (ProductBundle<*>) -> Unit,
) : RecyclerView.ViewHolder(view) {
    /**
     * Each lookup uses !!, so a layout that lacks any of these ids throws when the holder is
     * created.
     */
    val cardView = itemView.findViewById<MaterialCardView>(R.id.productCard)!!
    val badgeView = itemView.findViewById<TextView>(R.id.subscriptionBadge)!!
    val titleView = itemView.findViewById<TextView>(R.id.titleText)!!
    val iconView = itemView.findViewById<ImageView>(R.id.profileSpeechBubbleIcon)!!
    val originalPriceView = itemView.findViewById<TextView>(R.id.productOriginalPriceText)!!
    val discountView = itemView.findViewById<TextView>(R.id.productDiscountText)!!
    val thumbnailView = itemView.findViewById<ImageView>(R.id.productThumbnailArrowImage)!!
    val priceView = itemView.findViewById<TextView>(R.id.productPriceText)!!
    val imageView = itemView.findViewById<ImageView>(R.id.productImage)!!
    val tagView = itemView.findViewById<TextView>(R.id.productTag)!!
    val checkView = itemView.findViewById<ImageView>(R.id.profileSpeechBubbleCheck)!!
    val actionView = itemView.findViewById<ImageView>(R.id.productActionImage)!!

    fun bind(
        hasOtherBuddyProduct: Boolean,
        isSubscriptionProduct: Boolean,
        item: ProductBundle<*>,
        isFirst: Boolean,
    ) {
        badgeView.apply {
            // The group badge shows only on the first card of its product type.
            visibility = if (isFirst) View.VISIBLE else View.GONE
        }
        val context = context
        val saleWordingDiscountedRate = context.getString(R.string.saleWordingDiscountedRate)
        titleView.apply {
            text = item.product.title
            // Selecting the title is what lets it scroll as a marquee when its layout uses marquee
            // ellipsizing.
            isSelected = true
        }

        // The original price is drawn struck through, next to the sale price.
        originalPriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        val nowScheduledSale = item.product.isScheduledSale
        val subscribedFromOtherStores = item.product.isSubscribedFromOtherStores
        val subscribedFromOtherAccount = item.product.isSubscribedByOtherIdWithOwner
        val isProductInMine = nowScheduledSale || subscribedFromOtherStores || item.product.isReadyForDownUpGradeFromOtherStore || subscribedFromOtherAccount

        // Any of these four states hides the original price, discount and arrow views; otherwise
        // they are hidden only when no original price is known.
        if (isProductInMine) {
            originalPriceView.visibility = View.GONE
            discountView.visibility = View.GONE
            thumbnailView.visibility = View.GONE
        } else {
            if (item.product.originalDetail?.price.isNullOrBlank()) {
                originalPriceView.visibility = View.GONE
                discountView.visibility = View.GONE
                thumbnailView.visibility = View.GONE
            }
        }

        // A non-blank sale price decides whether any price is shown at all.
        val isSaleProduct = !item.product.saleDetail?.price.isNullOrBlank()

        if (isSaleProduct) {
            originalPriceView.text = item.product.originalDetail?.price
            // The rate is computed from Google price micros, and only when both details are Google
            // and none of the other-store or scheduled states holds. With original 10,000,000 and
            // sale 7,500,000 micros: 2,500,000 / 10,000,000 * 100 = 25. A result outside 1..100,
            // such as when the sale price is at or above the original, gives null.
            val discountRate = if (!subscribedFromOtherStores && !nowScheduledSale && !item.product.isReadyForDownUpGradeFromOtherStore && item.product.saleDetail != null && item.product.originalDetail != null && item.product.saleDetail is ProductDetail.Google && item.product.originalDetail is ProductDetail.Google) {
                val saleDetailPrice = (item.product.saleDetail as ProductDetail.Google).priceAmountMicros
                val originalDetailPrice = (item.product.originalDetail as ProductDetail.Google).priceAmountMicros
                ((originalDetailPrice - saleDetailPrice).toFloat() / originalDetailPrice * 100).toInt().takeIf { it in 1..100 }
            } else {
                null
            }
            discountView.text = context.getString(R.string.saleWordingDiscountedRate, discountRate)
            priceView.text = item.product.saleDetail?.price
        } else {
            priceView.visibility = View.GONE
        }

        // The placeholder depends on the product kind while loading; the content placeholder shows
        // if loading fails.
        Glide.with(context)
            .load(item.product.thumbnail?.medium).let {
                when (isSubscriptionProduct) {
                    true -> it.placeholder(R.drawable.ic_subscription_placeholder)
                    else -> it.placeholder(R.drawable.ic_digital_item_placeholder)
                }
            }
            .error(R.drawable.ic_content_placeholder)
            .into(imageView)

        val isStress = item.product.isStress
        // Highlighted products get a 1.8 dp colored card stroke and a visible tag.
        if (isStress) {
            val colorStroke = Color.parseColor("#FF6EAF")
            cardView.apply {
                strokeColor = colorStroke
                strokeWidth = DeviceUtils.dpToPx(1.8f)
            }
            tagView.visibility = View.VISIBLE
        }

        // The check is hidden when any product in the list is subscribed or when this product is
        // not a speech bubble product.
        if (hasOtherBuddyProduct || item.product.isSpeechBubble.not()) {
            checkView.visibility = View.GONE
        }

        item.apply {
            // Debug log of the sale period. Any failure, a missing logger included, only writes an
            // Android warning and never stops binding.
            try {
                val logger = app.market.LoggerKt.getLoggerByName("Membership")
                logger.debug("Period: " + product.saleDetail?.subscriptionPeriod + " - " + product.title)
            } catch (e: Throwable) {
                android.util.Log.w("Membership", e)
            }
        }

        tagView.setText(
            when (item.product.isSubscribed) {
                true -> {
                    // A period starting with P1Y, or with the Amazon P1Y period, counts as yearly;
                    // others such as P1M take the monthly string. Yearly subscriptions show
                    // subscribed when logged in and promotion otherwise, and unsubscribed products
                    // also get the monthly subscribed string.
                    val isYearSubscription = item.product.saleDetail?.subscriptionPeriod?.startsWith("P1Y") == true || item.product.saleDetail?.subscriptionPeriod?.startsWith(ProductDetail.Amazon.SubscriptionPeriod.P1Y.period) == true
                    if (isYearSubscription) {
                        if (item.isLoggedIn) R.string.yearlySubscriptionStateSubscribed else R.string.yearlySubscriptionStatePromotion
                    } else {
                        R.string.monthlySubscriptionStateSubscribed
                    }
                }
                false -> R.string.monthlySubscriptionStateSubscribed
            }
        )

        actionView.apply {
            setBackgroundResource(
                when {
                    // Checked in order, so a scheduled sale wins over everything. For subscribed
                    // products the icon then depends on the subscription kind, login and whether
                    // the product is bound to the current id. For example, a logged-in
                    // subscription bound to this id shows cancel, or activating when it is also
                    // subscribed from another store. Unsubscribed subscriptions show not_buy;
                    // other unsubscribed products show owned when bound to the current id, else
                    // buy.
                    item.product.isScheduledSale -> R.drawable.ic_interactive_product_icon_purchase
                    item.product.isSubscribed -> when (isSubscriptionProduct) {
                        true -> when (item.isLoggedIn) {
                            true ->
                                if (item.product.isBoundToCurrentId) {
                                    when (item.product.isSubscribedFromOtherStoresAndBound) {
                                        true -> R.drawable.ic_interactive_product_icon_subscription_activating
                                        else -> R.drawable.ic_interactive_product_icon_subscription_cancel
                                    }
                                } else {
                                    R.drawable.ic_interactive_product_icon_not_buy
                                }

                            else -> when (item.product.hasOwnerUid()) {
                                true -> R.drawable.ic_interactive_product_icon_not_buy
                                else -> R.drawable.ic_product_action_subscribed
                            }
                        }

                        else -> when (item.isLoggedIn) {
                            true -> when (item.product.isBoundToCurrentId) {
                                true -> when (item.product.isSubscribedFromOtherStoresAndBound) {
                                    true -> R.drawable.ic_product_action_owned_elsewhere
                                    else -> R.drawable.ic_product_action_owned
                                }

                                else -> R.drawable.ic_product_action_buy
                            }

                            else -> when {
                                item.product.isBoundToCurrentId -> R.drawable.ic_product_action_owned
                                item.product.hasOwnerUid().not() -> if (item.product.isSubscribed) R.drawable.ic_product_action_owned else R.drawable.ic_product_action_buy
                                else -> R.drawable.ic_product_action_owned_elsewhere
                            }
                        }
                    }

                    else -> when (isSubscriptionProduct) {
                        true -> R.drawable.ic_interactive_product_icon_not_buy
                        else -> when (item.product.isBoundToCurrentId || item.product.hasOwnerUid().not() && item.product.isSubscribed) {
                            true -> R.drawable.ic_product_action_owned
                            else -> R.drawable.ic_product_action_buy
                        }
                    }
                }
            )
        }

        when {
            // Subscribed products never show the badge icon. When logged in but not bound to the
            // current id, the price comparison views are hidden too.
            item.product.isSubscribed -> {
                iconView.visibility = View.GONE
                when (isSubscriptionProduct) {
                    true -> when (item.isLoggedIn) {
                        true -> when (item.product.isBoundToCurrentId) {
                            true -> Unit
                            else -> {
                                originalPriceView.visibility = View.GONE
                                discountView.visibility = View.GONE
                                thumbnailView.visibility = View.GONE
                            }
                        }

                        else -> Unit
                    }

                    else -> when (item.isLoggedIn) {
                        true -> when (item.product.isBoundToCurrentId) {
                            true -> Unit
                            else -> {
                                originalPriceView.visibility = View.GONE
                                discountView.visibility = View.GONE
                                thumbnailView.visibility = View.GONE
                            }
                        }

                        else -> Unit
                    }
                }
            }

            else -> {
                // Badge strings must match exactly; any other value gives resource 0, which clears
                // the icon's background.
                item.product.badge?.apply {
                    val badgeIconRes = when (this) {
                        "most popular" -> R.drawable.ic_icon_badge_best_999
                        "best value" -> R.drawable.ic_icon_badge_best_value_999
                        "best" -> R.drawable.ic_icon_badge_best_recommend_999
                        "sale" -> R.drawable.ic_icon_badge_save
                        else -> 0
                    }
                    iconView.setBackgroundResource(badgeIconRes)
                }
            }
        }

        // Set again on each bind, so the listener always passes the bundle that is currently
        // shown.
        actionView.setOnClickListener {
            onClickPurchase(item)
        }
    }
}
