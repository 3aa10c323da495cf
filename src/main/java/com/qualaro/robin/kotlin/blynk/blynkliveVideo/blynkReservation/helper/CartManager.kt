/*
 * Builds the delete and claim URLs from the configured base address and asks for the reservation
 * list again.
 */
package com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.helper

import app.core.config.AppConfig
import com.qualaro.robin.kotlin.data.viewmodel.ReservationViewModel
import com.qualaro.robin.kotlin.ui.blynk.reservation.api.ReservationApi

object CartManager {
    /** The reservation id is appended to this. */
    fun getDeleteReservationUrl() = AppConfig.BASE_URL + "reservations/"

    fun getClaimReservationUrl() = AppConfig.BASE_URL + "reservations/claim"

    /** Fetches again; the reservations screen's observer then rebuilds its tabs. */
    fun refreshReservations(viewModel: ReservationViewModel) = ReservationApi.fetchReservations(viewModel)
}
