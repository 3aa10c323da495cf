/*
 * Hosts the reservation screen: a TabLayout over a ViewPager2 of three tabs whose titles carry
 * each list's entry count. A load shows a shimmer, waits, fetches through ReservationApi and
 * observes the view model's LiveData. handleResponse then either binds the titles, the pager
 * adapter and the tab styling, or shows an error dialog that closes the activity. The first load
 * starts from onViewCreated. reservationLoaded is set only after a successful bind, and it lets
 * later onResume calls reload, so returning to the screen refreshes the counts.
 */
package com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.acountrygirlsboutique.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.ui.blynk.reservation.adapter.ReservationPagerAdapter
import com.qualaro.robin.kotlin.ui.blynk.reservation.api.ReservationApi
import com.qualaro.robin.kotlin.data.factory.ReservationViewModelFactory
import com.qualaro.robin.kotlin.data.model.blynk.reservation.BlynkReservationResponse
import com.qualaro.robin.kotlin.data.viewmodel.ReservationViewModel
import com.qualaro.robin.kotlin.config.ReservationLabels
import com.qualaro.utils.StringUtils
import app.settings.theme.AppColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.qualaro.robin.kotlin.util.DialogHelper

class BlynkReservationFragment : Fragment(), LifecycleObserver {

    /**
     * Scoped to this fragment through the factory, so it outlives configuration changes. It is
     * lazy because requireContext only works once the fragment is attached.
     */
    private val viewModel: ReservationViewModel by lazy {
        ViewModelProvider(
            this,
            ReservationViewModelFactory(requireContext())
        ).get(ReservationViewModel::class.java)
    }

    /**
     * Default titles until the first successful response. bindTabTitles then overwrites the
     * entries in place, and the same array goes to the pager adapter and the tab mediator.
     */
    private var tabTitles =
        arrayOf("Reserved", "Waitlisted", "Expired")

    /**
     * Stays false until a response has been bound, so the onResume that follows the first
     * onViewCreated does not start a second load. If bindTabTitles throws, it stays false and
     * later resumes never reload.
     */
    private var reservationLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reservation, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Reloads only after a first success. It hides relShimmer and restarts the shimmer before
        // the new request, and a successful response shows relShimmer again through
        // setLoading(false).
        if (reservationLoaded) {
            requireView().findViewById<RelativeLayout>(R.id.relShimmer).visibility = View.GONE
            setLoading(true)
            loadReservations()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing the translucent flag and letting the window draw system bar backgrounds is what
        // makes statusBarColor apply. The light-status-bar flag asks for dark icons, so they stay
        // visible on white. Assigning systemUiVisibility replaces any flags set before.
        val window = requireActivity().window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.statusBarColor = Color.WHITE

        initView()

    }


    private fun initView() {
        try {
            // The load starts before the indicator colour is parsed. If Color.parseColor throws on
            // an unparseable accent colour, the exception is caught here and the fetch carries on.
            setLoading(true)
            loadReservations()

            requireView().findViewById<TabLayout>(R.id.tabs).setSelectedTabIndicatorColor(
                Color.parseColor(AppColors.ACCENT_COLOR)
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadReservations() {
        // Runs on the view's lifecycle scope, on the main thread, because LiveData.observe and the
        // view updates must happen there; leaving the screen cancels it.
        viewLifecycleOwner.lifecycleScope.launch {

            try {
                // Waits two seconds before fetching. If the view is destroyed during the wait, the
                // coroutine is cancelled and no request is made.
                delay(2000)

                // The previous load's observer goes before this fetch, which may answer at once,
                // and the new one is bound to the fragment view's lifecycle, so each update is
                // handled once.
                viewModel.responseLiveData().removeObservers(viewLifecycleOwner)
                ReservationApi.fetchReservations(viewModel)

                viewModel.responseLiveData().observe(
                    viewLifecycleOwner,
                    Observer {
                        // While the reserved tab reports active, updates are dropped. LiveData
                        // does not redeliver the same value to this observer, so a dropped
                        // response stays unshown until a new one arrives.
                        if (BlynkReservationReservedTabFragment.isActive()) {
                            return@Observer
                        }
                        handleResponse(it)
                    },
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Any status other than exactly "success" shows the error dialog. Success needs response.data
     * to be non-null, since bindTabTitles asserts it; if it is null, the exception comes after the
     * shimmer is hidden and is only printed.
     */
    private fun handleResponse(response: BlynkReservationResponse) {
        try {
            when {

                response.status.equals("success") -> {
                    setLoading(false)

                    // Titles are bound before the mediator is built, because the mediator's tab
                    // callback reads tabTitles by position.
                    bindTabTitles(response)
                    reservationLoaded = true

                    requireView().findViewById<ViewPager2>(R.id.vpReservation).adapter =
                        ReservationPagerAdapter(
                            this,
                            tabTitles,
                            requireView().findViewById(R.id.vpReservation),
                            response,
                            viewModel
                        )

                    // The previous load's mediator and colour listeners go, so each selection runs
                    // one of each.
                    requireView().findViewById<TabLayout>(R.id.tabs).clearOnTabSelectedListeners()

                    TabLayoutMediator(
                        requireView().findViewById(R.id.tabs),
                        requireView().findViewById(R.id.vpReservation)
                    ) { tab, position ->
                        tab.customView = CustomTextView(requireContext()).apply {
                            text = tabTitles[position]
                            ellipsize = TextUtils.TruncateAt.END
                            maxLines = 1

                            if (position == 0) {
                                setTextColor(Color.BLACK)
                            }
                        }

                    }.attach()

                    // Selection turns a tab's text black and unselection turns it grey. Custom
                    // views that are not a CustomTextView are left alone, and reselection changes
                    // nothing.
                    requireView().findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(
                        object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {

                                tab!!.customView?.let {
                                    if (it is CustomTextView) {
                                        it.setTextColor(Color.BLACK)
                                    }
                                }
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab?) {

                                tab!!.customView?.let {
                                    if (it is CustomTextView) {
                                        it.setTextColor(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.grey
                                            )
                                        )
                                    }
                                }

                            }

                            override fun onTabReselected(tab: TabLayout.Tab?) {

                            }
                        }
                    )

                }

                else -> {
                    // The dialog's callback finishes the activity, so a failed load leaves the
                    // whole screen.
                    DialogHelper.showMessageDialog(
                        requireActivity(),
                        "Message",
                        resources.getString(R.string.blynk_label_something_went_wrong_try_again),
                        resources.getString(R.string.blynk_label_ok_button_title),
                        false
                    ) {
                        requireActivity().finish()
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindTabTitles(response: BlynkReservationResponse) {
        // Each label comes from StringUtils.orDefault, given the configured label and the bundled
        // string. A title reads as the label, two spaces, then the count in parentheses: a label
        // "Booked" with 4 reserved entries gives "Booked  (4)". A null list prints "(null)".
        val reservedLabel = StringUtils.orDefault(
            ReservationLabels.reservedLabel(),
            resources.getString(R.string.blynk_label_reservation_reserved)
        )
        val waitlistedLabel = StringUtils.orDefault(
            ReservationLabels.waitlistedLabel(),
            resources.getString(R.string.blynk_label_reservation_waitlisted)
                    )
        val expiredLabel = StringUtils.orDefault(
            ReservationLabels.expiredLabel(),
            resources.getString(R.string.blynk_label_reservation_expired)
                    )

        tabTitles[0] = "$reservedLabel  (${response.data!!.reserved?.size})"
        tabTitles[1] = "$waitlistedLabel  (${response.data!!.waitlisted?.size})"
        tabTitles[2] = "$expiredLabel  (${response.data!!.expired?.size})"
    }


    private fun setLoading(isLoading: Boolean) {
        try {
            // Makes the shimmer visible before starting it. The else branch stops it before hiding
            // it, and it also makes relShimmer visible, which undoes the hide in onResume.
            if (isLoading) {
                // Start shimmer and show it
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

            } else {
                // Hide shimmer and show actual content
                requireView().findViewById<RelativeLayout>(R.id.relShimmer).visibility =
                    View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                    View.GONE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
