/*
 * Starts the app by placing the reservations fragment over the whole window content.
 */
package com.qualaro.robin.kotlin.ui.blynk.reservation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment.BlynkReservationFragment

/** The app's start: shows the reservations screen. */
class ReservationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BlynkReservationFragment())
                .commit()
        }
    }
}
