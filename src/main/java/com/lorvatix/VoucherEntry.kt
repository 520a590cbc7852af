/*
 * Lets a user record a voucher against a member. Choosing a member from the autocomplete list
 * sends a member-outstanding request, and its reply fills an info panel and sets isSelectWallet.
 * The submit button checks the reference, amount, date and remarks in a fixed order. Only once
 * that lookup has succeeded does it send an MVE request, whose reply goes to getVocherEntry. The
 * from-date fields follow the date picker while the to-date fields keep the date read at creation,
 * and both are passed to validateDate; Constvalue.selectedWallet picks which balance field is
 * read.
 */
package com.lorvatix

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class VoucherEntry : BaseActivity(), clearControl {

    /**
     * today, tomonth and toyear hold the day, 1-based month and year read from cal in onCreate and
     * again on the success reset; the date picker never changes them.
     */
    var today: Int = 0
    var tomonth: Int = 0
    var toyear: Int = 0
    /**
     * fromday, frommonth and fromyear start at the same date and then follow the picker; frommonth
     * is 1-based, so it is lowered by one when handed back to DatePickerDialog.
     */
    var fromday: Int = 0
    var frommonth: Int = 0
    var fromyear: Int = 0
    private var outstandingGeSe: MOutstandingGeSe? = null
    /**
     * Suggestion list for the member field; onCreate replaces it with the result of GetList.
     */
    var name1 : ArrayList<AutocompletetextviewGeSe>? = null
    var infoLayout: LinearLayout? = null
    var refno: EditText? = null
    var amount: EditText? = null
    var edtremarks: EditText? = null
    var voucherdate: TextView? = null
    var voucher_button: Button? = null
    /**
     * Rows parsed from the latest outstanding reply; it is cleared before each successful parse
     * and only index 0 is shown.
     */
    var outstandingArray: ArrayList<MOutstandingGeSe>? = null
    var tvOutstanding: TextView? = null
    /**
     * Becomes true only after an outstanding reply with STCODE 0, and false again when the success
     * dialog's OK is pressed; submit will not send while it is false.
     */
    var isSelectWallet: Boolean = false
    var tvName: TextView? = null
    var tvMob: TextView? = null
    var tvMcode: TextView? = null
    var tvBal: TextView? = null
    var selectedFirm: String? = null
    var selectedMob: String? = null
    var currentdate: String? = null
    var adapter: MemberAutoCompleteAdapter? = null

    var memberView: AutoCompleteTextView? = null
    var removeVoucher: TextView? = null
    /**
     * Obtained once in onCreate and never refreshed, so the reset after a successful entry
     * restores the date from that moment rather than the current time.
     */
    lateinit var cal: Calendar
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * amnt is the raw amount text that is sent in the request; amont is its parsed value, used
     * only for the greater-than-zero check.
     */
    var amnt = ""
    var ref: String? = ""
    var remrks: String? = ""
    var vdate: String? = ""
    var amont: Int = 0
    /**
     * Member code from the chosen suggestion; it is sent in both requests and set back to "" after
     * a successful entry.
     */
    var selectedMcode:String?=""
    var txt_bal:TextView?=null

    /**
     * Wires the views, fills the autocomplete, shows today's date and registers the listeners;
     * nothing is sent to the server until a member is chosen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucherentry)
        useToolbar(resources.getString(R.string.lbl_voucherentry))
        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        // Wallet 1 is the default; getMoutstanding reads BALANCE for 1 and DMRBAL for any other
        // value.
        Constvalue.selectedWallet = 1
        outstandingArray = ArrayList<MOutstandingGeSe>()
        memberView = findViewById(R.id.autoCompleteTextView1)
        refno = findViewById(R.id.refno)
        amount = findViewById(R.id.voucher_amount)
        edtremarks = findViewById(R.id.voucher_remarks)
        voucherdate = findViewById(R.id.setVoucherdate)
        voucher_button = findViewById(R.id.voucher_button)
        removeVoucher = findViewById(R.id.removeVoucher)
        txt_bal=findViewById(R.id.txt_bal)
        infoLayout = findViewById(R.id.topup_layout2)
        // The member panel stays hidden until a successful outstanding reply arrives.
        infoLayout!!.setVisibility(View.GONE)
        tvName = findViewById(R.id.topup_name)
        tvOutstanding = findViewById(R.id.topup_outstanding)
        tvMob = findViewById(R.id.topup_mob)
        tvBal = findViewById(R.id.topup_bal1)
        tvMcode = findViewById(R.id.topup_mcode)
        memberView!!.requestFocus()
        name1 = ArrayList()

        //get current date
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added; for March it returns 2 and frommonth
        // becomes 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        //set current date into textview
        currentdate = today.toString() + "/" + tomonth + "/" + toyear
        voucherdate?.text=currentdate

        //get member name list
        name1 = GetList(this@VoucherEntry,"")
        // The adapter is attached only when GetList returns a list; otherwise the field offers no
        // suggestions.
        if (name1 != null) {
            //show data in auto complete textview
            adapter =
                    MemberAutoCompleteAdapter(this, R.layout.autocompletetextview_layout, name1!!)
            // Suggestions appear only once three characters have been typed.
            memberView!!.setThreshold(3)
            memberView!!.setAdapter(adapter as MemberAutoCompleteAdapter) //setting the adapter data into the AutoCompleteTextView
        }
        // Opens VoucherReportsInput without finishing, so this screen stays underneath it.
        removeVoucher!!.setOnClickListener {
            //Go to Voucher Reports Activity
            val mainIntent =
                Intent(this@VoucherEntry, VoucherReportsInput::class.java)
            startActivity(mainIntent)
        }
        //when select item from auto complete textview
        memberView!!.setOnItemClickListener { parent, view, position, id ->
            if (adapter!!.count > 0) {
                closeKeyboard(this@VoucherEntry)
                val m = adapter!!.getItem(position)
                selectedFirm = m.afirm
                selectedMob = m.amob
                selectedMcode = m.amcode
                memberView!!.setText(m.afirm)
                try {
                    //default wallet selected
                    Constvalue.selectedWallet = 1
                    selectCall(Constvalue.selectedWallet)
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
        }
        /* Set Date From Picker  */
        voucherdate?.setOnClickListener {
            // The picker opens at the current from-date; frommonth - 1 turns the stored 1-based
            // month back into the zero-based one DatePickerDialog expects, and the chosen month is
            // raised by one again.
            toDatePickerDialog = DatePickerDialog(
                    this@VoucherEntry,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        fromday = dayOfMonth
                        frommonth = monthOfYear + 1
                        fromyear = year
                        // This text is what submit later reads as vdate and sends as VDATE.
                        voucherdate?.text = "$fromday/$frommonth/$fromyear "
                    },
                    fromyear,
                    frommonth - 1,
                    fromday
            )
            toDatePickerDialog?.show()

        }

        voucher_button!!.setOnClickListener {
            // Every field is read first, then checked in a fixed order; only the first failure is
            // shown, and focus moves to its field.
            amnt = amount!!.text.toString()
            if(amnt.length!=0){
                // Text that is not a number, such as 12a, gives null and thus 0, while -5 stays
                // -5; both are then rejected by the amont <= 0 check. An empty field leaves amont
                // unchanged, but the empty-amount check fires first.
                amont= amnt.toIntOrNull() ?: 0
            }
            vdate=voucherdate?.text.toString()
            ref=refno!!.text.toString()
            remrks=edtremarks!!.text.toString()
            //if firm name is empty or null
            if (memberView!!.text.toString().length==0) {
                toastValidationMessage(
                    this@VoucherEntry,
                    resources.getString(R.string.plsenterfirm),
                    R.drawable.error
                )
                memberView!!.requestFocus()
            }
            //if ref no is null
            else if (ref!!.length==0) {
                toastValidationMessage(
                    this@VoucherEntry,
                    "Please Enter Ref No",
                    R.drawable.error
                )
                refno!!.requestFocus()
            }
            //if amount text box is empty
            else if (amnt.length==0) {
                toastValidationMessage(
                    this@VoucherEntry,
                    resources.getString(R.string.plsenteramnt),
                    R.drawable.error
                )
                amount!!.requestFocus()
            }
            //if date is empty or null
            else if (vdate!!.length==0) {
                toastValidationMessage(
                    this@VoucherEntry,
                    resources.getString(R.string.plsenterdate),
                    R.drawable.error
                )
            }
            //if remarks is empty
            else if (remrks!!.length==0) {
                toastValidationMessage(
                    this@VoucherEntry,
                    "Please Enter Remarks",
                    R.drawable.error
                )
                edtremarks!!.requestFocus()
            }
            //if amount textbox is zero or amount less than zero
            else if (amont <= 0) {
                toastValidationMessage(
                    this@VoucherEntry,
                    resources.getString(R.string.plsentercrectamnt),
                    R.drawable.error
                )
                amount!!.requestFocus()

            }
            else if(selectedMcode!!.length ==0 || selectedMcode==null || memberView!!.text.toString() != selectedFirm){
                toastValidationMessage(
                        this@VoucherEntry,
                        "Firm name is not Valid",
                        R.drawable.error
                )
                memberView!!.requestFocus()
            }
            else {
                try {
                    // Sending needs, in this order, a successful outstanding lookup, a network
                    // connection and a passing validateDate call with the picked from-date and the
                    // creation-time to-date.
                    if (isSelectWallet) {
                        if (isInternetConnected(this@VoucherEntry)) {
                            if (validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
                            try {
                                // Ref no and remarks are free text, so they are escaped with
                                // htmlEncode to keep characters like & or < from breaking the
                                // request tags. The amount has already been read as a whole number at this point.
                                CommonWebservice(this@VoucherEntry, "<REQTYPE>MVE</REQTYPE>" +
                                        "<MEMBERCODE>"+selectedMcode+"</MEMBERCODE>" +
                                        "<REFNO>"+TextUtils.htmlEncode(ref)+"</REFNO>" +
                                        "<AMOUNT>"+amnt+"</AMOUNT>" +
                                        "<VDATE>"+vdate+"</VDATE>" +
                                        "<REMARKS>"+TextUtils.htmlEncode(remrks)+"</REMARKS>" +
                                        "<WT>"+Constvalue.selectedWallet+"</WT>", "MemberVoucherEntry", "Service.asmx"
                                        , object : Websercall {
                                    // The server's reply is handed to getVocherEntry, which shows
                                    // the result.
                                    override fun websercallback(jsonObject: JSONObject) {
                                        getVocherEntry(jsonObject)
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            }
                        } else {
                            toastValidationMessage(
                                this@VoucherEntry,
                                resources.getString(R.string.checkinternet), R.drawable.error
                            )
                        }
                    } else {
                        toastValidationMessage(
                            this@VoucherEntry,
                            resources.getString(R.string.selectWallet),
                            R.drawable.error
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    //get voucher entry Response
    fun getVocherEntry(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")
            if (stcode == 0) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.app_name)
                builder.setMessage(stmsg)
                builder.setIcon(R.drawable.succes)
                // OK clears the form, hides the panel and drops the member code and
                // isSelectWallet, so a new member must be chosen and looked up before the next
                // submit; the date fields go back to the values read from cal.
                builder.setPositiveButton("OK") { dialogInterface, i ->
                    memberView!!.setText("")
                    // The date text is left empty, so submitting without picking a date again
                    // stops at the date check once the earlier checks pass.
                    voucherdate?.setText("")
                    amount!!.setText("")
                    edtremarks!!.setText("")
                    refno!!.setText("")
                    infoLayout!!.visibility = View.GONE
                    selectedMcode = ""
                    isSelectWallet = false
                    Constvalue.selectedWallet = 1
                    fromyear = cal.get(Calendar.YEAR)
                    frommonth = cal.get(Calendar.MONTH) + 1
                    fromday = cal.get(Calendar.DAY_OF_MONTH)
                    toyear = fromyear
                    tomonth = frommonth
                    today = fromday
                    memberView!!.requestFocus()
                }
                val alertDialog = builder.create()
                alertDialog.show()
            } else {
                toastValidationMessage(
                    this@VoucherEntry,
                    stmsg,
                    R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //select wallet
    override fun selectCall(pos: Int) {
        try {
            webServiceCalling(this@VoucherEntry, Constvalue.selectedWallet)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //get member outstanding
    private fun webServiceCalling(voucherEntry: VoucherEntry, selectedWallet: Int) {
        // MO request keyed on selectedMcode; its reply is handled by getMoutstanding.
        CommonWebservice(
            this@VoucherEntry,
            "<REQTYPE>MO</REQTYPE>" +
                    "<MCODE>"+selectedMcode+"</MCODE>"
            , "GetMemberOutstanding", "service.asmx"
            , object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    this@VoucherEntry.getMoutstanding(jsonobj)
                }
            })

    }

    //Get Member Outstanding Values
    private fun getMoutstanding(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                // Cleared first so that rows from a previously chosen member do not remain ahead
                // of the new ones.
                outstandingArray?.clear()
                val getstmsg = jsonobj.get("STMSG")
                if (getstmsg is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        outstandingGeSe = MOutstandingGeSe()
                        outstandingGeSe!!.mid = jsonObject.getString("MEMBERID")
                        outstandingGeSe!!.mcode = jsonObject.getString("MEMBERCODE")
                        outstandingGeSe!!.firmname = jsonObject.getString("FIRMNAME")
                        outstandingGeSe!!.refill = jsonObject.getString("REFILL")
                        outstandingGeSe!!.received = jsonObject.getString("RECEIVED")
                        outstandingGeSe!!.debit = jsonObject.getString("DEBIT")
                        outstandingGeSe!!.outstanding = jsonObject.getString("OUTSTANDING")
                        // Wallet 1 takes BALANCE and any other wallet takes DMRBAL, so the panel
                        // shows the balance of the selected wallet.
                        if (Constvalue.selectedWallet == 1) {
                            outstandingGeSe!!.balance = jsonObject.getString("BALANCE")
                        } else {
                            outstandingGeSe!!.balance = jsonObject.getString("DMRBAL")
                        }


                        outstandingArray?.add(outstandingGeSe!!)
                    }
                } else if (getstmsg is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    outstandingGeSe = MOutstandingGeSe()

                    outstandingGeSe!!.mid = jsonObject.getString("MEMBERID")
                    outstandingGeSe!!.mcode = jsonObject.getString("MEMBERCODE")
                    outstandingGeSe!!.firmname = jsonObject.getString("FIRMNAME")
                    outstandingGeSe!!.refill = jsonObject.getString("REFILL")
                    outstandingGeSe!!.received = jsonObject.getString("RECEIVED")
                    outstandingGeSe!!.debit = jsonObject.getString("DEBIT")
                    outstandingGeSe!!.outstanding = jsonObject.getString("OUTSTANDING")
                    if (Constvalue.selectedWallet == 1) {
                        outstandingGeSe!!.balance = jsonObject.getString("BALANCE")
                    } else {
                        outstandingGeSe!!.balance = jsonObject.getString("DMRBAL")
                    }


                    outstandingArray?.add(outstandingGeSe!!)
                }

                // Only a successful reply reveals the panel and allows submit.
                infoLayout!!.visibility = View.VISIBLE
                isSelectWallet = true
                // The label matches the balance read above: dmr_bal for wallet 2, the plain
                // balance label otherwise.
                if (Constvalue.selectedWallet == 2) {
                    txt_bal!!.setText(resources.getString(R.string.dmr_bal))
                } else {
                    txt_bal!!.setText(resources.getString(R.string.balance))
                }
                //set values to textview of member outstanding Response
                tvName!!.text = selectedFirm
                tvMob!!.text = selectedMob
                // Only the first row is displayed; the name, mobile and member code come from the
                // chosen suggestion rather than from the reply.
                tvBal!!.text = outstandingArray!![0].balance
                tvMcode!!.text = selectedMcode
                tvOutstanding!!.text = outstandingArray!![0].outstanding
            } else {
                // On a non-zero STCODE, STMSG is read as text and shown as an error, and the panel
                // is left unchanged.
                val stmsg = jsonobj.getString("STMSG")
                toastValidationMessage(
                    this@VoucherEntry, stmsg,
                    R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClearControl() {

    }

    /**
     * Goes to HomePage rather than the previous screen. CLEAR_TOP removes activities above an
     * existing HomePage, and the backpage extra is set to home. This activity finishes after the
     * slide animation is set.
     */
    override fun onBackPressed() {
        val intent = Intent(this@VoucherEntry, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
