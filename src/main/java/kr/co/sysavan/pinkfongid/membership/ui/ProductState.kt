/*
 * Wraps a product with a login flag and answers three yes/no questions about it: upgrade required,
 * purchase restricted and restorable. Both subclasses combine their product's checks the same way.
 * The restorable conditions are the restricted ones without the unsupported-country case, and each
 * of them also makes an upgrade required. discountPercent is null while restorable; otherwise it
 * comes from comparing Google sale and original prices.
 */
package kr.co.sysavan.pinkfongid.membership.ui

import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail

internal sealed class ProductState<out T : Product> {
    abstract val product: T
    abstract val isLoggedIn: Boolean

    abstract fun isUpgradeRequired(): Boolean

    abstract fun isPurchaseRestricted(): Boolean

    abstract fun isRestorable(): Boolean

    // Only Google sku details carry the prices used for the discount.
    private fun calculateDiscount(): Int? {
        // Either detail may be missing, or may come from another store, and then there is no
        // discount.
        val saleDetail = product.saleDetail ?: return null
        val originalDetail = product.originalDetail ?: return null
        if (saleDetail !is SkuDetail.Google || originalDetail !is SkuDetail.Google) return null
        val currentPrice = saleDetail.priceAmountMicros
        val originPrice = originalDetail.priceAmountMicros
        // Works in micros and truncates toward zero, e.g. original 10,000,000 and sale 7,500,000
        // give 2,500,000 / 10,000,000 = 0.25, so 25.
        return (((originPrice - currentPrice).toFloat() / originPrice) * 100).toInt()
    }

    val discountPercent: Int?
        get() = if (isRestorable()) {
            null
        } else {
            // The 1..100 filter turns a sale at or above the original price (0 or negative) into
            // null, as well as any other result out of range.
            calculateDiscount()?.takeIf { it in 1..100 }
        }


    /**
     * Product state for the Interactive server, using the same rules as Ptv.
     */
    data class Interactive(
        override val product: kr.co.sysavan.pinkfongid.membership.data.Product.Interactive,
        override val isLoggedIn: Boolean
    ) : ProductState<kr.co.sysavan.pinkfongid.membership.data.Product>() {

        override fun isUpgradeRequired(): Boolean {
            return product.isSubscribed() ||
                    product.isReadyForDownUpGrade() ||
                    product.isSubscribedFromOtherStores() ||
                    product.isScheduledSale() ||
                    product.isReadyForDownUpGradeFromOtherStore()
        }

        override fun isPurchaseRestricted(): Boolean {
            return product.isScheduledSale() ||
                    product.isSubscribedFromOtherStores() ||
                    product.isReadyForDownUpGradeFromOtherStore() ||
                    product.isNotSupportedCountry()
        }

        override fun isRestorable(): Boolean {
            return product.isSubscribedFromOtherStores() ||
                    product.isScheduledSale() ||
                    product.isReadyForDownUpGradeFromOtherStore()
        }
    }

    /**
     * Product state for the Pinkfongtv server. The restorable checks are listed in a different
     * order, but they give the same result as in Interactive.
     */
    data class Ptv(
        override val product: kr.co.sysavan.pinkfongid.membership.data.Product.Ptv,
        override val isLoggedIn: Boolean
    ) : ProductState<kr.co.sysavan.pinkfongid.membership.data.Product>() {
        override fun isUpgradeRequired(): Boolean {
            return product.isSubscribed() ||
                    product.isReadyForDownUpGrade() ||
                    product.isSubscribedFromOtherStores() ||
                    product.isScheduledSale() ||
                    product.isReadyForDownUpGradeFromOtherStore()
        }

        override fun isPurchaseRestricted(): Boolean {
            return product.isScheduledSale() ||
                    product.isSubscribedFromOtherStores() ||
                    product.isReadyForDownUpGradeFromOtherStore() ||
                    product.isNotSupportedCountry()
        }

        override fun isRestorable(): Boolean {
            return product.isScheduledSale() ||
                    product.isSubscribedFromOtherStores() ||
                    product.isReadyForDownUpGradeFromOtherStore()
        }
    }
}
