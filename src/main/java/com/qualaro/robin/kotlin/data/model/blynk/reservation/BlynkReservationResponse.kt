/*
 * Models the reservation list response that Gson fills from JSON; because every property has a
 * default, any field absent from the JSON stays null.
 */
package com.qualaro.robin.kotlin.data.model.blynk.reservation

import com.qualaro.robin.kotlin.data.model.response.reservation.ExpiredItem
import com.qualaro.robin.kotlin.data.model.response.reservation.ReservedItem
import com.qualaro.robin.kotlin.data.model.response.reservation.WaitlistedItem

/** The reservations server's answer: "success" with the user's lists, or another status and a message. */
data class BlynkReservationResponse(
    val status: String? = null,
    val message: String? = null,
    val data: ReservationData? = null
)

/**
 * A null list and an empty list differ: the Reserved tab shows its empty image only for an empty
 * list.
 */
data class ReservationData(
    val reserved: List<ReservedItem>? = null,
    val waitlisted: List<WaitlistedItem>? = null,
    val expired: List<ExpiredItem>? = null
)
