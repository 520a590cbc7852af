package com.lorvatix

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.VoucherGeSe
import com.norvalia.Interface.DialogClickListener
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.lorvatix.Adapter.AdapterVoucherReport
import com.lorvatix.Adapter.MemberAutoCompleteAdapter

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

/**
 * VoucherReportsInput shows the voucher report filtered by wallet type
 * and by a from/to date range.
 */
class VoucherReportsInput : BaseActivity(), clearControl, DialogClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Mirrors the Regular radio button, but the listener below looks the button up again by id
     * rather than using this field.
     */
    private var rWallet: RadioButton? = null
    /**
     * The from/to fields hold one-based months; they are turned back to zero-based only when
     * passed to the date picker.
     */
    private var toyear: Int = 0
    private var tomonth: Int = 0
    private var today: Int = 0
    private var fromyear: Int = 0
    private var frommonth: Int = 0
    private var fromday: Int = 0
    var calendar_date_display: TextView? = null
    private var mData: ArrayList<VoucherGeSe>? = null
    private var mAdapter: AdapterVoucherReport? = null
    private var voucherList: RecyclerView? = null
    private var txtNoData: TextView? = null
    private var member_autocomplete: AutoCompleteTextView? = null
    private var rdGroup: RadioGroup? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    private var adapter: MemberAutoCompleteAdapter? = null
    private var selMCode = ""
    private var selfirmname: String = ""
    private var selMobile: String = ""
    var builder: AlertDialog.Builder? = null
    private var dpd: DatePickerDialog? = null
    private var tvdate: TextView? = null
    var currentdate: String? = ""
    lateinit var cal: Calendar
    /**
     * Set to 1 in onCreate but never read; requests take the wallet from
     * Constvalue.getSelectedWallet() instead.
     */
    private var wallet: Int = 1
    /**
     * Built as d/M/yyyy without zero padding, for example 5/3/2024, and sent unchanged as FDT in
     * every request.
     */
    var fdateFilter: String = ""
    var tdateFilter: String = ""

    /**
     * Called when the activity is created. This is where most initialization should go. In onCreate method we 
     * provide following functionality :
     *
     *
     * 1. Set up the toolbar.
     *
     *
     * 2. Set content view to the layout file R.layout.activity_voucherinput.
     *
     *
     * 3. Set today's date as both ends of the range in calendar_date_display.
     * 
     * fdateFilter - today's date (d/M/yyyy)
     * tdateFilter - today's date (d/M/yyyy)
     *
     *
     * 4. Hide member_autocomplete if the member type is at or above the RT level,
     * otherwise show it and use MemberAutoCompleteAdapter to display data in it.
     *
     *
     * 5. On change of the Regular radio button return the data corresponding to
     * the wallet type.
     *
     *
     * 6. If any one item from member_autocomplete is selected then return the data based on
     * wallet type and the selected date range.
     *
     *
     * 7. On selection of DateFilter by OnClickListener() method through 
     * tvDate object open the date range picker; the chosen range is handled in onDateSet.
     *
     *
     * @param savedInstanceState If the activity is being re-initialized after previously
     * being shut down then this Bundle contains the data it most
     * recently supplied in [.onSaveInstanceState].  Note: Otherwise it is null.
     * @return No value is returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucherinput)
        val headerText = resources.getString(R.string.lbl_vouchersummy)
        useToolbar(headerText)
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        voucherList = findViewById<View>(R.id.rcReportList) as RecyclerView?
        txtNoData = findViewById<View>(R.id.textViewNoViewData) as TextView?
        tvdate = findViewById<View>(R.id.calendar_date_display) as TextView?
        rWallet = findViewById<View>(R.id.rRegular) as RadioButton?
        rdGroup = findViewById<View>(R.id.walletView) as RadioGroup?
        member_autocomplete = findViewById<View>(R.id.auto_complete) as AutoCompleteTextView?
        calendar_date_display = findViewById<View>(R.id.calendar_date_display) as TextView


        // Hidden at first; the member-type check further down decides whether it becomes visible.
        member_autocomplete?.visibility = View.GONE;

        mData  = ArrayList<VoucherGeSe>()

        name1 = ArrayList<AutocompletetextviewGeSe>()

        // The wallet selector stays hidden, so the Regular listener only fires if the button is
        // checked from code.
        rdGroup?.visibility = View.GONE;
        wallet = 1

        /* Calendar months are zero-based, so 1 is added to the month. */
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth= (cal.get(Calendar.MONTH)) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = cal.get(Calendar.YEAR)
        tomonth = (cal.get(Calendar.MONTH)) + 1
        today = cal.get(Calendar.DAY_OF_MONTH)

        // Both ends are today, so the first report covers a single day, for example 5/3/2024 --
        // 5/3/2024.
        currentdate = fromday.toString()+"/"+frommonth.toString()+"/"+fromyear.toString()+" -- "+ today.toString() + "/" + tomonth.toString()+"/"+toyear.toString()

        fdateFilter =  fromday.toString()+"/"+frommonth.toString()+"/"+fromyear.toString()
        tdateFilter =  today.toString() + "/" + tomonth.toString()+"/"+toyear.toString()
        calendar_date_display!!.text = currentdate;
        // tvdate and calendar_date_display are found by the same id, so this overwrites the text
        // set just above using "--" with no spaces, the same form onDateSet uses.
        tvdate?.text = fromday.toString()+"/"+frommonth.toString()+"/"+fromyear.toString()+"--"+ today.toString() + "/" + tomonth.toString()+"/"+toyear.toString()

        /* call date Filter */
        tvdate?.setOnClickListener {
            // The picker takes zero-based months, so 1 is subtracted from the stored months; it
            // opens on the range chosen last.
            dpd = DatePickerDialog.newInstance(
                this@VoucherReportsInput,
                fromyear,frommonth-1,fromday,
                toyear,tomonth-1,today
            )
            dpd?.setAutoHighlight(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dpd?.setAllowEnterTransitionOverlap(true)
                dpd?.setAllowReturnTransitionOverlap(true)

            }

            dpd?.show(fragmentManager, "Datepickerdialog")
        }

        // A member type at or above the RT level has no member search, so selMCode stays empty
        // in requests.
        if (CommonGeSe.GeSe.membertype.toInt() >= CommonGeSe.GeSe.RTLevel.toInt()) {

            member_autocomplete?.visibility = View.GONE;
        } else {
            member_autocomplete?.visibility = View.VISIBLE
        }

        // An empty search string is passed to fill the suggestion list; the adapter is only
        // attached when a list comes back.
        name1 = GetList(this, "")
        if (name1 != null) {
            adapter = MemberAutoCompleteAdapter(this, R.layout.autocompletetextview_layout, name1!!)
            // At least three typed characters are needed before suggestions appear.
            member_autocomplete?.threshold = 3
            member_autocomplete?.setAdapter(adapter)
        }

        /*radioButtonRegular*/
        val rRegular = findViewById<View>(R.id.rRegular) as RadioButton
        // Any change of the check state picks wallet 1 or 2 and reloads the report straight away.
        rRegular.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                Constvalue.selectedWallet = 1
            } else {
                Constvalue.selectedWallet = 2
            }
            webServiceCalling(this@VoucherReportsInput, Constvalue.selectedWallet)
		}

        member_autocomplete?.onItemClickListener = AdapterView.OnItemClickListener { parent, arg1, position, id ->
            if (adapter!!.count > 0) {
                val selData = adapter!!.getItem(position)

                selMCode = selData.amcode!!
                selfirmname = selData.afirm!!
                selMobile = selData.amob!!

                member_autocomplete!!.setText(selData.afirm)
                try {
                    // Choosing a member always resets the wallet to 1, whatever was chosen before.
                    Constvalue.selectedWallet = 1
                    webServiceCalling(this@VoucherReportsInput, Constvalue.selectedWallet)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }


        // Initial load with an empty member code, the current wallet and today's range. This
        // builds the same request as webServiceCalling.
        val strRequestXML = "<REQTYPE>VREP</REQTYPE><MEMBERCODE>" + selMCode + "</MEMBERCODE><WT>" + Constvalue.selectedWallet + "</WT><FDT>" +
                fdateFilter + "</FDT><TDT>"+tdateFilter+"</TDT>"
        CommonWebservice(this,strRequestXML,"GetVoucherReport","service.asmx",object :Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                GetVoucherReport(jsonobj)
            }
        })

    }
    /**
     * In the webServiceCalling method we send the voucher report request
     * using following parameters into CommonWebservice class :
     *
     *
     * strRequestXML - RequestXML formation.
     * GetVoucherReport - Web service Function name.
     * <REQTYPE>VREP</REQTYPE> REQUEST TYPE = Voucher Report
     * <MEMBERCODE>...</MEMBERCODE>  Member Code
     * <WT>..</WT>  Wallet Type
     * <FDT>d/M/yyyy</FDT>  FDT From date filter
     * <TDT>d/M/yyyy</TDT>  TDT To date filter
     * service.asmx Web service page.
     *
     *
     * and this RequestXML send as parameter in CommonWebservice class.
     *
     * @return No value is returned.
     */
    private fun webServiceCalling(voucherReportsInput: VoucherReportsInput, selectedWallet: Int) {
        // Values are joined into the XML without escaping, so a code or date holding markup
        // characters changes the request.
        val strRequestXML = "<REQTYPE>VREP</REQTYPE><MEMBERCODE>" + selMCode + "</MEMBERCODE><WT>" + selectedWallet + "</WT><FDT>" +
                fdateFilter + "</FDT><TDT>"+tdateFilter+"</TDT>"
        CommonWebservice(this,strRequestXML,"GetVoucherReport","service.asmx",object :Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                GetVoucherReport(jsonobj)
            }
        })
    }
    /**
     * In the  GetVoucherReport() method we retrieve the voucher report response
     * from the web and by use of JSONObject and JSONArray and pass the response
     * as parameter  VoucherReport ArrayList and display the record according to selection
     * i.e. according to date range or wallet type.
     *
     * @param jsonObject jsonObject is response object
     * @return No value is returned.
     */
    private fun GetVoucherReport(jsonObject: JSONObject) {

        try {
            // STCODE 0 means success; any other code is reported through STMSG as text.
            if (jsonObject.getInt("STCODE") == 0) {
                // The old rows are cleared first so each response replaces the list rather than
                // adding to it.
                if (mData!!.size > 0)
                    mData!!.clear()

                val  `object`  =  jsonObject.get("STMSG");

                // STMSG may be an array of vouchers or a single object holding one voucher; both
                // are mapped to the same fields.
                if ( `object`  is  JSONArray)   {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject1 = jsonArray.getJSONObject(i)
                        val MDT = VoucherGeSe()
                        MDT.vno = jsonObject1.getString("VOUCHERNO")
                        MDT.refno = jsonObject1.getString("REFNO")
                        MDT.mcode = jsonObject1.getString("MEMBERCODE")
                        MDT.firm = jsonObject1.getString("FIRMNAME")
                        MDT.vdate = jsonObject1.getString("VOUCHERDATE")
                        MDT.amount = jsonObject1.getString("AMOUNT")
                        MDT.remarks = jsonObject1.getString("REMARKS")
                        mData?.add(MDT)
                    }
                } else if ( `object`  is  JSONObject)   {

                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                            val MDT = VoucherGeSe()
                            MDT.vno = jsonObject1.getString("VOUCHERNO")
                            MDT.refno = jsonObject1.getString("REFNO")
                            MDT.mcode = jsonObject1.getString("MEMBERCODE")
                            MDT.firm = jsonObject1.getString("FIRMNAME")
                            MDT.vdate = jsonObject1.getString("VOUCHERDATE")
                            MDT.amount = jsonObject1.getString("AMOUNT")
                            MDT.remarks = jsonObject1.getString("REMARKS")
                            mData?.add(MDT)
                }

                // A new adapter and layout manager are set on every successful response; an empty
                // success shows the no-data text.
                if (mData!!.size > 0) {
                    voucherList!!.visibility = View.VISIBLE
                    mAdapter = AdapterVoucherReport(this, mData!!,R.layout.voucherinput)
                    val mLayoutManager = LinearLayoutManager(this)
                    voucherList!!.layoutManager = mLayoutManager
                    voucherList!!.itemAnimator = DefaultItemAnimator()
                    voucherList!!.adapter = mAdapter
                    txtNoData!!.visibility = View.GONE

                } else {
                    voucherList!!.visibility = View.GONE
                    txtNoData!!.visibility = View.VISIBLE

                }


            } else {
                // The server message is always shown; only "Voucher Not Found" (any case) also
                // clears the list and shows the no-data text.
                toastValidationMessage(this,jsonObject.getString("STMSG").toString(),R.drawable.error)
                if (jsonObject.getString("STMSG").toString().equals("Voucher Not Found", ignoreCase = true)) {
                    voucherList!!.visibility = View.GONE
                    txtNoData!!.visibility = View.VISIBLE
                    if (mData!!.size > 0)
                        mData!!.clear()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * The selectCall method calls the webServiceCalling method and return the list of 
     * voucher records based on selected MemberCode, fromDate and toDate.
     *
     * @param pos Position passed by the dialog; not used here.
     */
    override fun selectCall(pos: Int) {
        // Reloads with the current member, wallet and date filters; pos is ignored.
        try {
            webServiceCalling(this, Constvalue.selectedWallet)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * onDateSet is a callback method of the date range picker. It stores the
     * chosen range, updates the date filters and the display and reloads the
     * list of voucher records.
     *
     * @param view  The date range picker.
     * @param year  Start year.
     * @param monthOfYear Start month (zero-based).
     * @param dayOfMonth   Start day.
     * @param yearEnd  End year.
     * @param monthOfYearEnd End month (zero-based).
     * @param dayOfMonthEnd   End day.
     * @return No value is returned.
     */
    override fun onDateSet(view: com.borax12.materialdaterangepicker.date.DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int, yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int) {

        // The picker's months are zero-based and are stored one-based, matching onCreate.
        fromday=dayOfMonth
        frommonth= monthOfYear + 1
        fromyear = year

        today = dayOfMonthEnd
        tomonth = monthOfYearEnd +1
        toyear = yearEnd

        fdateFilter =  fromday.toString()+"/"+frommonth.toString()+"/"+fromyear.toString()
        tdateFilter =  today.toString() + "/" + tomonth.toString()+"/"+toyear.toString()
        // The display uses "--" with no spaces, unlike the spaced form first built in onCreate.
        calendar_date_display!!.text = fromday.toString()+"/"+frommonth.toString()+"/"+fromyear.toString()+"--"+ today.toString() + "/" + tomonth.toString()+"/"+toyear.toString()

        webServiceCalling(this, Constvalue.selectedWallet)
    }

    override fun onFinishEditDialog() {}

    override fun onClearControl() {}
	
	/**
	 * Goes back to HomePage with CLEAR_TOP, so that page is reused if it is already on the back
	 * stack, then this activity is closed.
	 */
	override fun onBackPressed() {
		val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
	}

}
