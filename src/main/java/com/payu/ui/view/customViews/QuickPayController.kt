/*
 * Runs a quick-pay bottom sheet that lists saved payment options inside a FragmentActivity, and
 * turns CheckoutViewModel LiveData events into UI actions: adding or popping overlay fragments,
 * showing or dismissing sheets, toggling a progress dialog and launching the full checkout
 * activity. The class is the listener for two sheets, the quick-pay list and the cancel
 * confirmation, and isSheetShown decides which one an inflated view belongs to. viewModel must be
 * set before observeViewModel is called, and before the close, confirm and payment handlers can do
 * anything. fragmentStack tracks the fragments added through showFragment and is popped on close,
 * confirm and pop events.
 */
package com.payu.ui.view.customViews

import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.OnQuickOptionAdapterListener
import com.payu.ui.model.adapters.QuickPayAdapter
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.managers.BottomSheetManager
import com.payu.ui.model.models.FragmentModel
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.CPCallbackType
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.Event
import java.util.ArrayList
import java.util.Stack

class QuickPayController(val context: FragmentActivity, val quickPayList: ArrayList<PaymentOption>) : RoundedCornerBottomSheet.OnBottomSheetListener,
    OnQuickOptionAdapterListener, ValidateOfferResultListener {
    /**
     * While null, the close and confirm handlers and the payment-state update do nothing, and
     * observeViewModel registers no observers.
     */
    var viewModel: CheckoutViewModel? = null
    /**
     * Not assigned in this class, but it is dismissed on payment, on "other options" and on
     * dismissQuickPayEvent.
     */
    var quickPaySheet: RoundedCornerBottomSheet? = null
    var bottomSheet: RoundedCornerBottomSheet? = null
    var currentFragment: Fragment? = null
    /**
     * Set to true in showBottomSheet and not reset here, so every view inflated after the first
     * sheet request is wired as the cancel confirmation.
     */
    var isSheetShown = false
    var quickPayAdapter: QuickPayAdapter? = null
    /**
     * The current time is appended, so instances created in different milliseconds get different
     * tags.
     */
    val TAG = QuickPayController::class.java.simpleName + System.currentTimeMillis()
    /**
     * Every pop is guarded by isNotEmpty, because Stack.pop throws EmptyStackException on an empty
     * stack.
     */
    val fragmentStack: Stack<FragmentModel> = Stack()

    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
        // Once the cancel confirmation sheet has been requested, inflated views belong to it
        if (isSheetShown) {
            setupButtons(view)
        } else {
            val recyclerView = view.findViewById<RecyclerView>(R.id.rv_main)
            val ivClose: ImageView = view.findViewById(R.id.ivClose)
            // The sheet is not cancelable, so outside touches and back presses cannot dismiss it
            // directly; the key listener sends back presses to onCloseClicked instead.
            roundedCornerBottomSheet.isCancelable = false
            roundedCornerBottomSheet.dialog?.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    onCloseClicked(ivClose)
                }
                // The event is not consumed, but the sheet is not cancelable, so it stays open
                // unless the close logic dismisses it.
                false
            }
            quickPayAdapter = QuickPayAdapter(quickPayList, this@QuickPayController)
            recyclerView.adapter = quickPayAdapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            ivClose.setOnClickListener { v: View -> onCloseClicked(v) }
        }
    }

    private fun onCloseClicked(view: View) {
        viewModel?.let {
            // The confirmation is skipped only for an explicit false; a true value, a null config
            // or a null API layer all show the confirmation sheet.
            if (SdkUiInitializer.getApiLayer()?.config?.showExitConfirmationOnCheckoutScreen == false) {
                if (fragmentStack.isNotEmpty()) {
                    fragmentStack.pop()
                }
                // The teardown order is: reset the API layer, remove the overlay fragment, dismiss
                // both sheets, log the cancel, then notify the host listener.
                SdkUiInitializer.getApiLayer()?.reset()
                viewModel?.clearFragmentEvent?.value = true
                viewModel?.dismissQuickPayEvent?.value = true
                viewModel?.dismissBottomSheetEvent?.value = true
                AnalyticsUtils.logCPCallbackEventKibana(viewModel?.cpCallbackData, CPCallbackType.Cancel)
                SdkUiInitializer.checkoutProListener?.onPaymentCancel(false)
            } else
                viewModel?.bottomSheetRequest?.value = Pair(R.layout.payu_cancel_payment_confirmation, null)
        }
    }

    override fun makePayment(paymentOption: PaymentOption, position: Int) {
        AnalyticsUtils.logProceedToPayFromQuickPay(
            context,
            position,
            paymentOption.paymentType.toString(),
            paymentOption.bankName,
        )
        viewModel?.let {
            // Marks the option as a quick-pay transaction before the payment model is built from
            // it; the toolbar reflects the option's additional charge.
            paymentOption.quickPayTxn = true
            SdkUiInitializer.getApiLayer()?.updatePaymentState(Utils.getPaymentModel(paymentOption, null), ViewUtils.getToolbar(context, paymentOption.additionalCharge))
        }
        // Dismisses the sheet even when viewModel is null and no payment state was updated.
        quickPaySheet?.dismiss()
    }

    override fun bottomSheetAttach() {

    }

    override fun bottomSheetDetach() {}
    override fun handleBottomSheetClose() {

    }

    override fun otherOptionClicked() {
        AnalyticsUtils.logOtherFromQuickPay(context)
        viewModel?.openCheckoutEvent?.value = Event(true)
    }

    override fun onValidateOfferResponse(isInValid: Boolean) {
    }

    override fun showOfferView(shouldDismissSheet: Boolean) {
        // Posts proceedEvent whatever the value of shouldDismissSheet; onProceedEvent then shows
        // OfferErrorDialog.
        viewModel?.proceedEvent?.value = Event(true)
    }

    /**
     * Each call adds a new set of observers tied to the activity's lifecycle, so it should be
     * called once, after viewModel is assigned.
     */
    fun observeViewModel() {
        viewModel?.proceedEvent?.observe(context, Observer {
            onProceedEvent(it)
        })
        viewModel?.progressEvent?.observe(context, Observer {
            toggleProgressDialog(it)
        })
        viewModel?.fragmentRequest?.observe(context, Observer {
            showFragment(it)
        })
        viewModel?.clearFragmentEvent?.observe(context, Observer {
            clearCurrentFragment(it)
        })
        viewModel?.openCheckoutEvent?.observe(context, Observer {
            openCheckout(it)
        })
        viewModel?.bottomSheetRequest?.observe(context, Observer {
            showBottomSheet(it)
        })
        viewModel?.dismissQuickPayEvent?.observe(context, Observer {
            dismissQuickPay(it)
        })
        viewModel?.dismissBottomSheetEvent?.observe(context, Observer {
            dismissBottomSheet(it)
        })
        viewModel?.adapterChangedEvent?.observe(context, Observer {
            notifyAdapterChanged(it)
        })
        viewModel?.popFragmentEvent?.observe(context, Observer {
            popFragment(it)
        })
    }

    /**
     * popBackStack is asynchronous, but fragmentStack and currentFragment are updated at once to
     * match the expected result.
     */
    private fun popFragment(shouldPop: Boolean) {
        if (shouldPop) {
            context.supportFragmentManager.popBackStack()
            if (fragmentStack.isNotEmpty())
                fragmentStack.pop()
            currentFragment = null
        }
    }

    private fun showFragment(fragmentModel: FragmentModel) {
        currentFragment = fragmentModel.fragment
        val transaction =
            context.supportFragmentManager.beginTransaction()
        // Throws if the model has no fragment, after currentFragment has already been set.
        val fragment = fragmentModel.fragment ?: throw NullPointerException()
        // Attaches a back handler built around this model before the model is pushed and the
        // fragment is added over the activity content.
        fragmentModel.handleBackPress = BackPressHandler(fragmentModel)
        fragmentStack.add(fragmentModel)
        transaction.add(android.R.id.content, fragment, fragmentModel.tag).addToBackStack(null).commit()
        // Runs the transaction right away, so the fragment is attached by the time the observer
        // returns.
        context.supportFragmentManager.executePendingTransactions()
    }

    private fun openCheckout(event: Event<Boolean?>?) {
        quickPaySheet?.dismiss()
        // Clears any previously selected offer before the full checkout starts.
        InternalConfig.selectedOfferInfo = null
        val checkoutProActivity = Intent(context, CheckoutActivity::class.java)
        // The result returns to the activity's onActivityResult with request code 102.
        context.startActivityForResult(checkoutProActivity, 102)
    }

    private fun notifyAdapterChanged(event: Event<Boolean?>?) {
        quickPayAdapter?.notifyDataSetChanged()
    }

    private fun dismissQuickPay(shouldDismissSheet: Boolean?) {
        quickPaySheet?.dismiss()
    }

    private fun dismissBottomSheet(shouldDismissSheet: Boolean?) {
        bottomSheet?.dismiss()
    }

    /**
     * The flag is ignored, so any posted value removes currentFragment.
     */
    private fun clearCurrentFragment(clearFragment: Boolean) {
        currentFragment?.let {
            context.supportFragmentManager.beginTransaction().remove(it).commit()
        }
        // Runs the removal before currentFragment is cleared, so later events don't act on a
        // half-removed fragment.
        context.supportFragmentManager.executePendingTransactions()
        currentFragment = null
    }

    private fun showBottomSheet(pair: Pair<Int, BottomSheetManager?>) {
        isSheetShown = true
        // pair.first is the layout resource; the manager-aware newInstance is used only when
        // pair.second is non-null.
        bottomSheet = pair.second?.let { RoundedCornerBottomSheet.newInstance(pair.first, it) }
            ?: RoundedCornerBottomSheet.newInstance(pair.first)
        bottomSheet?.listener = this
        bottomSheet?.show(context.supportFragmentManager, "bottomSheetFragment")
    }

    override fun validate(
        paymentOption: PaymentOption,
        onValidateOfferResultListener: ValidateOfferResultListener
    ) {
    }

    fun setupButtons(view: View?) {
        // btnNo takes the configured primary color, with a fallback color resource, and the base
        // text color; tvYes confirms the cancel.
        val btnDelete = view?.findViewById<Button>(R.id.btnNo)
        ViewUtils.updateBackgroundColor(context, btnDelete, SdkUiInitializer.getApiLayer()?.config?.primaryColor, R.color.one_payu_colorPrimary)
        ViewUtils.updateButtonTextColor(btnDelete, SdkUiInitializer.getApiLayer()?.config?.baseTextColor)
        btnDelete?.setOnClickListener { v: View -> onNoClicked(v) }
        val tvYes = view?.findViewById<TextView>(R.id.tvYes)
        tvYes?.setOnClickListener { v: View -> onYesClicked(v) }
    }

    /**
     * Repeats the teardown from onCloseClicked's no-confirmation branch, for when the user
     * confirms cancelling.
     */
    private fun onYesClicked(view: View) {
        viewModel?.let {
            if (fragmentStack.isNotEmpty()) {
                fragmentStack.pop()
            }
            SdkUiInitializer.getApiLayer()?.reset()
            viewModel?.clearFragmentEvent?.value = true
            viewModel?.dismissQuickPayEvent?.value = true
            viewModel?.dismissBottomSheetEvent?.value = true
            AnalyticsUtils.logCPCallbackEventKibana(viewModel?.cpCallbackData, CPCallbackType.Cancel)
            SdkUiInitializer.checkoutProListener?.onPaymentCancel(false)
        }
    }

    private fun onNoClicked(view: View) {
        viewModel?.dismissBottomSheetEvent?.value = true
    }

    private fun onProceedEvent(event: Event<Boolean?>) {
        // Only content of true shows the dialog; false or null content does nothing.
        if (event.contentIfNotHandled == true) {
            OfferErrorDialog(context).show(null)
        }
    }

    private fun toggleProgressDialog(show: Event<Boolean?>) {
        // Any content other than true, including null, hides the progress dialog.
        if (show.contentIfNotHandled == true) {
            ViewUtils.showProgressDialog(context)
        } else {
            ViewUtils.hideProgressDialog()
        }
    }
}
