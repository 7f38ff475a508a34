/*
 * Builds one product entry for each requested id and wraps them all in a single query. It returns
 * the billing client's response unchanged.
 */
package app.billing

import com.android.billingclient.api.QueryProductDetailsParams
import kr.co.sysavan.pinkfongid.membership.data.param.ProductDetailParams

internal suspend fun BillingRepository.queryProductDetails(params: ProductDetailParams.Google) =
    run {
        val products = params.productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder().apply {
                setProductId(productId)
                // Every product shares params.productType, so products of different types need
                // separate calls.
                setProductType(params.productType)
            }.build()
        }.toList()

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().apply {
            setProductList(products)
        }.build()

        client.queryProductDetails(queryProductDetailsParams)
    }
