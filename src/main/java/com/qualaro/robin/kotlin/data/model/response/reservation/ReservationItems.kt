/*
 * Models the three kinds of rows in a reservation response, each wrapping one ProductDetail. All
 * properties default to null, so Gson leaves missing fields null. A reserved row's
 * liveOrWalldropId becomes the videoId when that row is claimed.
 */
package com.qualaro.robin.kotlin.data.model.response.reservation

/** End times are UTC, for example "2026-12-15T21:30:00Z". */
data class ReservedItem(
    val reservationId: String? = null,
    val liveOrWalldropId: String? = null,
    val reservationEndTime: String? = null,
    val productDetail: ProductDetail? = null
)

/**
 * Has no end time, so a waitlisted row carries no countdown.
 */
data class WaitlistedItem(
    val reservationId: String? = null,
    val productDetail: ProductDetail? = null
)

/**
 * Has no reservation id, unlike the other two kinds of row.
 */
data class ExpiredItem(
    val reservationEndTime: String? = null,
    val productDetail: ProductDetail? = null
)

/** Prices are decimal texts, for example "15.00"; an empty retail price means none. */
data class ProductDetail(
    val productId: String? = null,
    val image: String? = null,
    val productTitle: String? = null,
    val sku: String? = null,
    val sellingPrice: String? = null,
    val retailPrice: String? = null,
    val quantity: Int? = null,
    val variantId: String? = null,
    val variantTitle: String? = null,
    val campaignId: String? = null
)
