/*
 * Lists the expired reservations of one response in a vertical RecyclerView, or shows an
 * empty-state image instead. Once the view exists, showExpiredOrEmpty chooses between the two.
 * showExpiredList fills the list through a ReservationTabAdapter built from the response and view
 * model that ReservationPagerAdapter supplies for this fragment. Both methods print and swallow
 * any exception.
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
 * Shows the expired entries of the response it was built with, which its arguments keep, so the
 * system can rebuild it. The tab adapter gets type 2.
 */
class BlynkReservationExpiredTabFragment : Fragment(), LifecycleObserver {

    /**
     * Resolved on first use, which is the first showExpiredOrEmpty call after the view is created,
     * not when the fragment is constructed.
     */
    private val response by lazy { ReservationPagerAdapter.responseOf(this) }
    private val viewModel by lazy { ReservationPagerAdapter.viewModelOf(this) }

    /**
     * Holds a new adapter each time showExpiredList runs.
     */
    private var adapter: ReservationTabAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_reservation_expired_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showExpiredOrEmpty()
    }

    /**
     * Hides the empty image, then sets a vertical layout manager, which the RecyclerView needs
     * before it can lay out rows, and then attaches a fresh adapter.
     */
    private fun showExpiredList() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.expiredListEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.expiredListRv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.expiredListRv).layoutManager =
                LinearLayoutManager(requireContext())

            // Type 2 marks the expired list
            adapter = ReservationTabAdapter(
                requireActivity(),
                requireContext(),
                2,
                response,
                viewModel
            )

            requireView().findViewById<RecyclerView>(R.id.expiredListRv).adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun showExpiredOrEmpty() {
        try {
            // True only when data and its expired list both exist and the list has zero entries.
            // For example, 0 entries shows the image and 3 entries shows the list. A null data or
            // a null expired list gives false, so the list path runs.
            val expiredEmpty =
                response.data?.let { it.expired?.size == 0 } ?: false

            if (!expiredEmpty) {
                showExpiredList()
            } else {
                requireView().findViewById<RecyclerView>(R.id.expiredListRv).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.expiredListEmpty).visibility =
                    View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
