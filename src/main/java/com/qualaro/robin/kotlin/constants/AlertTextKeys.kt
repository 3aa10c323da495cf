/*
 * Returns fixed translation-key texts for alert buttons and the loading text, which are looked up
 * in TranslationUtils' map.
 */
package com.qualaro.robin.kotlin.constants

/** Translation keys of the alerts' texts. */
object AlertTextKeys {
    fun alertPositiveYes() = "alert_positive_yes"
    fun alertNegativeNo() = "alert_negtive_no"
    fun loadingDetailsText() = "loading_details_text"
    fun okButtonTitle() = "ok_button_title"
}
