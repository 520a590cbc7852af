/*
 * Shows or hides the applied-offer bar on the EMI tenure screen from the global
 * InternalConfig.selectedOfferInfo, whenever isOfferApplied emits. bindViews must run before
 * observeOffers; otherwise the view fields are null and every update is skipped. The remove and
 * details taps reach the shared and tenure view models through offerUi. offerUi must be an
 * EmiTenureFragment, or the cast throws.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.payu.base.models.InternalConfig
import com.payu.ui.R
import com.payu.ui.view.fragments.EmiTenureFragment
import com.payu.ui.viewmodel.PaymentOptionViewModel

class OfferHandler(val offerUi: OfferUiInterface) {
    var offerToolbar: ConstraintLayout? = null
    var offerTitle: TextView? = null
    var offerDetails: TextView? = null
    var offerDiscount: TextView? = null

    fun bindViews(view: View) {
        offerToolbar = view.findViewById(R.id.removeOfferToolbar)
        offerTitle = view.findViewById(R.id.tvOfferTitle)
        offerDetails = view.findViewById(R.id.tvOfferDetails)
        offerDiscount = view.findViewById(R.id.tvOfferDisc)
        view.findViewById<TextView?>(R.id.tvRemoveOfferButton)?.setOnClickListener { onRemoveOfferClick(it) }
        offerDetails?.setOnClickListener { onOfferDetailsClick(it) }
    }

    fun observeOffers(context : Context, paymentOptionViewModel: PaymentOptionViewModel) {
        paymentOptionViewModel.isOfferApplied.observe(context as LifecycleOwner) { offerAdded ->
            updateOfferViews(context, offerAdded)
        }
    }

    /**
     * A false value hides the bar. A true value counts distinct offer keys across the map values,
     * skipping null keys. For example, entries with keys A, A and B give a count of 2, so the
     * title reads as two offers and the discount is hidden.
     */
    private fun updateOfferViews(context: Context, visible: Boolean) {
        if (visible) {
            offerToolbar?.visibility = View.VISIBLE

            // Collect all offer keys
            val offerKeys = HashSet<String>()
            InternalConfig.selectedOfferInfo?.offerMap?.values?.forEach { offerInfo ->
                offerInfo.offerKey?.let { offerKeys.add(it) }
            }

            val keysCount = offerKeys.size

            if (keysCount > 1) {
                // Multiple offers
                offerTitle?.text = context.getString(R.string.payu_offer_applied_text, keysCount.toString())
                offerDiscount?.visibility = View.GONE
            } else if (keysCount == 1) {
                // Single offer, show its title and description
                val onlyKey = InternalConfig.selectedOfferInfo?.offerMap?.keys?.first()
                offerTitle?.text =
                    InternalConfig.selectedOfferInfo?.offerMap?.get(onlyKey)?.title
                offerDiscount?.visibility = View.VISIBLE
                offerDiscount?.text =
                    InternalConfig.selectedOfferInfo?.offerMap?.get(onlyKey)?.description
            } else {
                // No offers
                offerToolbar?.visibility = View.GONE
            }

            // The details link depends only on isSkuOffer, so it is set even when a count of zero
            // hid the toolbar.
            if (InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
                offerDetails?.visibility = View.VISIBLE
            } else {
                offerDetails?.visibility = View.GONE
            }
        } else {
            offerToolbar?.visibility = View.GONE
        }
    }

    private fun onOfferDetailsClick(view: View) {
        offerUi.let { fragment ->
            (fragment as EmiTenureFragment).sharedViewModel?.showOfferDetails(true)
        }
    }

    /**
     * Clears the user's offer choice globally, closes the change-offer view, then marks the tenure
     * offer as deselected and not applied. The last step makes isOfferApplied emit false, which
     * hides the bar.
     */
    private fun onRemoveOfferClick(view: View) {
        InternalConfig.userSelectedOfferInfo = null
        offerUi.let { fragment ->
            (fragment as EmiTenureFragment).sharedViewModel?.showChangeOfferView(false)
            fragment.tenureViewModel?.updateOfferDetails(false, offerSelected = false)
            fragment.tenureViewModel?.setOfferApplied(false)
        }
    }
}
