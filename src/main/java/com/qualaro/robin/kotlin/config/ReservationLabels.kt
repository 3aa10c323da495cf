/*
 * Looks up the three tab labels in the shared translation map; a key with no entry gives null, so
 * callers supply their own default.
 */
package com.qualaro.robin.kotlin.config

import com.qualaro.robin.kotlin.constants.LabelKeys
import com.qualaro.utils.TranslationUtils

/** The app's own tab labels, or null where it has none. */
object ReservationLabels {
    fun reservedLabel(): String? = TranslationUtils.translations["blynk_label_reservation_reserved"]
    fun waitlistedLabel(): String? = TranslationUtils.translations["blynk_label_reservation_waitlisted"]
    /**
     * The same kind of key as the other two, but taken from LabelKeys instead of written as a
     * literal.
     */
    fun expiredLabel(): String? = TranslationUtils.translations[LabelKeys.reservationExpiredLabel()]
}
