/*
 * Describes the JSON body of a claim POST; Gson writes the property names as keys, so renaming a
 * property changes what the server receives.
 */
package com.qualaro.robin.kotlin.data.model.request.cart

/** Claims a reserved product into the user's cart. */
data class ClaimRequest(
    val product: ClaimProduct,
    val appId: String,
    val email: String,
    val videoId: String
)

/**
 * Mirrors ProductDetail field for field, with every field nullable.
 */
data class ClaimProduct(
    val productId: String?,
    val image: String?,
    val productTitle: String?,
    val sku: String?,
    val sellingPrice: String?,
    val retailPrice: String?,
    val quantity: Int?,
    val variantId: String?,
    val variantTitle: String?,
    val campaignId: String?
)
