/*
 * Holds translations in one process-wide map, so entries set by one screen or test stay until the
 * map is cleared.
 */
package com.qualaro.utils

object TranslationUtils {
    /** The app's translations by key. This screen loads none, so its defaults show. */
    val translations = HashMap<String, String>()

    /**
     * For example, a key mapped to "" gives the default.
     */
    fun fetchTranslation(key: String, default: String): String =
        StringUtils.orDefault(translations[key], default)
}
