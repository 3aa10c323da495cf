/*
 * Exposes the live video's reserved-products record and its video id through the companion, so the
 * reservations screen can read and edit them without an instance.
 */
package com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkAudienceView.fragment

import androidx.fragment.app.Fragment

/**
 * The live video screen. Only what the reservations screen reads of it is here: the products the
 * user reserved, and the video id.
 */
class BlynkAudienceLiveVideoFragment : Fragment() {

    /** Same index in each list: one reserved product. */
    class ReservedProducts {
        val productId = ArrayList<String>()
        val variantId = ArrayList<String>()
        val variantTitle = ArrayList<String>()
    }

    companion object {
        /**
         * One record for the whole process, so entries removed by one reader are gone for every
         * other reader.
         */
        private val reservedProducts = ReservedProducts()

        fun getReservedProducts() = reservedProducts

        /** Empty: no live video plays while the reservations screen shows. */
        fun getVideoId() = ""
    }
}
