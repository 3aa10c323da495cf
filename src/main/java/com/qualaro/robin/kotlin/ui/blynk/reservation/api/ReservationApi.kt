/*
 * Builds the reservation list URL for the configured app and the signed-in user, then hands it to
 * the view model to fetch.
 */
package com.qualaro.robin.kotlin.ui.blynk.reservation.api

import android.net.Uri
import app.core.config.AppConfig
import app.core.config.UserSession
import com.qualaro.robin.kotlin.data.viewmodel.ReservationViewModel

object ReservationApi {
    /** Fetches the signed-in user's reservations into the view model's response. */
    fun fetchReservations(viewModel: ReservationViewModel) {
        viewModel.fetchReservations(
            Uri.parse(AppConfig.BASE_URL + "reservations").buildUpon()
                .appendQueryParameter("appId", AppConfig.APP_ID)
                .appendQueryParameter("email", UserSession.getCurrentUser().email)
                .build().toString()
        )
    }
}
