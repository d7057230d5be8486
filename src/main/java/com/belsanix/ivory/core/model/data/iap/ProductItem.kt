/*
 * Pairs a ProductItemType with a product list or single product.
 */
package com.belsanix.ivory.core.model.data.iap

import types.ProductItemType

data class ProductItem(
    val type: ProductItemType
) {
    var products: List<Product>? = null
    var product: Product? = null
}
