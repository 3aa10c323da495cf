/*
 * Holds fixed app settings and the server address that every request URL is built from by
 * appending paths.
 */
package app.core.config

/**
 * The app's settings. BASE_URL is the reservations server's address; the start and the tests
 * point it at the server they run.
 */
object AppConfig {
    const val TOOLBAR_COLOR = "#FF000000"
    const val TOOLBAR_CONTENT_COLOR = "#FFFFFFFF"
    const val APP_ID = "reservations-app"
    /**
     * Must end with "/", since callers append paths such as "reservations" directly to it.
     */
    var BASE_URL = "http://localhost:8080/"
}
