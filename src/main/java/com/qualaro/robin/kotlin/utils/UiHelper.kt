/*
 * Gathers screen helpers for loading images, parsing and formatting the server's UTC times, and
 * showing confirmation or alert dialogs. The time functions share serverFormat, which parses only
 * texts that end in a literal Z. formatDateTime writes its result in the device's default time
 * zone, since only the parsing formatter is set to UTC. Text that does not parse throws
 * ParseException.
 */
package com.qualaro.robin.kotlin.utils

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object UiHelper {
    /** The server sends times in UTC, for example "2026-12-15T21:30:00Z". */
    private fun serverFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        // The formatter is built on each call because SimpleDateFormat holds mutable parsing
        // state; the quoted Z matches only the letter, so a time with an offset such as "+02:00"
        // fails to parse.
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /** Downloads the image off the main thread and shows it; a failed download leaves the view. */
    fun loadImage(view: ImageView, url: String, context: Context) {
        // This scope is not bound to any lifecycle, so a download keeps running after the view is
        // gone.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                withContext(Dispatchers.Main) { view.setImageBitmap(bitmap) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** For example, "2026-12-15T21:30:00Z" gives "Dec 15, 2026 09:30 PM" on a device in UTC. */
    fun formatDateTime(time: String): String =
        SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(serverFormat().parse(time)!!)

    /**
     * For example, "1970-01-01T00:01:00Z" gives 60000.
     */
    fun getTimeInMillis(time: String): Long = serverFormat().parse(time)!!.time

    /**
     * Subtracting this from getTimeInMillis of an end time gives the milliseconds left, which turn
     * negative once the end has passed.
     */
    fun getCurrentTimeInMillis(): Long = System.currentTimeMillis()

    fun showConfirmationDialog(
        activity: Activity,
        message: String,
        yes: String,
        no: String,
        onYes: () -> Unit,
        onNo: () -> Unit
    ) {
        // The dialog stays cancelable, so closing it with back or an outside tap runs neither
        // onYes nor onNo.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(yes) { _, _ -> onYes() }
            .setNegativeButton(no) { _, _ -> onNo() }
            .show()
    }

    fun showAlertDialog(activity: Activity, message: String, ok: String, onOk: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(ok) { _, _ -> onOk() }
            .show()
    }
}
