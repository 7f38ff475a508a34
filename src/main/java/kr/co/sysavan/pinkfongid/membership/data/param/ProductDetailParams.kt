package kr.co.sysavan.pinkfongid.membership.data.param

import kr.co.sysavan.pinkfongid.membership.data.ProductDetail
import kr.co.sysavan.pinkfongid.membership.data.Result

/** A product details query for one store. The store's answer goes to callback, if one is set. */
sealed class ProductDetailParams {
    abstract val callback: ((Result<List<ProductDetail>>) -> Unit)?

    /** Google Play: every product id is queried with the one product type. */
    class Google(builder: Builder) : ProductDetailParams() {
        val productIds: List<String> = checkNotNull(builder.productIds) { "must be has product list" }
        val productType: String = checkNotNull(builder.type) { "must be has type" }
        override val callback = builder.callback

        class Builder {
            var productIds: List<String>? = null
                private set
            var type: String? = null
                private set
            var callback: ((Result<List<ProductDetail>>) -> Unit)? = null
                private set

            fun productList(productList: List<String>) = apply { productIds = productList }
            fun type(type: String) = apply { this.type = type }
            fun onResult(callback: (Result<List<ProductDetail>>) -> Unit) = apply { this.callback = callback }
        }
    }

    /** Amazon Appstore: one query for the given skus. */
    class Amazon(builder: Builder) : ProductDetailParams() {
        val sku: List<String>? = builder.sku
        override val callback = builder.callback

        class Builder {
            var sku: List<String>? = null
                private set
            var callback: ((Result<List<ProductDetail>>) -> Unit)? = null
                private set

            fun sku(sku: List<String>) { this.sku = sku }
            fun callback(callback: (Result<List<ProductDetail>>) -> Unit) { this.callback = callback }
        }
    }
}
