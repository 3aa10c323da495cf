/*
 * Drives the real activity under Robolectric against a ReservationServer and reads the screen back
 * for tests. Construction order matters: the server starts, and its URL and the user are set
 * before the activity is built, because the fetch reads both once the screen starts. Requests run
 * on real IO threads while Robolectric's main looper is paused, so idleUntil alternates between
 * running the looper and sleeping until the screen reaches the awaited state. page finds each tab
 * by the "f" plus position tag that ViewPager2's FragmentStateAdapter gives it, under the screen
 * fragment the activity added first. stop must run last, since it tears down both the activity and
 * the server.
 */
package com.qualaro.robin.kotlin

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.config.AppConfig
import app.core.config.UserSession
import com.acountrygirlsboutique.R
import com.google.android.material.tabs.TabLayout
import com.qualaro.robin.kotlin.ui.blynk.reservation.ReservationActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.ReservationServer
import java.time.Duration

/**
 * Drives the app as its start does: the stand-in server on the given seed, the user signed in,
 * ReservationActivity launched. Reads back what the screen shows.
 */
class ReservationScreen(seed: String, email: String) {
    val server = ReservationServer(seed)
    /**
     * Runs create, start, postCreate and resume in that order, but leaves the window invisible so
     * that loadingOnOpen can be read.
     */
    val controller = run {
        AppConfig.BASE_URL = server.url
        UserSession.signIn(UserSession.User(email))
        Robolectric.buildActivity(ReservationActivity::class.java).create().start().postCreate(null).resume()
    }
    val activity: ReservationActivity get() = controller.get()

    /**
     * Whether the shimmer, and no tab, showed once the activity resumed. Read before the window is
     * made visible, as Robolectric's visible() runs the clock past the fetch's two-second delay.
     */
    val loadingOnOpen = activity.findViewById<View>(R.id.shimmerLayout).visibility == View.VISIBLE && tabs().tabCount == 0

    init {
        // Made visible only after loadingOnOpen has been read; marking the activity top-resumed
        // matches a focused, running activity.
        controller.visible().topActivityResumed(true)
    }

    /** Runs the main looper, a tenth of a second at a time, until the condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        // The deadline uses wall-clock time, so a screen that never reaches the state fails after
        // 15 seconds instead of hanging.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep gives the IO thread time to finish its network call between
            // looper steps.
            Thread.sleep(10)
        }
    }

    /**
     * Advances the paused main looper's clock by the given milliseconds and runs everything that
     * falls due.
     */
    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun tabs(): TabLayout = activity.findViewById(R.id.tabs)

    fun tabTitle(index: Int) = (tabs().getTabAt(index)?.customView as? TextView)?.text?.toString()

    /** Waits for the tabs, then lets the pages and their rows lay out. */
    fun load() {
        idleUntil { tabs().tabCount == 3 }
        idleFor(500)
    }

    /** The tab's page: its empty image, then its list. */
    fun page(tab: Int) = activity.supportFragmentManager.fragments[0].childFragmentManager
        .findFragmentByTag("f$tab")?.view as ViewGroup

    /** The tab's rows; null when the tab shows its empty image instead. */
    fun rows(tab: Int): List<View>? {
        // isShown is true only when the image and all its ancestors are visible.
        if (page(tab).getChildAt(0).isShown) return null
        val list = page(tab).getChildAt(1) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Hidden or empty views give null, so tests can assert that a field is not shown.
     */
    fun text(row: View, id: Int): String? =
        row.findViewById<TextView>(id).takeIf { it.isShown && it.text.isNotEmpty() }?.text?.toString()

    /**
     * Throws when no dialog has been shown, which is why the tests wrap it in runCatching while
     * waiting for one.
     */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun dialogMessage() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    fun stop() {
        controller.pause().stop().destroy()
        server.stop()
    }
}
