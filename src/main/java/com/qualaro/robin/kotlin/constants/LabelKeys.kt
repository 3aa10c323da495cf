/*
 * Returns fixed translation-key texts for the reservation buttons, alerts and expired label, which
 * are looked up in TranslationUtils' map; reservationExpiredLabel is also used by
 * ReservationLabels.expiredLabel.
 */
package com.qualaro.robin.kotlin.constants

/** Translation keys of the reservation screen's labels. */
object LabelKeys {
    fun reservationAddButton() = "blynk_btn_reservation_add"
    fun reservationRemoveButton() = "blynk_btn_reservation_remove"
    fun reservationWantRemoveAlert() = "blynk_str_reservation_product_want_remove_alert"
    fun reservationRemovedAlert() = "blynk_str_reservation_product_removed_alert"
    fun reservationAddedAlert() = "blynk_str_reservation_product_added_alert"
    fun reservationExpiredLabel() = "blynk_label_reservation_expired"
}
