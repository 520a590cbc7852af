/*
 * Turns one Quick Pay saved UPI option into at most one UPIOption. It returns early unless the
 * matching UPI option was already rendered in CheckoutState.paymentOptionsMap. Otherwise it takes
 * the app name from pgTitle, fills otherParams, VPA and bankCode, and applies charges through
 * PaymentChargeApplier. An intent option is kept only when a matching installed app with a package
 * name is found. A collect option is always kept.
 */
package com.payu.checkoutpro.reConverter

import android.content.Context
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.utils.CheckoutState
import com.payu.checkoutpro.utils.InstalledAppsUtils
import com.payu.checkoutpro.utils.OtherParamsReader
import com.payu.india.Model.QuickPay.QuickPaySavedOption
import java.util.Locale

/**
 * Converter utility for Quick Pay UPI options.
 */
internal object QuickPayUpiConverter {

    fun convertUpiOptions(
        context: Context,
        quickPayOption: QuickPaySavedOption
    ): ArrayList<PaymentOption> {
        val quickPayUPIOption = UPIOption()
        val quickPayUpiOptionList = ArrayList<PaymentOption>()

        // A missing UPI entry or a map of another type gives null, so the ibiboCode check below
        // fails and the list is empty.
        val upiOptions = CheckoutState.paymentOptionsMap[PaymentType.UPI] as? HashMap<*, *>
        val isRenderedUPIOption = upiOptions?.get(quickPayOption.ibiboCode) is UPIOption
        if (!isRenderedUPIOption) {
            return quickPayUpiOptionList
        }

        // A title needs at least two dash-separated parts; the first part is the app name.
        // "GooglePay-x" is stored as bankName "GPay", while a title with no dash leaves bankName
        // at its default.
        val upiAppNameArray = quickPayOption.pgTitle?.split("-")
        val upiFallbackAppName = "GooglePay"
        if (upiAppNameArray != null && upiAppNameArray.size > 1) {
            val upiAppName = upiAppNameArray[0]
            quickPayUPIOption.apply {
                bankName = if (upiAppName == upiFallbackAppName) {
                    "GPay"
                } else {
                    upiAppName
                }
            }
        }

        quickPayUPIOption.otherParams = OtherParamsReader.buildOtherParams("upi", quickPayOption.ibiboCode)
        // The extra keys are written only when buildOtherParams returns a HashMap. With bankName
        // "GPay", upiAppName becomes "GooglePay".
        if (quickPayUPIOption.otherParams is HashMap<*, *>) {
            (quickPayUPIOption.otherParams as HashMap<String, Any?>)["isL1Option"] = true
            (quickPayUPIOption.otherParams as HashMap<String, Any?>)["upiAppName"] =
                when (quickPayUPIOption.bankName) {
                    "GPay" -> "GooglePay"
                    "GooglePay" -> "google_pay"
                    else -> quickPayUPIOption.bankName
                }
        }

        quickPayUPIOption.isBankDown = !quickPayOption.isPgUP
        quickPayUPIOption.vpa = quickPayOption.pgDetails
        // bankCode uses the same name mapping as upiAppName, so "GPay" gives bankCode "GooglePay".
        quickPayUPIOption.bankCode = when (quickPayUPIOption.bankName) {
            "GPay" -> "GooglePay"
            "GooglePay" -> "google_pay"
            else -> quickPayUPIOption.bankName
        }
        quickPayUPIOption.phoneNumber = quickPayOption.phoneNumber

        // Only the exact code "INTENT" selects the intent path, and charges are applied before the
        // installed-app lookup.
        if (quickPayOption.ibiboCode == "INTENT") {
            quickPayUPIOption.paymentType = PaymentType.UPI_INTENT
            PaymentChargeApplier.applyChargesByType(quickPayUPIOption, PaymentType.UPI_INTENT)

            val applicationContext = context.applicationContext
            val installedAppsInfo =
                InstalledAppsUtils.getInstalledApps(applicationContext)?.find {
                    it.bankName.uppercase(Locale.ROOT) ==
                            quickPayUPIOption.bankName.uppercase(Locale.ROOT)
                }
            (installedAppsInfo as? UPIOption)?.also {
                val packageName = it.packageName
                if (packageName != null) {
                    quickPayUPIOption.packageName = packageName
                    // The installed-app lookup above compared against "GPay", and only after a
                    // match is found is the stored name changed to "GooglePay".
                    if (quickPayUPIOption.bankName == "GPay") {
                        quickPayUPIOption.bankName = when (quickPayUPIOption.bankName) {
                            "GPay" -> "GooglePay"
                            "GooglePay" -> "google_pay"
                            else -> quickPayUPIOption.bankName
                        }
                    }
                    quickPayUpiOptionList.add(quickPayUPIOption)
                }
            }
        } else {
            // Collect UPI needs no installed app, so this option is added once charges are
            // applied.
            quickPayUPIOption.paymentType = PaymentType.UPI
            PaymentChargeApplier.applyChargesByType(quickPayUPIOption, PaymentType.UPI)
            quickPayUpiOptionList.add(quickPayUPIOption)
        }

        return quickPayUpiOptionList
    }
}
