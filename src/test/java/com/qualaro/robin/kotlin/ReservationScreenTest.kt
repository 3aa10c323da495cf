/*
 * Tests the reservations screen end to end through ReservationScreen, covering loading, tab titles
 * and colours, row contents and countdowns, empty lists, removing and claiming with their dialogs,
 * error handling, and fetching again after recreation or resume. Each test seeds the server with
 * JSON for one user, built with product, item and open. tearDown stops the single screen and
 * clears the translation map, so no test carries state into the next. The tall 2000dp qualifier
 * lets every row lay out, so rows can read all of them.
 */
package com.qualaro.robin.kotlin

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.config.AppConfig
import com.acountrygirlsboutique.R
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkAudienceView.fragment.BlynkAudienceLiveVideoFragment
import com.qualaro.utils.TranslationUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ReservationScreenTest {
    private val email = "ann@example.com"
    private var screen: ReservationScreen? = null

    /**
     * Builds one product as JSON; an empty retail price means none, and "Default Title" is a
     * variant that the row keeps hidden.
     */
    private fun product(id: String, selling: String = "15.00", retail: String = "", variant: String = "Default Title") =
        """{"productId":"$id","image":"images/$id.png","productTitle":"Item $id","sku":"S-$id","sellingPrice":"$selling",
           "retailPrice":"$retail","quantity":1,"variantId":"v-$id","variantTitle":"$variant","campaignId":"c-1"}"""

    /**
     * As the tests use it, endsInSeconds places the end relative to the present: 3600 leaves an
     * hour, and a negative value has already passed.
     */
    private fun item(id: String, endsIn: Long = 3600, product: String = product(id)) =
        """{"reservationId":"$id","liveOrWalldropId":"live-$id","endsInSeconds":$endsIn,"productDetail":$product}"""

    /**
     * Every list defaults to empty, and the seed holds only the fixed email, so any other user
     * finds no entry.
     */
    private fun open(reserved: String = "", waitlisted: String = "", expired: String = "", user: String = email) =
        ReservationScreen("""{"$email":{"reserved":[$reserved],"waitlisted":[$waitlisted],"expired":[$expired]}}""", user)
            .also { screen = it }

    private fun string(id: Int) = screen!!.activity.getString(id)

    /**
     * Reads the server's live list for the user, so tests can check or change the server's state
     * behind the app's back.
     */
    private fun list(name: String) = screen!!.server.users.getAsJsonObject(email).getAsJsonArray(name)

    /**
     * Clicks a dialog button, then runs the looper for 100 ms so that its callback and any
     * follow-up work can start.
     */
    private fun answer(which: Int) {
        screen!!.dialog().getButton(which).performClick()
        screen!!.idleFor(100)
    }

    @After
    fun tearDown() {
        // The translation map is process-wide, so entries a test added are removed before the next
        // test runs.
        TranslationUtils.translations.clear()
        screen?.stop()
    }

    @Test
    fun opensWithShimmerThenCountedTabsColouredBySelection() {
        // Only the Reserved label gets a translation, so the other tabs fall back to their default
        // words.
        TranslationUtils.translations["blynk_label_reservation_reserved"] = "Held"
        val s = open(item("r1") + "," + item("r2"), item("w1"))
        // Checked before load, while the fetch is still pending.
        assertTrue(s.loadingOnOpen)
        s.load()
        // Each title is the label, two spaces, then the list's size in brackets.
        assertEquals(listOf("Held  (2)", "Waitlisted  (1)", "Expired  (0)"), (0..2).map { s.tabTitle(it) })
        assertFalse(s.activity.findViewById<View>(R.id.shimmerLayout).isShown)
        val title = { i: Int -> s.tabs().getTabAt(i)!!.customView as TextView }
        // The selected tab's title is black and the others are grey; selecting tab 1 swaps the
        // colours.
        assertEquals(Color.BLACK, title(0).currentTextColor)
        s.tabs().getTabAt(1)!!.select()
        assertEquals(Color.BLACK, title(1).currentTextColor)
        assertEquals(ContextCompat.getColor(s.activity, R.color.grey), title(0).currentTextColor)
    }

    @Test
    fun nonSuccessResponseOrFailedRequestShowsMessageWhoseOkFinishes() {
        // Runs twice: first the unknown user gets a non-success reply, then, with the server
        // stopped, the request itself fails.
        for (stopServer in listOf(false, true)) {
            val s = open(user = "stranger@example.com")
            if (stopServer) s.server.stop()
            // The dialog lookup throws until a dialog exists, so runCatching counts that as not
            // shown yet.
            s.idleUntil { s.tabs().tabCount == 0 && runCatching { s.dialog().isShowing }.getOrDefault(false) }
            assertEquals(string(R.string.blynk_label_something_went_wrong_try_again), s.dialogMessage())
            answer(DialogInterface.BUTTON_POSITIVE)
            assertTrue(s.activity.isFinishing)
            // Each pass stops its own screen and clears the field, so tearDown does not stop that
            // screen a second time.
            s.stop()
            screen = null
        }
    }

    @Test
    fun reservedRowsShowPricesVariantAndCountdownUntilExpired() {
        // The end times drive the countdowns: 3725 s is 1 h 2 m 5 s, 307 s is 5 m 7 s, and 2 s
        // runs out during the test.
        val s = open(
            item("r1", 3725, product("r1", "15.00", "20.00", "M / Red")) + "," +
                item("r2", 307, product("r2", "15.00", "15.00")) + "," +
                item("r3", 2, product("r3", "10.00", "", "Small / Default Title"))
        )
        s.load()
        val (r1, r2, r3) = s.rows(0)!!
        assertEquals(listOf("Item r1", "$15.00", "$20.00", "M / Red"), listOf(R.id.titleText, R.id.priceText, R.id.retailPriceText, R.id.variantText).map { s.text(r1, it) })
        assertTrue(r1.findViewById<TextView>(R.id.retailPriceText).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // The minutes may read 02 or 01 because time passes between seeding and reading; at once,
        // 3725 s reads "01h : 02m : 05s left".
        assertTrue(s.text(r1, R.id.statusText)!!.matches(Regex("01h : 0[12]m : \\d\\ds left")))
        // A retail price equal to the selling price is hidden, just like an empty one.
        assertNull(s.text(r2, R.id.retailPriceText))
        assertNull(s.text(r2, R.id.variantText))
        assertTrue(s.text(r2, R.id.statusText)!!.matches(Regex("0[45]m : \\d\\ds left")))
        // A variant that contains "Default Title" stays hidden even when a size comes before it.
        assertNull(s.text(r3, R.id.variantText))
        // Waits until the 2 s reservation runs out; the row then shows the expired label and hides
        // its timer.
        s.idleUntil { s.text(r3, R.id.statusText) == string(R.string.blynk_label_reservation_expired) }
        assertFalse(r3.findViewById<View>(R.id.timerLayout).isShown)
    }

    @Test
    fun emptyListsShowTheEmptyImage() {
        val s = open()
        s.load()
        // rows returns null for every tab, which means each tab shows its empty image.
        assertEquals(listOf(null, null, null), (0..2).map { s.rows(it) })
    }

    @Test
    fun waitlistedRowsShowProductWithRemoveOnly() {
        val s = open(waitlisted = item("w1", product = product("w1", "45.00", "50.00", "S")))
        s.load()
        val row = s.rows(1)!!.single()
        // Waitlisted rows show the product's details but no status text.
        assertEquals(listOf("Item w1", "$45.00", "$50.00", "S", null), listOf(R.id.titleText, R.id.priceText, R.id.retailPriceText, R.id.variantText, R.id.statusText).map { s.text(row, it) })
        assertFalse(row.findViewById<View>(R.id.btnViewAdd).isShown)
        assertTrue(row.findViewById<View>(R.id.btnViewRemove).isShown)
    }

    @Test
    fun expiredRowsShowEndTimeWithDividersButAfterTheLast() {
        // Both reservations ended in the past, one a day ago and the other 25 hours ago.
        val s = open(expired = item("e1", -86400) + "," + item("e2", -90000))
        s.load()
        val (e1, e2) = s.rows(2)!!
        // Matches formatDateTime's pattern of month, day, year and 12-hour time.
        assertTrue(s.text(e1, R.id.timeText)!!.matches(Regex("[A-Z][a-z]{2} \\d\\d, \\d{4} \\d\\d:\\d\\d [AP]M")))
        assertTrue(e1.findViewById<View>(R.id.line).isShown)
        // Only the last row lacks the divider line.
        assertFalse(e2.findViewById<View>(R.id.line).isShown)
        assertFalse(e1.findViewById<View>(R.id.btnViewAdd).isShown)
    }

    @Test
    fun removeAsksDeletesRefreshesAndAlertsOrShowsTheServersMessage() {
        // Seeds the live video's reserved products with r1, so the test can see the removal clear
        // that entry.
        val reservedProducts = BlynkAudienceLiveVideoFragment.getReservedProducts()
        reservedProducts.productId.add("r1")
        reservedProducts.variantId.add("v-r1")
        reservedProducts.variantTitle.add("Default Title")
        val s = open(item("r1") + "," + item("r2"), item("w1"))
        s.load()
        s.rows(0)!![0].findViewById<View>(R.id.btnViewRemove).performClick()
        assertEquals(string(R.string.blynk_str_reservation_product_want_remove_alert), s.dialogMessage())
        answer(DialogInterface.BUTTON_POSITIVE)
        // The count drops once the delete finishes and the fetch it triggers rebuilds the tabs.
        s.idleUntil { s.tabTitle(0) == "Reserved  (1)" }
        assertEquals(listOf("r2"), list("reserved").map { it.asJsonObject["reservationId"].asString })
        // Removing r1 also cleared its matching entry from all three parallel lists.
        assertTrue(reservedProducts.productId.isEmpty() && reservedProducts.variantId.isEmpty() && reservedProducts.variantTitle.isEmpty())
        assertEquals(string(R.string.blynk_str_reservation_product_removed_alert), s.dialogMessage())

        s.idleFor(500)
        s.rows(1)!![0].findViewById<View>(R.id.btnViewRemove).performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        // A waitlisted row's remove takes the same confirm, delete and refetch path.
        s.idleUntil { s.tabTitle(1) == "Waitlisted  (0)" }

        s.idleFor(500)
        // Removes r2 on the server behind the app, so the delete fails and the server's message
        // shows.
        list("reserved").remove(0)
        s.rows(0)!![0].findViewById<View>(R.id.btnViewRemove).performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        s.idleUntil { s.dialogMessage() == "Reservation r2 not found" }
    }

    @Test
    fun claimPostsTheRequestThenRefreshesAndAlertsOrShowsTheServersMessage() {
        // r3 is built without its liveOrWalldropId key.
        val s = open(item("r1") + "," + item("r2") + "," + item("r3").replace("\"liveOrWalldropId\":\"live-r3\",", ""))
        s.load()
        s.rows(0)!![0].findViewById<View>(R.id.btnViewAdd).performClick()
        // A claimed reservation leaves the reserved list, so the count falls from 3 to 2.
        s.idleUntil { s.tabTitle(0) == "Reserved  (2)" }
        val claim = s.server.users.getAsJsonObject(email).getAsJsonArray("cart").single().asJsonObject
        // The claim carries the user's email, the app id, and the row's liveOrWalldropId as its
        // videoId.
        assertEquals(listOf(email, AppConfig.APP_ID, "live-r1"), listOf("email", "appId", "videoId").map { claim[it].asString })
        assertEquals("S-r1", claim.getAsJsonObject("product")["sku"].asString)
        assertEquals(string(R.string.blynk_str_reservation_product_added_alert), s.dialogMessage())

        s.idleFor(500)
        // Removes r2 on the server only, so claiming the row still on screen fails with the
        // server's message.
        list("reserved").remove(0)
        s.rows(0)!![0].findViewById<View>(R.id.btnViewAdd).performClick()
        s.idleUntil { s.dialogMessage() == "No reservation of this product for \"$email\"" }

        // A row without its live id cannot be claimed; the progress dialog still closes.
        s.rows(0)!![1].findViewById<View>(R.id.btnViewAdd).performClick()
        assertFalse(s.dialog().isShowing)
    }

    @Test
    fun recreationOrLaterResumeFetchesAgainAndHandlesEachResponseOnce() {
        val s = open(item("r1"), item("w1"), item("e1", -60))
        s.load()
        // Changes made on the server between steps appear only after a new fetch.
        list("waitlisted").remove(0)
        // Recreation fetches again, so the emptied waitlist shows.
        s.controller.recreate()
        s.idleUntil { s.tabTitle(1) == "Waitlisted  (0)" }
        list("reserved").remove(0)
        // A pause followed by a resume also fetches again.
        s.controller.pause().resume()
        s.idleUntil { s.tabTitle(0) == "Reserved  (0)" }
        // The expired row is still shown exactly once after both fetches.
        assertEquals(1, s.rows(2)!!.size)
        // With the server gone, the fetch on the next resume fails and shows the error dialog.
        s.server.stop()
        s.controller.pause().resume()
        s.idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing } }
        // Waiting longer checks that one failed response does not raise a second dialog.
        s.idleFor(500)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
    }
}
