package com.qualaro.robin.kotlin.ui.blynk.reservation.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment.BlynkReservationExpiredTabFragment
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment.BlynkReservationReservedTabFragment
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment.BlynkReservationWaitlistedTabFragment
import com.qualaro.robin.kotlin.data.model.blynk.reservation.BlynkReservationResponse
import com.qualaro.robin.kotlin.data.viewmodel.ReservationViewModel

/** The tabs in index order 0 Reserved, 1 Waitlisted, 2 Expired, all kept alive in the pager. */
class ReservationPagerAdapter(
    fragment: Fragment,
    private val titles: Array<String>,
    viewPager: ViewPager2,
    private val response: BlynkReservationResponse,
    private val viewModel: ReservationViewModel
) : FragmentStateAdapter(fragment) {

    init {
        viewPager.offscreenPageLimit = titles.size
    }

    override fun getItemCount() = titles.size

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> BlynkReservationReservedTabFragment(response, viewModel)
        1 -> BlynkReservationWaitlistedTabFragment(response, viewModel)
        else -> BlynkReservationExpiredTabFragment(response, viewModel)
    }
}
