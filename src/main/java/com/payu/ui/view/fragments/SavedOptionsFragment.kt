/*
 * Shows the saved payment options passed in the fragment arguments and lets the user delete one
 * through a confirmation bottom sheet. The list read in onCreate is handed to a fragment-scoped
 * SavedOptionsViewModel in onViewCreated, and an activity-scoped PaymentOptionViewModel is fetched
 * at the same time. The view model's LiveData drives the list, delete success, errors and the
 * progress dialog through the companion helpers. A delete click stores the chosen option, then the
 * sheet's inflated view is filled from it. Confirming passes the option and the view model to the
 * API layer, and success is reported back through the shared view model.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.BnplOption
import com.payu.base.models.CardOption
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.SavedOptionsListAdapter
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.PaymentOptionViewModel
import com.payu.ui.viewmodel.SavedOptionsViewModel
import com.payu.ui.viewmodel.ViewModelArgsFactory

class SavedOptionsFragment : Fragment(), RoundedCornerBottomSheet.OnBottomSheetListener,
    SavedOptionsListAdapter.SavedOptionsListener {

    var savedOptionsViewModel: SavedOptionsViewModel? = null
    var sharedViewModel: PaymentOptionViewModel? = null
    /**
     * Replaced in onCreate by the "PayUSavedCards" argument list, so it becomes null when
     * arguments exist without that key; no SavedOptionsViewModel is then created, and no observers
     * are registered.
     */
    var savedCards: ArrayList<PaymentMode>? = ArrayList()
    var savedOptionsList: RecyclerView? = null
    var bottomSheet: RoundedCornerBottomSheet? = null
    /**
     * Written by onDeleteClicked and read by getInflatedView and the Yes handler, so a delete
     * click must happen before the sheet's view is filled.
     */
    var selectedOption: PaymentOption? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            savedCards = it.getParcelableArrayList("PayUSavedCards")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_saved_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedOptionsList = view.findViewById(R.id.rcvSavedOptions)
        // The shared view model is scoped to the activity so other screens see the same instance;
        // a detached fragment throws here instead of continuing without one.
        activity?.also {
            sharedViewModel = ViewModelProvider(it).get(PaymentOptionViewModel::class.java)

            //Setup view model
            activity?.apply {
                // A finishing or destroyed activity leaves savedOptionsViewModel null, which turns
                // every observer registration below into a no-op.
                if (!isFinishing && !isDestroyed) {
                    savedCards?.let { cards ->
                        val bundle = HashMap<String, Any>()
                        // The view model receives the list under the same key that onCreate reads
                        // from the arguments.
                        bundle["PayUSavedCards"] = cards
                        savedOptionsViewModel = ViewModelProvider(
                            this@SavedOptionsFragment,
                            ViewModelArgsFactory(application, bundle)
                        )[SavedOptionsViewModel::class.java]
                    }
                }
            }
        } ?: throw Exception("Invalid Activity")

        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed. Each forwards to a companion helper, passing this fragment explicitly.
        savedOptionsViewModel?.savedOptionsLiveData?.observe(viewLifecycleOwner, Observer { setupSavedCardList(this, it) })
        savedOptionsViewModel?.deleteSuccessLiveData?.observe(viewLifecycleOwner, Observer { onDeleteSuccess(this, it) })
        savedOptionsViewModel?.errorLiveData?.observe(viewLifecycleOwner, Observer { showDeleteError(this, it) })
        savedOptionsViewModel?.progressEventLiveData?.observe(viewLifecycleOwner, Observer { handleProgressEvent(this, it) })
    }



    /**
     * Stores the option before the sheet is shown, and records the list position on the view model
     * for the delete flow.
     */
    override fun onDeleteClicked(position: Int, savedCardOption: PaymentOption) {
        selectedOption = savedCardOption
        val layout = R.layout.layout_delete_saved_option

        bottomSheet = RoundedCornerBottomSheet.newInstance(layout)
        bottomSheet?.show(requireActivity().supportFragmentManager, "savedCardBottomSheet")
        bottomSheet?.setListener(this)
        savedOptionsViewModel?.selectedPosition = position
    }

    override fun bottomSheetAttach() {}
    override fun bottomSheetDetach() {}
    override fun handleBottomSheetClose() {}

    /**
     * Fills the confirmation sheet with the selected option's details, colours the No button from
     * the API layer config, requests the issuer icon and wires both buttons.
     */
    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
        val tvYTextView: TextView = view.findViewById(R.id.tvYes)
        val btnNoButton: Button = view.findViewById(R.id.btnNo)
        val ivCardIssuerIcon: ImageView = view.findViewById(R.id.ivCardIssuerIcon)
        val tvBankName: TextView = view.findViewById(R.id.tvBankName)
        val tvCardNumber: TextView = view.findViewById(R.id.tvCardNumber)

        ViewUtils.updateBackgroundColor(requireContext(),btnNoButton, SdkUiInitializer.apiLayer?.config?.primaryColor,R.color.one_payu_colorPrimary)
        ViewUtils.updateButtonTextColor(btnNoButton,SdkUiInitializer.apiLayer?.config?.baseTextColor)

        // The casts rely on paymentType matching the option's concrete class; other types leave
        // both text views untouched.
        if (selectedOption?.paymentType == PaymentType.BNPL) {
            tvBankName.text = (selectedOption as BnplOption).bankName
            tvCardNumber.text = (selectedOption as BnplOption).phoneNumber
        } else if (selectedOption?.paymentType == PaymentType.CARD) {
            val cardOption = selectedOption as? CardOption

            // The bank line is written only when bankName is not the literal text "null" in any
            // case. For example, bank "Some Bank" with card type name "Debit" shows "Some Bank
            // Debit".
            if (!cardOption?.bankName.equals("null", ignoreCase = true)) {
                val bankName = StringBuilder()
                    .append(cardOption?.bankName)
                    .append(" ")
                    .append(cardOption?.cardBinInfo?.cardType?.typeName)
                    .toString()

                tvBankName.text = bankName
            }
            tvCardNumber.text = cardOption?.cardNumber
        } else if (selectedOption?.paymentType == PaymentType.UPI) {
            tvCardNumber.text = (selectedOption as UPIOption).vpa
            tvBankName.text = (selectedOption as UPIOption).bankName
        } else if (selectedOption?.paymentType == PaymentType.NETBANKING){
            tvCardNumber.text = requireContext().getString(R.string.payu_pay_using_nb_text)
            // Shows the option's bank name followed by the localized netbanking label, separated
            // by a space.
            tvBankName.text = "${selectedOption?.bankName} ${requireContext().getString(R.string.payu_netbanking)}"
        }
        else if (selectedOption?.paymentType == PaymentType.WALLET){
            tvCardNumber.text = requireContext().getString(R.string.pay_using_wallet_text)
            tvBankName.text = "${selectedOption?.bankName} ${requireContext().getString(R.string.payu_wallet)}"
        }

        // Stays null for any type not listed below, in which case no icon is requested.
        var imageParam: ImageParam? = null

        when (selectedOption?.paymentType) {
            PaymentType.CARD -> {
                (selectedOption as? CardOption)?.let {
                    imageParam = ImageParam(
                        it,
                        true,
                        R.drawable.payu_cards_placeholder
                    )
                }
            }

            // BNPL reuses the wallet drawable as its placeholder.
            PaymentType.BNPL -> {
                imageParam = ImageParam(
                    selectedOption as BnplOption,
                    false,
                    R.drawable.payu_wallet
                )
            }

            PaymentType.UPI -> {
                imageParam = ImageParam(
                    selectedOption as UPIOption,
                    false,
                    R.drawable.payu_upi
                )
            }

            PaymentType.NETBANKING -> {
                selectedOption?.let {
                    imageParam = ImageParam(it, false, R.drawable.payu_netbanking)
                }
            }

            PaymentType.WALLET -> {
                selectedOption?.let {
                    imageParam = ImageParam(it, false, R.drawable.payu_wallet)
                }
            }

            else -> {}
        }
        if (imageParam != null) {
            // The callback receives the ImageView so the fetched image can be set on it.
            SdkUiInitializer.apiLayer?.getImageForPaymentOption(imageParam!!,
                PaymentImageCallback(ivCardIssuerIcon)
            )
        }

        // When online, the vault user token is written into the option's phoneNumber before
        // deletion, as an empty string if none is stored. When offline, a network receiver is
        // registered and a no-internet snackbar is shown.
        tvYTextView.setOnClickListener {
            if (ViewUtils.isInternetAvailable(requireContext())) {
                ViewUtils.dismissSnackBar()
                selectedOption?.let {
                    val userToken = Utils.getGlobalVaultStoredUserToken(requireActivity().applicationContext).second
                    if (selectedOption != null) {
                        selectedOption!!.phoneNumber = userToken ?: ""
                    }
                    savedOptionsViewModel?.let { vm ->
                        SdkUiInitializer.apiLayer?.deleteSavedOption(it, vm)
                    }
                }
            } else {
                NetworkManager.registerReceiver(requireContext().applicationContext)
                requireContext().apply {
                    ViewUtils.showSnackBar(
                        resources.getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet,
                        activity
                    )
                }
            }
            // Runs in both branches, so the sheet always closes after Yes, even when nothing was
            // deleted.
            roundedCornerBottomSheet.dismiss()
        }

        btnNoButton.setOnClickListener {
            // Dismisses through the field, which holds the sheet shown by onDeleteClicked.
            bottomSheet?.dismiss()
        }
    }

    companion object {
        /**
         * Builds a vertical list from the fragment's savedCards, dropping SODEXO and
         * CLOSED_LOOP_WALLET entries. For example, [CARD, SODEXO, UPI] becomes [CARD, UPI]. The
         * fragment is the adapter's listener, so delete taps come back to onDeleteClicked.
         */
        private fun setupSavedCardList(savedOptionsFragment: SavedOptionsFragment, cardOptions: ArrayList<PaymentMode>) {
            savedOptionsFragment.savedOptionsList?.layoutManager =
                LinearLayoutManager(savedOptionsFragment.context, RecyclerView.VERTICAL, false)
            val filteredList = ArrayList<PaymentMode>()
            savedOptionsFragment.savedCards?.forEach { paymentMode ->
                if (paymentMode.type != PaymentType.SODEXO && paymentMode.type != PaymentType.CLOSED_LOOP_WALLET)
                    filteredList.add(paymentMode)
            }
            // A new adapter is created on every emission rather than updating the old one.
            val savedOptionsListAdapter = SavedOptionsListAdapter(filteredList, savedOptionsFragment)
            savedOptionsFragment.savedOptionsList?.adapter = savedOptionsListAdapter
        }

        /**
         * Hides the progress dialog, then tells the shared view model a saved option was deleted
         * and pops the top entry of OfferFilterManager.paymentStack. Both steps are skipped when
         * no shared view model exists.
         */
        private fun onDeleteSuccess(savedOptionsFragment: SavedOptionsFragment, isDeleted: Boolean) {
            ViewUtils.hideProgressDialog()
            savedOptionsFragment.sharedViewModel?.let { sharedViewModel ->
                sharedViewModel.savedOptionDeletedLiveData.value = true
                OfferFilterManager.paymentStack.pop()
            }
        }

        private fun showDeleteError(savedOptionsFragment: SavedOptionsFragment, errorResponse: ErrorResponse) {
            // Uses the error's own message with the error icon, shown on the fragment's activity.
            ViewUtils.showSnackBar(
                errorResponse.errorMessage, R.drawable.payu_error,
                savedOptionsFragment.activity
            )
        }

        /**
         * Only a content value of exactly true shows the dialog; false or null hides it.
         */
        private fun handleProgressEvent(savedOptionsFragment: SavedOptionsFragment, event: Event<Boolean>) {
            if (event.contentIfNotHandled == true) {
                ViewUtils.showProgressDialog(savedOptionsFragment.context)
            } else {
                ViewUtils.hideProgressDialog()
            }
        }
    }
}
