/*
 * Falls back to a default text; for example, "  " with the default "x" gives "x".
 */
package com.qualaro.utils

object StringUtils {
    /** The value, or the default when the value is null or blank. */
    fun orDefault(value: String?, default: String): String =
        if (value.isNullOrBlank()) default else value
}
