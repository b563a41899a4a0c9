/* Stand-in for the purchase library's store product: its id and kind. */
package com.privovio.purchase.model.product

data class Product(val productId: String, val type: ProductType)

enum class ProductType { Subscription }
