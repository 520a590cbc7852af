/*
 * The activity tops up a chosen member's wallet. onCreate reads member details from the intent,
 * and fetchMembers loads the autocomplete list. Choosing a member, or opening from the member
 * list, leads to selectCall. selectCall runs an outstanding lookup whose reply getMoutstanding
 * turns into the info panel and the isSelectWallet flag. The submit button validates the amount
 * and SMS PIN, needs that flag, confirms, and sends a TOPUP request whose reply getTopuptransfer
 * handles. Constvalue.selectedWallet, membercode and isSelectWallet are shared by every step, so
 * the lookup must succeed before a transfer can be sent.
 */
package com.lorvatix

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Member fields come first from intent extras and later from the autocomplete pick. Whichever
 * source wrote membercode last decides which member both the outstanding lookup and the TOPUP
 * request name. selectCall overrides a BaseActivity hook and ignores its argument.
 */
class TopupTransfer : BaseActivity(), clearControl {
    var memberDetail: HashMap<String, String>? = null
    var memberView: AutoCompleteTextView? = null
    var adapter: MemberAutoCompleteAdapter? = null
    var amnt: EditText? = null
    var btnSubmit: Button? = null
    var smspin: EditText? = null
    var builder: AlertDialog.Builder? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    var membername: String? = null
    var membercode: String? = null
    var memberfirmname: String? = null
    var memberdiscount: String? = null
    var membermob: String? = null
    var memberbal: String? = null
    var prefix: String? = null
    /**
     * The last amount parsed from the field; it persists between clicks and is what the
     * confirmation text and the AMOUNT tag show.
     */
    var amont = 0.0
    var baltext: String? = null
    var tvName: TextView? = null
    var tvMob: TextView? = null
    var tvMcode: TextView? = null
    var tvBal: TextView? = null
    var tvOutstanding: TextView? = null
    private var outstandingGeSe: MOutstandingGeSe? = null
    var infoBuilder: AlertDialog.Builder? = null
    var outstandingArray: ArrayList<MOutstandingGeSe>? = null
    lateinit var infoLayout: LinearLayout
    /**
     * Gate for submitting. It becomes true only when getMoutstanding handles an STCODE 0 reply,
     * and is set false by selectCall before each lookup and by the success OK handler.
     */
    var isSelectWallet = false
    /**
     * The balance label chosen in selectCall: the DMR label for wallet 2, the plain balance label
     * otherwise. It is reused in the info panel and the confirmation text.
     */
    var txtBal: String? = null
    var txt_bal: TextView? = null
    lateinit var chkVoucher: CheckBox
    /**
     * String flag sent in the GV tag: "1" when the voucher box is ticked at submit time, "0"
     * otherwise.
     */
    var isVoucherGenerate = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topup_transfer)
        val topupTransfer = resources.getString(R.string.lbl_topuptransfer)
        useToolbar(topupTransfer)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        outstandingArray = ArrayList()
        val intent = intent
        membername = intent.getStringExtra("membername")
        membercode = intent.getStringExtra("membercode")
        memberfirmname = intent.getStringExtra("memberfname")
        memberdiscount = intent.getStringExtra("memberdiscount")
        membermob = intent.getStringExtra("membermob")
        memberbal = intent.getStringExtra("memberbalance")
        prefix = intent.getStringExtra("pagetype")
        infoLayout = findViewById(R.id.topup_layout2)
        // The member info panel stays hidden until an outstanding lookup succeeds, and is hidden
        // again after a successful transfer.
        infoLayout.setVisibility(View.GONE)
        memberView = findViewById(R.id.autoCompleteTextView1)
        memberView!!.requestFocus()
        name1 = ArrayList()
        memberDetail = HashMap()
        amnt = findViewById(R.id.topup_amnt)
        btnSubmit = findViewById(R.id.topup_button)
        smspin = findViewById(R.id.smspin)
        builder = AlertDialog.Builder(this)
        infoBuilder = AlertDialog.Builder(this)
        tvName = findViewById(R.id.topup_name)
        tvMob = findViewById(R.id.topup_mob)
        tvBal = findViewById(R.id.topup_bal1)
        tvMcode = findViewById(R.id.topup_mcode)
        tvOutstanding = findViewById(R.id.topup_outstanding)
        txt_bal = findViewById(R.id.txt_bal)
        chkVoucher = findViewById(R.id.generate_voucher)


        // GeSe.requiredSmsPin controls three places together: this visibility, the PIN check at
        // submit and clearing the PIN after success.
        if (GeSe.requiredSmsPin) {
            smspin!!.visibility = View.VISIBLE
        } else {
            smspin!!.visibility = View.GONE
        }
        // Kotlin's nullable String.equals returns false when prefix is null. So the lookup starts
        // straight away only when the extra is exactly "memberlist", using the member data read
        // from the intent.
        if (prefix.equals("memberlist", ignoreCase = false)) {
            try {
                memberView!!.setText(memberfirmname)
                Constvalue.selectedWallet = 1
                selectCall(Constvalue.selectedWallet)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The member list loads in every case, so a member passed in the intent can still be
        // replaced by picking another from the suggestions.
        fetchMembers()
        btnSubmit!!.setOnClickListener {
            // The balance is read back from the label at click time, so the confirmation shows
            // whatever getMoutstanding last displayed.
            baltext = tvBal!!.text.toString()
            // amont is parsed only when the field is non-empty. A non-numeric entry becomes 0 and
            // is rejected below. An empty field keeps the previous amont, but the empty
            // check below rejects it first.
            if (amnt!!.text.toString().isNotEmpty()) {
                amont = amnt!!.text.toString().toDoubleOrNull() ?: 0.0
            }
            // Checks run in a fixed order and stop at the first failure: empty field, non-positive
            // amount, SMS PIN, then the wallet gate. For example, "abc" parses to 0.0 and fails
            // the second check, "-5" fails the same way, and "250" passes.
            if (amnt!!.text.toString().isEmpty()) {
                toastValidationMessage(
                    this@TopupTransfer,
                    resources.getString(R.string.plsenteramnt),
                    R.drawable.error
                )
                amnt!!.requestFocus()
            } else if (amont <= 0) {
                toastValidationMessage(
                    this@TopupTransfer,
                    resources.getString(R.string.plsentercrectamnt),
                    R.drawable.error
                )
                amnt!!.requestFocus()
            } else if (GeSe.requiredSmsPin && !checkSMSPin(
                    this@TopupTransfer,
                    smspin!!.text.toString()
                )
            ) {
                toastValidationMessage(this@TopupTransfer, ErrorSMSPin, R.drawable.error)
                smspin!!.requestFocus()
            } else {
                // The voucher choice is captured before the dialog, so ticking the box while the
                // confirmation is open has no effect on this request.
                isVoucherGenerate = if (chkVoucher.isChecked) "1" else "0"
                // Field errors are reported before the missing-lookup message, because this gate
                // is checked only after the amount and PIN pass.
                if (isSelectWallet) {
                    val builder_main = StringBuilder()
                    builder_main.append("Are you sure you want to transfer money? \n")
                    builder_main.append("MCode : ").append(membercode).append("\n")
                    builder_main.append("Firm : ").append(memberfirmname).append("\n")
                    // amont is a Double, so an entry of 250 appears here as 250.0.
                    builder_main.append("Amount : ").append(amont).append("\n")
                    builder_main.append(txtBal).append(" : ").append(baltext)
                    builder!!.setTitle(R.string.app_name)
                    builder!!.setIcon(R.drawable.confirmation)
                    builder!!.setMessage(builder_main)
                        .setPositiveButton("CONFIRM") { dialog, which ->
                            try {
                                // The request is a tag fragment in which the amount goes in as a
                                // Double, e.g. 250.0, and WT is the current shared wallet. Only
                                // the remarks pass through TextUtils.htmlEncode, so characters
                                // such as < or & typed there do not break the tags. Any exception
                                // thrown while building or sending is printed and the dialog
                                // simply closes.
                                CommonWebservice(
                                    this@TopupTransfer,
                                    "<REQTYPE>TOPUP</REQTYPE>" + "<MEMBERCODE>" + membercode + "</MEMBERCODE>" + "<AMOUNT>" + amont + "</AMOUNT><WT>" + Constvalue.selectedWallet + "</WT><GV>" +
                                            isVoucherGenerate + "</GV>" + "<REMARKS>" + TextUtils.htmlEncode(
                                        findViewById<EditText>(
                                            R.id.edt_remarks
                                        ).text.toString()
                                    ) + "</REMARKS>",
                                    "TopupTransfer", "Service.asmx", object : Websercall {
                                        override fun websercallback(jsonObject: JSONObject) {
                                            getTopuptransfer(jsonObject)
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.setNegativeButton(
                            "CANCEL"
                        ) { dialog, which ->
                            Constvalue.selectedWallet = 1
                            // Cancel first puts the shared wallet back to 1, so the next TOPUP
                            // sends WT 1 unless selectCall runs again with another value.
                            // isSelectWallet and the shown balance stay as they were.
                            dialog.dismiss()
                        }
                    // Not cancelable, so the dialog closes only through CONFIRM or CANCEL.
                    builder!!.setCancelable(false)
                    val alert = builder!!.create()
                    alert.show()
                } else {
                    toastValidationMessage(
                        this@TopupTransfer, resources
                            .getString(R.string.selectWallet), R.drawable.error
                    )
                }
            }
        }
    }

    /**
     * Handles the TOPUP reply. STCODE 0 shows STMSG in a success dialog; any other code shows
     * STMSG as an error toast. A reply missing STCODE or STMSG throws, and the exception is
     * printed with nothing shown to the user. BALANCE and DISCOUNT are read only when OK is
     * pressed, inside the button handler rather than this try block.
     */
    private fun getTopuptransfer(jsonObject: JSONObject) {
        try {
            val STCode = jsonObject.getInt("STCODE")
            val STMsg = jsonObject.getString("STMSG")
            if (STCode == 0) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this@TopupTransfer)
                builder.setTitle(R.string.app_name)
                builder.setMessage(STMsg)
                builder.setIcon(R.drawable.succes)
                // The OK handler resets the form and clears isSelectWallet, so another transfer
                // needs a fresh member pick and a successful lookup. membercode itself is not
                // cleared.
                builder.setPositiveButton("OK") { dialog, id ->
                    GeSe.stmsg = ""
                    memberView!!.setText("")
                    amnt!!.setText("")
                    GeSe.bal = jsonObject.getString("BALANCE")
                    GeSe.commision = jsonObject.getString("DISCOUNT")
                    if (GeSe.requiredSmsPin) {
                        smspin!!.setText("")
                    }
                    Constvalue.selectedWallet = 1 // reset to the default wallet
                    chkVoucher.isChecked = false // for reset
                    infoLayout.visibility = View.GONE
                    isSelectWallet = false
                }
                // The home UI update runs as soon as the success reply is handled, before the user
                // presses OK.
                BaseActivity.updateHomeUItopup(this@TopupTransfer)
                val alert = builder.create()
                alert.show()
            } else {
                toastValidationMessage(this@TopupTransfer, jsonObject.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads Constvalue.selectedWallet rather than pos. Clearing isSelectWallet before the request
     * blocks submit until this lookup's reply succeeds. For example, with wallet 2 the label
     * becomes the DMR text and WT 2 is sent.
     */
    override fun selectCall(pos: Int) {
        try {
            Log.d("Selected Wallet", "" + Constvalue.selectedWallet)
            txtBal = if (Constvalue.selectedWallet == 2) {
                resources.getString(R.string.dmr_bal)
            } else {
                resources.getString(R.string.balance)
            }
            isSelectWallet = false
            webServiceCalling(Constvalue.selectedWallet)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the MO request for the current membercode and the given wallet; the callback passes
     * the reply to getMoutstanding.
     */
    private fun webServiceCalling(selectedWallet: Int) {
        CommonWebservice(this@TopupTransfer, "<REQTYPE>MO</REQTYPE>" +
                "<WT>$selectedWallet</WT>" +
                "<MCODE>" + membercode + "</MCODE>",
            "GetMemberOutstanding", "service.asmx", object : Websercall {

                override fun websercallback(jsonobj: JSONObject) {
                    getMoutstanding(jsonobj)
                }
            }
        )
    }

    /**
     * Rebuilds outstandingArray from STMSG, which may be an array of records or a single object.
     * Each record's balance comes from BALANCE when the wallet is 1 and from DMRBAL otherwise. For
     * example, wallet 2 with two records stores both DMRBAL values, and the panel shows the first.
     * A non-zero STCODE only shows STMSG as a toast and leaves the panel as it was.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {

                outstandingArray!!.clear()
                // STMSG holds either a list of records or a single record
                val stmsg = jsonobj["STMSG"]
                if (stmsg is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    val size = jsonArray.length()
                    // Each element must be an object with every listed key; a missing key throws,
                    // the catch prints it, and the list is left partly filled.
                    for (i in 0 until size) {
                        val explrObject = jsonArray.getJSONObject(i)
                        outstandingGeSe = MOutstandingGeSe()
                        outstandingGeSe?.mid = explrObject.getString("MEMBERID")
                        outstandingGeSe?.mcode = explrObject.getString("MEMBERCODE")
                        outstandingGeSe?.firmname = explrObject.getString("FIRMNAME")
                        outstandingGeSe?.refill = explrObject.getString("REFILL")
                        outstandingGeSe?.received = explrObject.getString("RECEIVED")
                        outstandingGeSe?.debit = explrObject.getString("DEBIT")
                        outstandingGeSe?.outstanding = explrObject.getString("OUTSTANDING")
                        if (Constvalue.selectedWallet == 1) {
                            outstandingGeSe?.balance = explrObject.getString("BALANCE")
                        } else {
                            outstandingGeSe?.balance = explrObject.getString("DMRBAL")
                        }
                        outstandingArray?.add(outstandingGeSe!!)
                    }
                } else if (stmsg is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    outstandingGeSe = MOutstandingGeSe()
                    outstandingGeSe?.mid = jsonObject.getString("MEMBERID")
                    outstandingGeSe?.mcode = jsonObject.getString("MEMBERCODE")
                    outstandingGeSe?.firmname = jsonObject.getString("FIRMNAME")
                    outstandingGeSe?.refill = jsonObject.getString("REFILL")
                    outstandingGeSe?.received = jsonObject.getString("RECEIVED")
                    outstandingGeSe?.debit = jsonObject.getString("DEBIT")
                    outstandingGeSe?.outstanding = jsonObject.getString("OUTSTANDING")
                    if (Constvalue.selectedWallet == 1) {
                        outstandingGeSe?.balance = jsonObject.getString("BALANCE")
                    } else {
                        outstandingGeSe?.balance = jsonObject.getString("DMRBAL")
                    }
                    outstandingArray?.add(outstandingGeSe!!)
                }
                // The flag and the visible panel are set before the first record is read. If STMSG
                // is an empty array or neither type, the list is empty and reading index 0 throws
                // into the catch after these two lines have already run.
                isSelectWallet = true
                infoLayout.visibility = View.VISIBLE
                txt_bal!!.text = txtBal
                tvName!!.text = memberfirmname
                tvMob!!.text = membermob
                tvMcode!!.text = membercode
                // Only the first record feeds the panel, even when the reply carries several.
                tvBal!!.text = outstandingArray!![0].balance
                tvOutstanding!!.text = outstandingArray!![0].outstanding
            } else {
                toastValidationMessage(this@TopupTransfer, jsonobj.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the member list, then builds the adapter from GetList's result. Threshold 3 means
     * suggestions appear only after three characters are typed. The click listener is attached
     * even when GetList returns null, in which case adapter may still be null.
     */
    fun fetchMembers() {
        CommonWebservice(
            this@TopupTransfer, "<REQTYPE>GML</REQTYPE>",
            "GetMemberList", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getMemberList(jsonobj) {
                        name1 = GetList(this@TopupTransfer, "")
                        if (name1 != null) {
                            adapter = MemberAutoCompleteAdapter(
                                this@TopupTransfer,
                                R.layout.autocompletetextview_layout, name1!!
                            )
                            memberView!!.threshold = 3
                            memberView!!.setAdapter(adapter)
                        }
                        memberView!!.onItemClickListener =
                            object : AdapterView.OnItemClickListener {
                                override fun onItemClick(
                                    arg0: AdapterView<*>?,
                                    arg1: View,
                                    position: Int,
                                    arg3: Long
                                ) {
                                    // A pick is handled only while the adapter has items. It
                                    // copies firm, mobile and code from the chosen entry, then
                                    // resets the wallet to 1 and starts a new lookup.
                                    if (adapter!!.count > 0) {
                                        closeKeyboard(this@TopupTransfer)
                                        val business = adapter!!.getItem(position)
                                        memberfirmname = business!!.afirm
                                        membermob = business.amob
                                        membercode = business.amcode
                                        memberView!!.setText(memberfirmname)
                                        try {
                                            Constvalue.selectedWallet = 1 // reset to the default wallet
                                            selectCall(Constvalue.selectedWallet)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }

                                fun onNothingSelected(parent: AdapterView<*>?) {}
                            }
                    }
                }
            })
    }

    /**
     * Any progress dialog is closed whenever the activity pauses, for example when another
     * activity covers it.
     */
    override fun onPause() {
        super.onPause()
        closeProgressDialog()
    }

    /**
     * Both values of prefix lead to the same steps: HomePage with CLEAR_TOP and backpage "home",
     * the slide animation, then finish. The toolbar back arrow reaches the same path.
     */
    override fun onBackPressed() {
        if (prefix.equals("Topup Transfer", ignoreCase = false)) {
            val homepage = Intent(this@TopupTransfer, HomePage::class.java)
            homepage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            homepage.putExtra("backpage", "home")
            startActivity(homepage)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        } else {
            val backPage = Intent(this@TopupTransfer, HomePage::class.java)
            backPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            backPage.putExtra("backpage", "home")
            startActivity(backPage)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        }
    }

    /**
     * The body is empty, so a clearControl caller resets nothing here. The form is cleared instead
     * in the success OK handler of getTopuptransfer.
     */
    override fun onClearControl() {

    }
}
