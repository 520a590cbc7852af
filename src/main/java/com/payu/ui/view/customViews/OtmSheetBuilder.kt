/*
 * Fills an inflated bottom-sheet layout with a bold "up to" mandate amount, a start–end validity
 * line and a terms-and-privacy sentence, all read from the payment params held by
 * SdkUiInitializer.apiLayer, then routes the proceed and privacy clicks to caller-supplied
 * listeners. getInflatedView binds the lateinit view fields, so it must run before any of them is
 * read.
 */
package com.payu.ui.view.customViews

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet

class OtmSheetBuilder(
    val fragmentManager: FragmentManager,
    val tag: String
) : RoundedCornerBottomSheet.OnBottomSheetListener {

    /**
     * These listeners are read only when a click happens, so they may be assigned after the sheet
     * is inflated; if one is null, that click does nothing beyond the sheet's own handling.
     */
    var proceedClickListener: View.OnClickListener? = null
    var privacyClickListener: View.OnClickListener? = null

    /**
     * Reading these before getInflatedView has run throws UninitializedPropertyAccessException.
     */
    lateinit var mandateAmountText: TextView
    lateinit var validityText: TextView
    lateinit var proceedButton: Button
    lateinit var privacyPolicyText: TextView

    override fun getInflatedView(
        view: View,
        roundedCornerBottomSheet: RoundedCornerBottomSheet
    ) {
        // Bind views
        mandateAmountText = view.findViewById(R.id.tvMandateAmountValue)
        validityText = view.findViewById(R.id.tvValidityValue)
        proceedButton = view.findViewById(R.id.btnProceed)
        privacyPolicyText = view.findViewById(R.id.tvPrivacyPolicy)

        val context = view.context

        // Setup mandate amount

        var amount =
            Utils.getFormattedAmount(
                SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0,
                context
            )

        // The amount falls back to 0.0 when apiLayer, the params or the amount are null, or when
        // the amount string does not parse as a double. The bold span starts after the prefix and
        // its trailing space, so if those take 6 characters, only the characters from index 6 to
        // the end are bold.
        val mandateText = SpannableStringBuilder().apply {
            append(context.getString(R.string.payu_upto)).append(" ")
            val start = length
            append(amount)
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val originalMandateDate = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams?.paymentStartDate
        mandateAmountText.text = mandateText

        // Setup mandate validity
        val mandateDate: String =
            Utils.formatDate(
                originalMandateDate,
                "yyyy-MM-dd",
                "dd MMM yyyy"
            )
        val validTillLong = (SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams?.paymentEndDate)
        val mandateEndDate: String = Utils.formatDate(
            validTillLong,
            "yyyy-MM-dd",
            "dd MMM yyyy"
        )
        // The string resource takes the start date as its first argument and the end date as its
        // second.
        validityText.text = context.getString(R.string.payu_otm_validity_value,mandateDate,mandateEndDate)

        // Setup terms and privacy policy text with colored spans
        val privacyPolicyTextParam = SpannableStringBuilder().apply {
            // First part - proceeding agreement text
            append(context.getString(R.string.payu_proceeding_agree)).append(" ")

            // Terms part (colored)
            val termsStart = length
            append(context.getString(R.string.payu_terms))
            // Each span ends at the current length with an exclusive end, so text appended
            // afterwards, such as " and ", stays uncoloured.
            setSpan(
                ForegroundColorSpan(
                    context.resources.getColor(R.color.payu_color_282828)
                ), termsStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Add " and " text
            append(" ").append(context.getString(R.string.payu_and)).append(" ")

            // Privacy Policy part (colored)
            val privacyStart = length
            append(context.getString(R.string.payu_privacy_policy))
            setSpan(
                ForegroundColorSpan(
                    context.resources.getColor(R.color.payu_color_282828)
                ), privacyStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        privacyPolicyText.text = privacyPolicyTextParam

        // Setup click listeners
        privacyPolicyText.setOnClickListener { onPrivacyPolicyClicked(it) }
        // The sheet is captured here so that the proceed handler can dismiss it.
        proceedButton.setOnClickListener { onProceedClicked(roundedCornerBottomSheet, it) }
    }

    /**
     * These callbacks are required by the listener interface but need no work here.
     */
    override fun bottomSheetAttach() {
    }

    override fun bottomSheetDetach() {
    }

    override fun handleBottomSheetClose() {
    }

    /**
     * The sheet is dismissed before the caller's listener runs, so the listener cannot rely on the
     * sheet still being shown.
     */
    private fun onProceedClicked(roundedCornerBottomSheet: RoundedCornerBottomSheet, view: View) {
        roundedCornerBottomSheet.dismiss()
        proceedClickListener?.onClick(view)
    }

    private fun onPrivacyPolicyClicked(view: View) {
        privacyClickListener?.onClick(view)
    }
}
