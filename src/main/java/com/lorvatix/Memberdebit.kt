/*
 * Lets an operator pick a member by autocomplete, look up that member's balance and outstanding
 * amount, then send a debit against a chosen wallet. Picking a suggestion stores the member's
 * firm, mobile and code, may ask for a wallet, and then reaches selectCall, which sends an MO
 * request whose reply fills the info panel and sets isSelectWallet. The submit button validates
 * the form and opens a confirmation dialog only once isSelectWallet is true; that dialog's OK
 * sends a DEB request handled by GetMeberDebit. The wallet choice is shared between these steps
 * through BaseActivity.Constvalue.selectedWallet.
 */
package com.lorvatix

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.lorvatix.Adapter.MemberAutoCompleteAdapter

import org.json.JSONArray
import org.json.JSONObject

/**
 * Views and selection state are filled in onCreate and the item-click handler, then read later by
 * the submit handler and the two web-service callbacks, so they stay nullable until onCreate has
 * run.
 */
class Memberdebit : BaseActivity(), clearControl {
    var member: AutoCompleteTextView? = null
    var adapter: MemberAutoCompleteAdapter? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    var db: DatabaseHelper? = null
    var builder: AlertDialog.Builder? = null
    var tvMob: TextView? = null
    var tvName: TextView? = null
    var tvBal: TextView? = null
    var tvMcode: TextView? = null
    var tvOutstanding: TextView? = null
    var amount: EditText? = null
    var reason: EditText? = null
    var stcode: String? = null
    var resn: String? = null
    var selectedFirm: String? = null
    var selectedMob: String? = null
    /**
     * Starts as an empty string rather than null, so the submit check can call isNotEmpty before
     * any suggestion has been picked.
     */
    var selectedMcode: String? = ""
    /**
     * Holds the amount parsed by the submit handler; it is reused as is in the confirmation text
     * and the DEB request, so a typed "100" is sent as "100.0".
     */
    var amont = 0.0
    var confirmation_dialog : Dialog? = null
    private var outstandingGeSe: MOutstandingGeSe? = null
    var outstandingArray: ArrayList<MOutstandingGeSe>? = null
    var submitButton : Button? = null
    var infoLayout : LinearLayout? = null
    var txt_bal: TextView? = null
    var smspin: EditText? = null
    var txtBal: String? = null
    /**
     * Becomes true only after a successful outstanding lookup and goes back to false after a
     * successful debit; the submit handler opens the confirmation only while it is true.
     */
    var isSelectWallet = false

    var infoBuilder: android.app.AlertDialog.Builder? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memberdebit)
        val mTitle = resources.getString(R.string.lbl_memberdebit)
        useToolbar(mTitle)

        val img_backarrow = findViewById<ImageView>(R.id.img_backarrow)
        // Stores the view in the inherited imgbackarrow field before wiring back navigation to it.
        imgbackarrow = img_backarrow
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        infoLayout = findViewById(R.id.topup_layout2)
        // INVISIBLE keeps the panel's space in the layout while hiding it until getMoutstanding
        // has data; after a successful debit it is set to GONE instead.
        infoLayout!!.visibility = View.INVISIBLE
        submitButton = findViewById(R.id.memberdebit_button)

        member = findViewById(R.id.autoCompleteTextView1)
        smspin = findViewById(R.id.smspin)
        amount = findViewById(R.id.topup_amnt)
        reason = findViewById(R.id.reason)

        name1 = ArrayList()
        val context = this
        db = DatabaseHelper(context, GeSe.app_name, null, GeSe.db_version)
        tvName = findViewById(R.id.topup_name)
        tvMob = findViewById(R.id.topup_mob)
        tvBal = findViewById(R.id.topup_bal1)
        tvOutstanding = findViewById(R.id.topup_outstanding)
        tvMcode = findViewById(R.id.topup_mcode)
        txt_bal = findViewById(R.id.txt_bal)

        member!!.requestFocus()

        builder = AlertDialog.Builder(context)
        infoBuilder = android.app.AlertDialog.Builder(context)

        // The PIN field is shown only when the app-wide setting requires it, and the same flag
        // decides whether submit checks it with checkSMSPin.
        if (GeSe.requiredSmsPin) {
            smspin!!.visibility = View.VISIBLE
        } else {
            smspin!!.visibility = View.GONE
        }


        name1 = GetList(context, "")

        if (name1 != null) {
            adapter = MemberAutoCompleteAdapter(context, R.layout.autocompletetextview_layout, name1!!)
            // Suggestions appear only after three characters have been typed.
            member!!.threshold = 3
            member!!.setAdapter(adapter)
        }

        member!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemClick(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {

                // Skips the click when the adapter holds no items, since getItem(position) would
                // then have nothing to return.
                if (adapter!!.count > 0) {
                     closeKeyboard(this@Memberdebit)
                    val item = adapter!!.getItem(position)
                    selectedFirm = item.afirm
                    selectedMob = item.amob
                    selectedMcode = item.amcode
                    try {

                        // With isDMR equal to 2 the user chooses between the two wallets;
                        // otherwise the regular wallet (1) is forced and the outstanding lookup
                        // starts at once through selectCall.
                        if(GeSe.isDMR == 2) {
                            val modes = arrayOf<CharSequence>("Regular Wallet", "AEPS Wallet")

                            walletSelection(this@Memberdebit, modes)
                        }else{
                            BaseActivity.Constvalue.selectedWallet = 1
                            selectCall(BaseActivity.Constvalue.selectedWallet)
                        }


                    } catch (ex: Exception) {

                    }
                }
            }
        }
        submitButton!!.setOnClickListener {
            // amont is reassigned only when the field has text; an empty field keeps the earlier
            // value but is rejected by the length check below. Example: "abc" gives null, becomes
            // 0.0 and fails the amont <= 0 check, while "12.5" becomes 12.5.
            if (amount!!.text.toString().isNotEmpty()) {
                amont = amount!!.text.toString().toDoubleOrNull() ?: 0.0
            }

            // Checks run in order: firm, amount, reason, positive amount, member code, then PIN;
            // the first failing check shows a toast and moves focus to its field.
            if (member!!.length() == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsenterfirm), R.drawable.error)
                member!!.requestFocus()
                return@setOnClickListener
            } else if (amount!!.length() == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsenteramnt), R.drawable.error)
                amount!!.requestFocus()
                return@setOnClickListener
            } else if (reason!!.length() == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsenterreason), R.drawable.error)
                reason!!.requestFocus()
                return@setOnClickListener
            } else if (amont <= 0) {

                toastValidationMessage(this, resources.getString(R.string.plsentercrectamnt), R.drawable.error)
                amount!!.requestFocus()
                return@setOnClickListener
            } else if (selectedMcode!!.isNotEmpty() && selectedMcode != null) {

                // The PIN is checked only after a member code has been picked, and only when the
                // setting requires a PIN.
                if (GeSe.requiredSmsPin) {
                   if (!checkSMSPin(this, smspin!!.text.toString())) {
                       toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
                       smspin!!.requestFocus()
                       return@setOnClickListener
                   }
               }

            } else {
                toastValidationMessage(this, "Firm name is not Valid", R.drawable.error)
                member!!.requestFocus()
            }

            // The reason is copied into resn here because the DEB request is built later, inside
            // the OK handler of the confirmation dialog.
            resn = reason!!.text.toString()
            // Confirmation is offered only after the outstanding lookup has succeeded; otherwise
            // the user is told to select a wallet.
            if (isSelectWallet) {
                StringBuilder().append("Are you sure you want transfer money? \n")
                    .append("MCode : ").append(selectedMcode).append("\n").append("Firm : ")
                    .append(member!!.text).append("\n").append("Amount : ")
                    .append(amont).append("\n").append(txtBal).append(" : ")
                    .append(tvBal!!.text).toString()

                // The amount is passed as text only for display; the request itself reads the
                // field amont.
                confiramationdialogmemberdebit(
                    this, "Are you sure you want transfer money?",
                    "MCode :  ${selectedMcode}", "Firm :  ${member!!.text}",
                    amont.toString()
                )
            }else{
                val mActivityContext = this
                val message = resources.getString(R.string.selectWallet)
                toastValidationMessage(mActivityContext, message, R.drawable.error)
            }


        }
    }

    /**
     * Builds a borderless dialog from the other_confirmation layout showing the message, member
     * code, firm and amount; OK sends the debit, Cancel only closes it.
     */
    fun confiramationdialogmemberdebit(c: Context, msg: String?, text1: String?, text2: String?, amount: String?) {
        try {
            confirmation_dialog = Dialog(c)
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(R.layout.other_confirmation)
            // The later setCancelable(false) overrides this, so the dialog closes only through its
            // own buttons.
            confirmation_dialog!!.setCancelable(true)
            val oprimage: ImageView = confirmation_dialog!!.findViewById(R.id.oprimage)
            val img_recharge: ImageView = confirmation_dialog!!.findViewById(R.id.img_recharge)
            val txt_msg: TextView = confirmation_dialog!!.findViewById(R.id.txt_msg)
            val tv_txt1: TextView = confirmation_dialog!!.findViewById(R.id.tv_txt1)
            val tv_txt2: TextView = confirmation_dialog!!.findViewById(R.id.tv_txt2)
            val tv_amount: TextView = confirmation_dialog!!.findViewById(R.id.tv_amount)
            val btn_ok: Button = confirmation_dialog!!.findViewById(R.id.btn_ok)
            val btn_cancel: Button = confirmation_dialog!!.findViewById(R.id.btn_cancel)

            img_recharge.setBackgroundResource(R.drawable.ic__phone_android)
            txt_msg.text = msg
            tv_txt1.text = text1
            tv_txt2.text = text2
            // Prefixes the amount with a currency sign for display.
            tv_amount.text = "\u20B9$amount"

            btn_ok.setOnClickListener {
                // Closes the dialog before the request starts; the reply is handled in
                // GetMeberDebit.
                confirmation_dialog!!.dismiss()

                // Builds the DEB request as tagged text. Only the reason goes through
                // TextUtils.htmlEncode, so a reason such as "a<b" is sent as "a&lt;b" and cannot
                // close a tag early; member code, amount and wallet number are inserted as they
                // are.
                CommonWebservice(this,"<REQTYPE>DEB</REQTYPE><MEMBERCODE>" + selectedMcode + "</MEMBERCODE>" +
                        "<AMOUNT>" + amont + "</AMOUNT><REASON>" + TextUtils.htmlEncode(resn ?: "") + "</REASON><WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>", "MemberDebit", "service.asmx/",
                    object : Websercall{
                        override fun websercallback(jsonobj: JSONObject) {
                            GetMeberDebit(jsonobj)
                        }
                    })

            }
            btn_cancel.setOnClickListener { confirmation_dialog!!.dismiss() }
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (exception: ClassCastException) {
            exception.printStackTrace()
            // Only a ClassCastException from the typed view lookups is caught here; it is logged
            // and reported through baseActivity's toast.
            baseActivity!!.toastValidationMessage(
                c,
                c.resources.getString(R.string.error_occured),
                R.drawable.error
            )
        }
    }

    /**
     * Handles the DEB reply: STCODE 0 means success, and any other code shows STMSG as an error
     * toast.
     */
    fun GetMeberDebit(jsonobj: JSONObject){

        try {

            // getInt and getString throw if STCODE or STMSG is missing or of the wrong type; the
            // catch below only logs, so the user then sees no message.
            val STCode =
                    jsonobj.getInt("STCODE")
            val STMSG = jsonobj.getString("STMSG")

            if (STCode == 0) {

                // On success the message is shown twice in sequence: this dialog's OK opens a
                // second, non-cancelable dialog with the same text, and only that dialog's OK
                // clears the form.
                val builder = androidx.appcompat.app.AlertDialog.Builder(this@Memberdebit)
                builder.setTitle(R.string.app_name)
                        .setMessage(STMSG)
                        .setPositiveButton("OK") { di, i ->
                            val mActivityContext = this
                            val builder = AlertDialog.Builder(mActivityContext)
                            builder.setTitle(R.string.app_name)
                                    .setMessage(STMSG)
                                    .setPositiveButton("OK") { di, i ->
                                        member!!.setText("")
                                        amount!!.setText("")
                                        reason!!.setText("")
                                        if (GeSe.requiredSmsPin) {
                                            smspin!!.setText("")
                                        }
                                        infoLayout!!.visibility = View.GONE
                                        // Resets the shared wallet choice and isSelectWallet, so
                                        // the next member must be looked up again before submit is
                                        // allowed.
                                        BaseActivity.Constvalue.selectedWallet = 1
                                        member!!.requestFocus()
                                        isSelectWallet = false
                                    }

                                // Runs when the first OK is pressed, before the second dialog is
                                // shown.
                                BaseActivity.updateHomeUItopup(mActivityContext)
                            builder.setCancelable(false)
                            builder.show()
                        }.show()
            } else {

                toastValidationMessage(this,STMSG,R.drawable.error)
            }

            // The wallet is reset to the regular wallet (1) after a successful debit. A failed
            // debit keeps the chosen wallet, so a retry uses the same one.
            if (STCode == 0) {
                BaseActivity.Constvalue.selectedWallet = 1
            }
        }  catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Picks the balance label from the shared selectedWallet rather than from pos, then requests
     * the member's outstanding figures; the reply goes to getMoutstanding.
     */
    override fun selectCall(pos: Int) {
        try {
            // Wallet 2 uses the dmr_bal label; any other value, including the forced 1, uses the
            // plain balance label.
            txtBal = if (BaseActivity.Constvalue.selectedWallet == 2) {

                resources.getString(R.string.dmr_bal)
            } else {

                resources.getString(R.string.balance)
            }

            // The lookup names the picked member, so its first entry is that member's.
            CommonWebservice(this,"<REQTYPE>MO</REQTYPE><MCODE>$selectedMcode</MCODE>", "GetMemberOutstanding", "service.asmx/",
                object : Websercall{
                    override fun websercallback(jsonobj: JSONObject) {
                        getMoutstanding(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses the MO reply and, on success, fills the info panel and allows submission by setting
     * isSelectWallet.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {

        try {
            val STCode =
                    jsonobj.getInt("STCODE")


            if (STCode == 0) {
                val STMSG = jsonobj.getString("STMSG")

                // rebuilt for every lookup so index 0 is the selected member
                outstandingArray = ArrayList()

                val mainData = jsonobj.get("STMSG")

                // STMSG may come back as an array of members or as a single object; both branches
                // copy the same eight string fields into MOutstandingGeSe entries.
                if (mainData is JSONArray) {

                    val data = jsonobj.getJSONArray("STMSG")
                    val size = data.length()

                    for (i in 0 until size) {
                        val outletData = data.getJSONObject(i)
                        outstandingGeSe = MOutstandingGeSe()
                        // getString throws if any of these keys is missing, which ends parsing in
                        // the catch below before the panel or isSelectWallet is touched.
                        outstandingGeSe?.mid = outletData.getString("MEMBERID")
                        outstandingGeSe?.mcode = outletData.getString("MEMBERCODE")
                        outstandingGeSe?.firmname = outletData.getString("FIRMNAME")
                        outstandingGeSe?.refill = outletData.getString("REFILL")
                        outstandingGeSe?.received = outletData.getString("RECEIVED")
                        outstandingGeSe?.debit = outletData.getString("DEBIT")
                        outstandingGeSe?.outstanding = outletData.getString("OUTSTANDING")
                        outstandingGeSe?.balance = outletData.getString("BALANCE")

                        outstandingArray?.add(outstandingGeSe!!)

                    }

                } else if (mainData is JSONObject) {
                    val outletData = jsonobj.getJSONObject("STMSG")
                    outstandingGeSe = MOutstandingGeSe()
                    outstandingGeSe?.mid = outletData.getString("MEMBERID")
                    outstandingGeSe?.mcode = outletData.getString("MEMBERCODE")
                    outstandingGeSe?.firmname = outletData.getString("FIRMNAME")
                    outstandingGeSe?.refill = outletData.getString("REFILL")
                    outstandingGeSe?.received = outletData.getString("RECEIVED")
                    outstandingGeSe?.debit = outletData.getString("DEBIT")
                    outstandingGeSe?.outstanding = outletData.getString("OUTSTANDING")
                    outstandingGeSe?.balance = outletData.getString("BALANCE")

                    outstandingArray?.add(outstandingGeSe!!)

                }
                isSelectWallet = true
                // txtBal was set by selectCall before the request, so the label matches the wallet
                // chosen for this lookup.
                txt_bal!!.text = txtBal
                tvName!!.text = selectedFirm
                tvMob!!.text = selectedMob
                // Only the first entry's balance and outstanding are shown; name, mobile and code
                // come from the picked suggestion, not from the reply.
                tvBal!!.text = outstandingArray!![0].balance
                tvMcode!!.text = selectedMcode
                tvOutstanding!!.text = outstandingArray!![0].outstanding
                infoLayout!!.visibility = View.VISIBLE

            } else {
                // A non-zero STCODE leaves isSelectWallet and the panel as they were.
                toastValidationMessage(this,jsonobj.getString("STMSG"),R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Required by clearControl and does nothing here; the form fields are cleared in the second
     * success dialog of GetMeberDebit instead.
     */
    override fun onClearControl() {

    }
}
