/*
 * Fills a vertical RecyclerView with the waitlisted reservations of one response, or shows an
 * empty-state image when that list exists but holds nothing. onViewCreated calls
 * showWaitlistOrEmpty, which decides between the two. showWaitlist builds the
 * ReservationTabAdapter from the response and view model that ReservationPagerAdapter gives this
 * fragment. Both methods print and swallow any exception.
 */
package com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.acountrygirlsboutique.R
import com.qualaro.robin.kotlin.ui.blynk.reservation.adapter.ReservationTabAdapter
import com.qualaro.robin.kotlin.ui.blynk.reservation.adapter.ReservationPagerAdapter

/**
 * Shows the waitlisted entries of the response it was built with, which its arguments keep, so
 * the system can rebuild it. The tab adapter gets type 1.
 */
class BlynkReservationWaitlistedTabFragment : Fragment(), LifecycleObserver {

    /**
     * Looked up on first access, during onViewCreated, rather than when the fragment is
     * constructed.
     */
    private val response by lazy { ReservationPagerAdapter.responseOf(this) }
    private val viewModel by lazy { ReservationPagerAdapter.viewModelOf(this) }

    /**
     * Holds a new adapter each time showWaitlist runs.
     */
    private var adapter: ReservationTabAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reservation_waitlisted_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showWaitlistOrEmpty()
    }

    /**
     * Hides the empty image, then sets a vertical layout manager, which the RecyclerView needs
     * before it can lay out rows, and then attaches a new adapter.
     */
    private fun showWaitlist() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.waitlistEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.waitlistRv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.waitlistRv).layoutManager =
                LinearLayoutManager(requireContext())

            // Type 1 marks the waitlisted list
            adapter = ReservationTabAdapter(
                requireActivity(),
                requireContext(),
                1,
                response,
                viewModel
            )

            requireView().findViewById<RecyclerView>(R.id.waitlistRv).adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showWaitlistOrEmpty() {
        try {
            // True only when data and its waitlisted list are both present and the list is empty:
            // 0 entries shows the image and 5 entries shows the list. Missing data or a missing
            // waitlisted list gives false and falls through to the list.
            val waitlistEmpty =
                response.data?.let { it.waitlisted?.size == 0 }
                    ?: false

            if (!waitlistEmpty) {
                showWaitlist()
            } else {
                requireView().findViewById<RecyclerView>(R.id.waitlistRv).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.waitlistEmpty).visibility =
                    View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
