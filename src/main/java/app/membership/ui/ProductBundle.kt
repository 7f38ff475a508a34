package app.membership.ui

import kr.co.sysavan.pinkfongid.membership.data.Product

/** A row of the product lists. */
sealed class ProductListItem

/** A product row of the membership page: the product and whether the user is signed in. */
abstract class ProductBundle<out T : Product.Interactive> : ProductListItem() {
    abstract val product: T
    abstract val isLoggedIn: Boolean
}

/** The groups of the product list, by product type: subscriptions, then items bought once. */
enum class ProductGroupType(val value: String) {
    SUBSCRIPTION(Product.Interactive.Type.TotalSubs.value),
    NON_CONSUMABLE(Product.Interactive.Type.NcItem.value),
}
