/*
 * Builds a ReservationViewModel for a ViewModelProvider, which calls create only when its store
 * holds no instance yet.
 */
package com.qualaro.robin.kotlin.data.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualaro.robin.kotlin.data.viewmodel.ReservationViewModel

class ReservationViewModelFactory(context: Context) : ViewModelProvider.Factory {
    /**
     * Returns a ReservationViewModel whatever class is asked for, so the cast holds only for that
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ReservationViewModel() as T
}
