/*
 * Builds the Reserved tab's page from the response stored in its arguments and the view model it
 * shares with the pager's fragment. It either shows the empty image or fills the list through a
 * ReservationTabAdapter of type 0. The static active flag is raised only around the view build in
 * onViewCreated and lowered in a finally block. The adapter is kept so that onDestroyView can stop
 * its countdown; without that step, the adapter's job would keep running after the rows are gone.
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
 * Shows the reserved entries of the response it was built with, each with its countdown; its
 * arguments keep the response, so the system can rebuild it. The tab adapter gets type 0.
 */
class BlynkReservationReservedTabFragment : Fragment(), LifecycleObserver {

    /**
     * Decoded on first use in onViewCreated, after the pager has set the arguments; reading it
     * without them throws in requireArguments.
     */
    private val response by lazy { ReservationPagerAdapter.responseOf(this) }
    /**
     * Resolved against the parent fragment, so this tab, its sibling tabs and the screen share one
     * view model instance.
     */
    private val viewModel by lazy { ReservationPagerAdapter.viewModelOf(this) }

    companion object {
        /** True only while a Reserved tab builds its rows, so no response replaces it midway. */
        private var active = false

        fun isActive() = active
    }

    /**
     * Null until showReservedList builds it, and it stays null while the empty image shows; that
     * is why onDestroyView uses null-checked calls.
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
        return inflater.inflate(R.layout.fragment_reservation_reserved_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        active = true
        try {
            showReservedOrEmpty()
        } finally {
            // Lowered in finally, so a throw during the build cannot leave the flag raised when
            // the next response arrives.
            active = false
        }
    }

    /** Stops the rows' countdown with the view that shows it. */
    override fun onDestroyView() {
        adapter?.active = false
        adapter?.countdownJob?.cancel()
        super.onDestroyView()
    }

    private fun showReservedList() {
        try {
            // The empty image and the list are toggled first, and the list needs a layout manager
            // before any row can lay out.
            requireView().findViewById<AppCompatImageView>(R.id.reservedEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.reservedRv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.reservedRv).layoutManager =
                LinearLayoutManager(requireContext())

            // Type 0 marks the reserved list
            adapter = ReservationTabAdapter(
                requireActivity(),
                requireContext(),
                0,
                response,
                viewModel
            )

            requireView().findViewById<RecyclerView>(R.id.reservedRv).adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * reserved = [] shows the empty image; a null list, as in the sibling tabs, builds the adapter.
     */
    private fun showReservedOrEmpty() {
        try {
            // With data null, let is skipped and the Elvis operator gives false; with reserved
            // null, null == 0 is false; so only an empty list shows the image.
            val reservedEmpty =
                response.data?.let { it.reserved?.size == 0 } ?: false

            if (!reservedEmpty) {
                showReservedList()
            } else {
                requireView().findViewById<RecyclerView>(R.id.reservedRv).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.reservedEmpty).visibility =
                    View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
