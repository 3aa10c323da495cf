/*
 * Holds the app's accent colour as an ARGB hex text.
 */
package app.settings.theme

object AppColors {
    const val ACCENT_COLOR = "#FFD81B60"
}
