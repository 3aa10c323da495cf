/*
 * Shows one tab of a shopper's reservations (reserved, waitlisted or expired products) in a
 * RecyclerView, taking every row from one BlynkReservationResponse picked out by tabType.
 * onBindViewHolder sets the shared button labels and the add listener, then hands the row to one
 * of three bind methods that fill in the image, title, prices and variant from the item's product
 * detail. Reserved rows also start a chain of main-thread coroutines that rewrites the status
 * label each second until the end time passes. Add and remove taps open a progress dialog that the
 * user cannot cancel, then call ReservationViewModel. Delete successes prune the reserved-product
 * lists held by BlynkAudienceLiveVideoFragment, and both delete and claim successes refresh
 * through CartManager. showMessage closes the dialog and reports the outcome.
 */
package com.qualaro.robin.kotlin.ui.blynk.reservation.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.config.AppConfig
import app.core.config.UserSession
import com.acountrygirlsboutique.R
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkAudienceView.fragment.BlynkAudienceLiveVideoFragment
import com.qualaro.robin.kotlin.blynk.blynkliveVideo.blynkReservation.helper.CartManager
import com.qualaro.robin.kotlin.constants.AlertTextKeys
import com.qualaro.robin.kotlin.constants.LabelKeys
import com.qualaro.robin.kotlin.customWidget.CustomMaterialButton
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.data.model.request.cart.ClaimProduct
import com.qualaro.robin.kotlin.data.model.request.cart.ClaimRequest
import com.qualaro.robin.kotlin.data.model.blynk.reservation.BlynkReservationResponse
import com.qualaro.robin.kotlin.data.model.response.reservation.ExpiredItem
import com.qualaro.robin.kotlin.data.model.response.reservation.ReservedItem
import com.qualaro.robin.kotlin.data.model.response.reservation.WaitlistedItem
import com.qualaro.robin.kotlin.data.viewmodel.ReservationViewModel
import com.qualaro.robin.kotlin.utils.UiHelper
import com.qualaro.utils.PriceUtils
import com.qualaro.utils.TranslationUtils
import com.qualaro.widget.other.FontTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each instance serves one tab, and both its row count and its row data come from response.data.
 * activity is used for confirmation dialogs. context is used for strings and the progress dialog,
 * and it is cast to Activity for result alerts.
 */
class ReservationTabAdapter(
    private val activity: Activity,
    private val context: Context,
    private val tabType: Int, // 0: Reserved, 1: Waitlisted, 2: Expired
    private val response: BlynkReservationResponse,
    private val viewModel: ReservationViewModel
) : RecyclerView.Adapter<ReservationTabAdapter.ReservationViewHolder>() {

    /**
     * Set only inside claimReservedItem, which copies response.data.reserved here before reading
     * the tapped row.
     */
    private var reservedItems: List<ReservedItem>? = null
    /**
     * Holds the dialog from the latest showProgressDialog call; each call replaces the reference,
     * so showMessage dismisses only the most recent dialog.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Job of the most recently launched countdown step. Every step and every bound reserved row
     * overwrites it; code outside the adapter can read it but cannot assign it.
     */
    var countdownJob: Job? = null
        private set
    /**
     * Read at the start of each countdown step; when false, the step does nothing and schedules no
     * next step, so the chain ends once the current one-second wait finishes.
     */
    var active = true
    /**
     * Shared by every row's countdown and rewritten by each step just before the comparison, so
     * these hold only the values of the last step that ran.
     */
    private var endTimeMillis = 0L
    private var currentTimeMillis = 0L

    /**
     * All three tabs use the same layout; the bind methods show or hide its parts per tab.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reservation_tabs, parent, false)
        return ReservationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        // Stops RecyclerView from reusing this holder while it is marked. A countdown coroutine
        // that keeps writing to this holder's statusText therefore never writes into a row rebound
        // to another item.
        holder.setIsRecyclable(false)

        // Each label is looked up by translation key, with the local string resource as the
        // fallback text.
        holder.addButton.text = TranslationUtils.fetchTranslation(
            LabelKeys.reservationAddButton(),
            context.getString(R.string.blynk_btn_reservation_add)
        )
        holder.removeButton.text = TranslationUtils.fetchTranslation(
            LabelKeys.reservationRemoveButton(),
            context.getString(R.string.blynk_btn_reservation_remove)
        )

        // This listener is attached in every tab, and it claims the reserved-list item at this
        // position. The dialog opens first so that claimReservedItem's callbacks or its catch
        // block can dismiss it.
        holder.addButton.setOnClickListener {
            showProgressDialog(context)
            claimReservedItem(position)
        }

        // A tabType outside 0..2 binds no data and leaves the inflated layout as it is.
        when (tabType) {
            0 -> bindReservedItem(holder, position)
            1 -> bindWaitlistedItem(holder, position)
            2 -> bindExpiredItem(holder, position)
        }
    }

    /**
     * The !! operators throw if data or the chosen tab's list is null; an unknown tabType gives an
     * empty list.
     */
    override fun getItemCount(): Int = when (tabType) {
        0 -> response.data!!.reserved!!.size
        1 -> response.data!!.waitlisted!!.size
        2 -> response.data!!.expired!!.size
        else -> 0
    }

    /**
     * Fills one reserved row. Any exception, such as a null image or a price that is not a number,
     * is printed and leaves the row partly filled.
     */
    private fun bindReservedItem(holder: ReservationViewHolder, position: Int) {
        try {
            // parseColor throws IllegalArgumentException on a malformed color string; the catch
            // below handles it, and the rest of the row is then skipped.
            holder.statusText.backgroundTintList = ColorStateList.valueOf(
                android.graphics.Color.parseColor(
                    AppConfig.TOOLBAR_COLOR
                )
            )
            holder.statusText.setTextColor(
                ColorStateList.valueOf(
                    android.graphics.Color.parseColor(
                        AppConfig.TOOLBAR_CONTENT_COLOR
                    )
                )
            )

            holder.statusText.visibility = View.VISIBLE

            holder.checkBox.visibility = View.GONE
            holder.dividerView.visibility = View.GONE


            val data: List<ReservedItem> = response.data?.reserved!!

            UiHelper.loadImage(
                holder.productImage,
                data[position].productDetail?.image!!,
                context
            )
            holder.titleText.text = data[position].productDetail?.productTitle

            holder.priceText.text = PriceUtils.formatPrice(
                data[position].productDetail?.sellingPrice?.toFloat()
            )

            // The struck-through retail price appears only when it is non-empty and is numerically
            // above the selling price. For example, retail "30" with selling "25" shows a struck
            // "30", while retail "25" hides it. toFloat throws NumberFormatException on text that
            // is not a number.
            if (data[position].productDetail?.retailPrice!!.isNotEmpty() && data[position].productDetail?.retailPrice!!.toFloat() > data[position].productDetail?.sellingPrice!!.toFloat()) {
                // The strike flag is ORed into the existing paint flags so that the other flags
                // are kept.
                holder.retailPriceText.paintFlags =
                    holder.retailPriceText.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                holder.retailPriceText.text = PriceUtils.formatPrice(
                    data[position].productDetail?.retailPrice?.toFloat()
                )
                holder.retailPriceText.visibility = View.VISIBLE

            } else {
                holder.retailPriceText.visibility = View.GONE
            }

            // Any variant title containing "Default Title" counts as no variant and hides the
            // label. A title such as "Red / M" is shown as is.
            val variantTitle: String =
                if (data[position].productDetail?.variantTitle!!.contains("Default Title")) {
                    ""
                } else {
                    data[position].productDetail?.variantTitle!!
                }

            if (variantTitle.isNotBlank()) {
                holder.variantText.visibility = View.VISIBLE
                holder.variantText.text = variantTitle
            } else {
                holder.variantText.visibility = View.GONE
            }

            // timeText shows the fixed end time, while the countdown started next writes the
            // remaining time into statusText.
            holder.timeText.text = UiHelper.formatDateTime(data[position].reservationEndTime!!)
            initCountDownTimer(response, holder, position)

            // A tap asks for confirmation. Yes opens the progress dialog and deletes the
            // reservation; No does nothing.
            holder.removeButton.setOnClickListener {

                UiHelper.showConfirmationDialog(
                    activity,
                    TranslationUtils.fetchTranslation(
                        LabelKeys.reservationWantRemoveAlert(),
                        context.getString(R.string.blynk_str_reservation_product_want_remove_alert)
                    ),
                    TranslationUtils.fetchTranslation(
                        AlertTextKeys.alertPositiveYes(),
                        context.getString(R.string.alert_positive_yes)
                    ),
                    TranslationUtils.fetchTranslation(
                        AlertTextKeys.alertNegativeNo(),
                        context.getString(R.string.alert_negtive_no)
                    ),
                    {
                        showProgressDialog(context)
                        // Deletes the item at the position bound here; the adapter itself never
                        // changes the lists inside response.
                        deleteReserved(data[position])
                    },
                    {}
                )

            }

        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each call launches one main-thread coroutine that runs a single tick: it reads the end time,
     * updates statusText, waits one second and then calls this method again to launch the next
     * tick. The chain stops when the end time has passed, when active is false, or when a step
     * throws.
     */
    private fun initCountDownTimer(
        response: BlynkReservationResponse,
        holder: ReservationViewHolder,
        position: Int
    ) {
        val data: List<ReservedItem> = response.data?.reserved!!

        // A fresh scope is created for each step and is not tied to any lifecycle; countdownJob
        // then refers to this step's job.
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            if (active) {
                endTimeMillis = UiHelper.getTimeInMillis(data[position].reservationEndTime!!)
                currentTimeMillis = UiHelper.getCurrentTimeInMillis()
                try {
                    // An end time equal to the current time already counts as expired.
                    if (endTimeMillis <= currentTimeMillis) {
                        // Reservation expired: show the label and stop the countdown
                        holder.statusText.text = TranslationUtils.fetchTranslation(
                            LabelKeys.reservationExpiredLabel(),
                            context.getString(R.string.blynk_label_reservation_expired)
                        )
                        // Hiding timerLayout removes the timer area from the row; the expired
                        // label stays in statusText.
                        holder.timerLayout.visibility = View.GONE
                        return@launch

                    } else {
                        // For example, 3,725,400 ms remaining becomes 3725 s, which displays as
                        // "01h : 02m : 05s left". Integer division drops the partial second.
                        val remainingTime = endTimeMillis - currentTimeMillis

                        // The string template calls CountdownTime.toString to build the text.
                        holder.statusText.text = "${buildCountdown(remainingTime / 1000)} left"

                        // Suspends the coroutine without blocking the main thread, so rows and
                        // touches stay responsive between ticks.
                        delay(1000)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // An exception ends this row's countdown without scheduling another step.
                    return@launch
                }

                try {
                    // This launches a new coroutine rather than looping, and the current one then
                    // completes, so the call stack does not grow across ticks.
                    initCountDownTimer(response, holder, position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds. For example, 59 gives 0/0/59 and 3600
     * gives 1/0/0. Hours are not capped, so 90000 gives 25 hours.
     */
    private fun buildCountdown(duration: Long): CountdownTime {
        val hh = (duration / 3600)
        val mm = (duration % 3600) / 60
        val ss = duration % 60
        return CountdownTime(hh.toInt(), mm.toInt(), ss.toInt())
    }

    /**
     * Fills one waitlisted row: the timer area is shown, while the container, status chip,
     * checkbox and divider are hidden. No countdown is started.
     */
    private fun bindWaitlistedItem(holder: ReservationViewHolder, position: Int) {
        try {
            holder.timerLayout.visibility = View.VISIBLE
            holder.container.visibility = View.GONE
            holder.statusText.visibility = View.GONE
            holder.checkBox.visibility = View.GONE
            holder.dividerView.visibility = View.GONE
            val data: List<WaitlistedItem> = response.data?.waitlisted!!

            if (position == data.size - 1) {
                holder.dividerView.visibility = View.GONE
            }

            UiHelper.loadImage(
                holder.productImage,
                data[position].productDetail?.image!!,
                context
            )
            holder.titleText.text = data[position].productDetail?.productTitle

            holder.priceText.text = PriceUtils.formatPrice(
                data[position].productDetail?.sellingPrice?.toFloat()
            )

            if (data[position].productDetail?.retailPrice!!.isNotEmpty() && data[position].productDetail?.retailPrice!!.toFloat() > data[position].productDetail?.sellingPrice!!.toFloat()) {
                holder.retailPriceText.paintFlags =
                    holder.retailPriceText.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                holder.retailPriceText.text = PriceUtils.formatPrice(
                    data[position].productDetail?.retailPrice?.toFloat()
                )
                holder.retailPriceText.visibility = View.VISIBLE

            } else {
                holder.retailPriceText.visibility = View.GONE
            }

            val variantTitle: String =
                if (data[position].productDetail?.variantTitle!!.contains("Default Title")) {
                    ""
                } else {
                    data[position].productDetail?.variantTitle!!
                }

            if (variantTitle.isNotBlank()) {
                holder.variantText.visibility = View.VISIBLE
                holder.variantText.text = variantTitle
            } else {
                holder.variantText.visibility = View.GONE
            }

            // Same confirm-then-delete flow as reserved rows, but it goes through
            // deleteWaitlisted.
            holder.removeButton.setOnClickListener {

                UiHelper.showConfirmationDialog(
                    activity,
                    TranslationUtils.fetchTranslation(
                        LabelKeys.reservationWantRemoveAlert(),
                        context.getString(R.string.blynk_str_reservation_product_want_remove_alert)
                    ),
                    TranslationUtils.fetchTranslation(
                        AlertTextKeys.alertPositiveYes(),
                        context.getString(R.string.alert_positive_yes)
                    ),
                    TranslationUtils.fetchTranslation(
                        AlertTextKeys.alertNegativeNo(),
                        context.getString(R.string.alert_negtive_no)
                    ),
                    {
                        showProgressDialog(context)
                        deleteWaitlisted(data[position])

                    },
                    {}
                )

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Fills one expired row: no countdown and no remove listener are set up here, and a divider
     * separates the rows.
     */
    private fun bindExpiredItem(holder: ReservationViewHolder, position: Int) {
        try {
            holder.timerLayout.visibility = View.GONE

            holder.checkBox.visibility = View.GONE

            holder.statusText.visibility = View.GONE
            holder.dividerView.visibility = View.VISIBLE

            val data: List<ExpiredItem> = response.data?.expired!!
            // The last row gets no divider; with three expired items, only positions 0 and 1 show
            // one.
            if (position == data.size - 1) {
                holder.dividerView.visibility = View.GONE
            }
            UiHelper.loadImage(
                holder.productImage,
                data[position].productDetail?.image!!,
                context
            )
            holder.titleText.text = data[position].productDetail?.productTitle

            holder.priceText.text = PriceUtils.formatPrice(
                data[position].productDetail?.sellingPrice?.toFloat()
            )

            if (data[position].productDetail?.retailPrice!!.isNotEmpty() && data[position].productDetail?.retailPrice!!.toFloat() > data[position].productDetail?.sellingPrice!!.toFloat()) {
                holder.retailPriceText.paintFlags =
                    holder.retailPriceText.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                holder.retailPriceText.text = PriceUtils.formatPrice(
                    data[position].productDetail?.retailPrice?.toFloat()
                )
                holder.retailPriceText.visibility = View.VISIBLE

            } else {
                holder.retailPriceText.visibility = View.GONE
            }

            val variantTitle: String =
                if (data[position].productDetail?.variantTitle!!.contains("Default Title")) {
                    ""
                } else {
                    data[position].productDetail?.variantTitle!!
                }

            if (variantTitle.isNotBlank()) {
                holder.variantText.visibility = View.VISIBLE
                holder.variantText.text = variantTitle
            } else {
                holder.variantText.visibility = View.GONE
            }


            // Shows the reservation's end time, formatted by UiHelper.
            holder.timeText.text = UiHelper.formatDateTime(data[position].reservationEndTime!!)

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Builds the delete URL by appending the reservation id to CartManager's base URL. On success
     * it removes the product id, variant id and variant title from the fragment's reserved-product
     * lists, refreshes reservations and shows the removed alert, which also closes the progress
     * dialog. On failure it shows the error's message.
     */
    private fun deleteReserved(reservedItem: ReservedItem) {
        try {
            val reservationId = reservedItem.reservationId!!
            val deleteURL = CartManager.getDeleteReservationUrl() + reservationId
            viewModel.deleteReservation(deleteURL, {
                // Each of the three lists is pruned separately by value.
                BlynkAudienceLiveVideoFragment.getReservedProducts().productId.remove(reservedItem.productDetail!!.productId!!)
                BlynkAudienceLiveVideoFragment.getReservedProducts().variantId.remove(reservedItem.productDetail!!.variantId!!)
                BlynkAudienceLiveVideoFragment.getReservedProducts().variantTitle.remove(reservedItem.productDetail!!.variantTitle!!)
                // Reservations are refreshed only after the local lists have been pruned.
                CartManager.refreshReservations(viewModel)

                showMessage(
                    TranslationUtils.fetchTranslation(
                        LabelKeys.reservationRemovedAlert(),
                        context.getString(R.string.blynk_str_reservation_product_removed_alert)
                    )
                )
            }, {
                // A throwable whose message is null shows the text "null", because toString on a
                // null reference returns that text.
                showMessage(it.message.toString())
            })
        } catch (e: Exception) {
            // Reached when the id or a product detail is null before the request is sent; no
            // callback will run, so the dialog is closed here.
            e.printStackTrace()
            progressDialog?.dismiss()
        }
    }


    /**
     * Same request and success handling as deleteReserved, for a waitlisted item.
     */
    private fun deleteWaitlisted(waitlistedItem: WaitlistedItem) {
        try {
            val reservationId = waitlistedItem.reservationId
            val deleteURL = CartManager.getDeleteReservationUrl() + reservationId
            viewModel.deleteReservation(deleteURL, {
                BlynkAudienceLiveVideoFragment.getReservedProducts().productId.remove(waitlistedItem.productDetail!!.productId!!)
                BlynkAudienceLiveVideoFragment.getReservedProducts().variantId.remove(waitlistedItem.productDetail!!.variantId!!)
                BlynkAudienceLiveVideoFragment.getReservedProducts().variantTitle.remove(waitlistedItem.productDetail!!.variantTitle!!)
                CartManager.refreshReservations(viewModel)
                showMessage(
                    TranslationUtils.fetchTranslation(
                        LabelKeys.reservationRemovedAlert(),
                        context.getString(R.string.blynk_str_reservation_product_removed_alert)
                    )
                )
            }, {
                showMessage(it.message.toString())
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the tapped reserved item's product detail into a ClaimProduct, wraps it in a
     * ClaimRequest with the app id, the signed-in user's email and a video id, and posts it to
     * CartManager's claim URL.
     */
    private fun claimReservedItem(position: Int) {
        try {
            reservedItems = response.data?.reserved
            val blynkRoomId = reservedItems!![position].liveOrWalldropId!!
            // Uses the fragment's current video id when it is non-empty; otherwise it falls back
            // to the item's liveOrWalldropId.
            val videoId =
                if (BlynkAudienceLiveVideoFragment.getVideoId().isNotEmpty()) BlynkAudienceLiveVideoFragment.getVideoId() else blynkRoomId

            val claimProduct = ClaimProduct(
                reservedItems!![position].productDetail?.productId,
                reservedItems!![position].productDetail?.image,
                reservedItems!![position].productDetail?.productTitle,
                reservedItems!![position].productDetail?.sku,
                reservedItems!![position].productDetail?.sellingPrice,
                reservedItems!![position].productDetail?.retailPrice,
                reservedItems!![position].productDetail?.quantity,
                reservedItems!![position].productDetail?.variantId,
                reservedItems!![position].productDetail?.variantTitle,
                reservedItems!![position].productDetail?.campaignId
            )
            val claimRequest = ClaimRequest(
                claimProduct, AppConfig.APP_ID, UserSession.getCurrentUser().email,
                videoId
            )
            viewModel.claimReservation(CartManager.getClaimReservationUrl(), claimRequest, {

                // On success it waits two seconds on the main thread, then refreshes reservations
                // and shows the added alert. The progress dialog stays open during the wait.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(2000)
                    CartManager.refreshReservations(viewModel)
                    val msg = TranslationUtils.fetchTranslation(
                        LabelKeys.reservationAddedAlert(),
                        context.getString(R.string.blynk_str_reservation_product_added_alert)
                    )
                    showMessage(msg)
                }

            }, {
                // Failure reports the throwable's message, and showMessage closes the dialog.
                showMessage(it.message.toString())
            })
        } catch (e: Exception) {
            e.printStackTrace()
            progressDialog?.dismiss()
        }
    }

    /**
     * Inflates the progress popup, sets its translated loading text and shows it as an AlertDialog
     * stored in progressDialog.
     */
    private fun showProgressDialog(context: Context) {
        try {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflater.inflate(R.layout.template_progress_popup, null, false)
            val loadingText = popupView.findViewById<FontTextView>(R.id.loading_textview)
            loadingText.text = TranslationUtils.fetchTranslation(
                AlertTextKeys.loadingDetailsText(),
                context.getString(R.string.loading_details_text)
            )
            // The dialog cannot be cancelled by the user, so only the `dismiss` in `showMessage`, or
            // in a failed delete or claim's catch, closes it.
            val builder = AlertDialog.Builder(context, R.style.MyDialogTheme)
            builder.setView(popupView)
            builder.setCancelable(false)
            progressDialog = builder.create()
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog is dismissed before the alert is built. If context is not an Activity, the cast
     * throws ClassCastException, which is only printed, and the dialog is already closed.
     */
    private fun showMessage(message: String) {
        try {
            progressDialog?.dismiss()
            val okCta = TranslationUtils.fetchTranslation(
                AlertTextKeys.okButtonTitle(),
                context.getString(R.string.ok_button_title)
            )
            UiHelper.showAlertDialog(
                context as Activity,
                message,
                okCta,
                {}
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both overrides return RecyclerView's defaults: no stable ids, and a single view type of 0.
     */
    override fun getItemId(position: Int) = super.getItemId(position)

    override fun getItemViewType(position: Int) = super.getItemViewType(position)

    /**
     * Formats the remaining time and leaves out hours when they are zero. For example, (0, 5, 7)
     * gives "05m : 07s" and (2, 0, 9) gives "02h : 00m : 09s". %02d pads to two digits, and larger
     * values print in full.
     */
    class CountdownTime(
        private val hours: Int,
        private val minutes: Int,
        private val seconds: Int
    ) {
        override fun toString(): String {
            return when {
                hours == 0 -> "%02dm : %02ds".format(minutes, seconds)
                else -> "%02dh : %02dm : %02ds".format(hours, minutes, seconds)
            }
        }
    }

    /**
     * Looks up each row view once, when the holder is created. Every id must exist in the layout,
     * because a null from findViewById fails the non-null property types when the holder is
     * constructed.
     */
    class ReservationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImage: AppCompatImageView = itemView.findViewById(R.id.productImage)
        val titleText: CustomTextView = itemView.findViewById(R.id.titleText)
        val priceText: CustomTextView = itemView.findViewById(R.id.priceText)
        val retailPriceText: CustomTextView = itemView.findViewById(R.id.retailPriceText)
        val variantText: CustomTextView = itemView.findViewById(R.id.variantText)
        val timeText: CustomTextView = itemView.findViewById(R.id.timeText)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        val statusText: CustomTextView = itemView.findViewById(R.id.statusText)
        val timerLayout: LinearLayoutCompat = itemView.findViewById(R.id.timerLayout)
        val container: RelativeLayout = itemView.findViewById(R.id.container)
        val removeButton: CustomMaterialButton = itemView.findViewById(R.id.btnViewRemove)
        val addButton: CustomMaterialButton = itemView.findViewById(R.id.btnViewAdd)
        val dividerView: View = itemView.findViewById(R.id.line)
    }
}
