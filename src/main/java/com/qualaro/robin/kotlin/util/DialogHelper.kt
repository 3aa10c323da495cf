/*
 * Shows a titled message dialog with one button, which calls onOk when pressed.
 */
package com.qualaro.robin.kotlin.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object DialogHelper {
    fun showMessageDialog(
        activity: Activity,
        title: String,
        message: String,
        button: String,
        cancelable: Boolean,
        onOk: () -> Unit
    ) {
        // With cancelable false, back presses and outside taps do not close the dialog, so
        // pressing the button is the only way out and always runs onOk.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(button) { _, _ -> onOk() }
            .show()
    }
}
