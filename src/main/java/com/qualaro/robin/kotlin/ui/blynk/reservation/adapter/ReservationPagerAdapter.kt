/*
 * Feeds a ViewPager2 with the three reservation tabs and hands each tab the same response. The
 * response is turned into JSON once and stored in every new tab's arguments; responseOf decodes it
 * back, so a tab that the system rebuilds from saved state gets the same data. viewModelOf
 * resolves the view model against the tab's parent fragment, so all tabs and the screen observe
 * one instance.
 */
package com.qualaro.robin.kotlin.ui.blynk.reservation.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment.BlynkReservationExpiredTabFragment
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment.BlynkReservationReservedTabFragment
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment.BlynkReservationWaitlistedTabFragment
import com.qualaro.robin.kotlin.data.factory.ReservationViewModelFactory
import com.qualaro.robin.kotlin.data.model.blynk.reservation.BlynkReservationResponse
import com.qualaro.robin.kotlin.data.viewmodel.ReservationViewModel

/**
 * The tabs in index order 0 Reserved, 1 Waitlisted, 2 Expired, all kept alive in the pager. Each
 * tab keeps the response in its arguments and takes the view model from the pager's fragment, so
 * the system can rebuild it; `viewModel` is that fragment's own.
 */
class ReservationPagerAdapter(
    fragment: Fragment,
    private val titles: Array<String>,
    viewPager: ViewPager2,
    response: BlynkReservationResponse,
    viewModel: ReservationViewModel
) : FragmentStateAdapter(fragment) {

    /** Written once and handed to each of the three tabs. */
    private val responseJson = Gson().toJson(response)

    companion object {
        private const val RESPONSE = "response"

        // Requires the arguments set in createFragment; a tab made without them throws in
        // requireArguments.
        fun responseOf(tab: Fragment): BlynkReservationResponse = Gson().fromJson(
            tab.requireArguments().getString(RESPONSE), BlynkReservationResponse::class.java
        )

        // The factory is used only when the parent's store holds no ReservationViewModel yet.
        fun viewModelOf(tab: Fragment): ReservationViewModel = ViewModelProvider(
            tab.requireParentFragment(), ReservationViewModelFactory(tab.requireContext())
        ).get(ReservationViewModel::class.java)
    }

    init {
        // With the limit equal to the tab count, every page is created and kept, so all three tabs
        // build and keep their rows even when not on screen.
        viewPager.offscreenPageLimit = titles.size
    }

    override fun getItemCount() = titles.size

    /**
     * Any position other than 0 and 1 yields the Expired tab; getItemCount limits positions to
     * titles.size, so three titles give positions 0 to 2.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> BlynkReservationReservedTabFragment()
        1 -> BlynkReservationWaitlistedTabFragment()
        else -> BlynkReservationExpiredTabFragment()
    }.apply { arguments = bundleOf(RESPONSE to responseJson) }
}
