/*
 * Runs the reservations screen under Robolectric against the seed data and prints each tab's title
 * and row texts. The tall 2000dp qualifier gives the list room for every row, since RecyclerView
 * creates only the rows that fit.
 */
package com.qualaro.robin.kotlin

import com.acountrygirlsboutique.R
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The README's start (not part of `mvn test`): serves the seed file (-Dseed, default
 * stubs/reservations.json) from the stand-in server, signs in its first user, opens the
 * reservations screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ReservationLauncher {
    @Test
    fun start() {
        val seed = File(System.getProperty("seed", "stubs/reservations.json")).readText()
        // The seed's top-level keys are user emails; the first key in the file is the user who
        // signs in.
        val email = JsonParser.parseString(seed).asJsonObject.keySet().first()
        val screen = ReservationScreen(seed, email)
        println("Signed in as $email; server at ${screen.server.url}")
        screen.load()
        for (tab in 0..2) {
            println("== ${screen.tabTitle(tab)}")
            // A null result prints the empty-image note and continues with no rows.
            val rows = screen.rows(tab) ?: println("   (empty image)").let { emptyList() }
            for (row in rows) {
                val ids = listOf(R.id.titleText, R.id.priceText, R.id.retailPriceText, R.id.variantText, R.id.timeText, R.id.statusText)
                // mapNotNull drops hidden or empty views, so each printed row holds only what the
                // screen shows.
                println("   " + ids.mapNotNull { screen.text(row, it) }.joinToString(" | "))
            }
        }
        screen.stop()
    }
}
