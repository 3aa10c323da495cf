/*
 * Formats prices for display with Locale.US, which keeps the dot separator; for example, 1234.5f
 * gives "$1234.50".
 */
package com.qualaro.utils

import java.util.Locale

object PriceUtils {
    /** For example, 15f gives "$15.00"; no price gives an empty text. */
    fun formatPrice(price: Float?): String =
        if (price == null) "" else "$" + "%.2f".format(Locale.US, price)
}
