/*
 * Builds a support screen with three tappable rows: one opens a bottom sheet for registering a
 * complaint, one opens a bottom sheet for looking up complaint status, and one starts
 * BankdetailActivity. It also shows the contact mobile, email and address held in CommonGeSe.GeSe.
 * Each sheet checks its input, then sends a tagged request string through
 * baseActivity.CommonWebservice. A Websercall callback passes the JSON reply to getcompaint or
 * getcompaintstatus. Status replies are parsed into ComplaintStatusGeSe entries in the shared
 * Constvalue.mlistArray, and then ComplaintStatusReport is started. onCreateView must run first,
 * because it creates baseActivity, which the click handlers dereference.
 */
package com.lorvatix.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorvatix.Adapter.SpinnerAdapter
import com.lorvatix.BankdetailActivity
import com.lorvatix.ComplaintStatusReport
import com.lorvatix.R

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class SupportFragment : Fragment() {
    /**
     * The three clickable rows from fragment_support; their listeners are attached in
     * onCreateView.
     */
    lateinit var layoutcomentry: LinearLayout
    lateinit var layoutcomensts: LinearLayout
    lateinit var layoutbank: LinearLayout
    lateinit var edtcompdetails: EditText
    /**
     * Reassigned each time the status sheet opens, so the submit handler always reads the field of
     * the most recently shown sheet.
     */
    lateinit var edtcomid: EditText
    /**
     * Backs the complaint-type spinner; it is cleared and refilled from R.array.complaintType
     * every time the register sheet opens, so entries never pile up.
     */
    var compTypeArray = ArrayList<String>()
    /**
     * Holds the position of the chosen type as a string, e.g. the third entry of the array gives
     * "2", and this is sent as CTYPE.
     */
    var mcompType = ""
    var complaintData: String? = null
    var spinnerAdapter: SpinnerAdapter? = null
    var comdialog: Dialog? = null
    var baseActivity: BaseActivity? = null
    /**
     * Scratch holder reused for each parsed status row before it is added to
     * Constvalue.mlistArray.
     */
    var cStatusSetterGetter: ComplaintStatusGeSe? = null
    var selectDay = 0
    var selectMonth = 0
    var selectYear = 0
    lateinit var i: Intent

    /**
     * A nested object, so mlistArray is one list shared by every instance; getcompaintstatus
     * clears it before each parse.
     */
    object Constvalue {
        val mlistArray = ArrayList<ComplaintStatusGeSe>()
    }

    var not_remeber: CheckBox? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    /**
     * The from values hold the date last chosen in the picker, with the month 1-based; the to
     * values are copies taken when the status sheet opens.
     */
    var fromday = 0
    var today = 0
    var day = 0

    var frommonth = 0
    var tomonth = 0
    var month = 0

    var fromyear = 0
    var toyear = 0
    var year = 0

    /**
     * Built without zero padding, so day 5 of March gives "5/3/" followed by the year.
     */
    var currentdate: String? = null
    /**
     * Inflates the layout, wires the three rows, fills the contact fields and creates
     * baseActivity, which later handlers use through !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_support, container, false)
        layoutcomentry = view.findViewById<LinearLayout>(R.id.ll_compentry)
        layoutcomensts = view.findViewById<LinearLayout>(R.id.ll_compstatus)
        layoutbank = view.findViewById<LinearLayout>(R.id.ll_bankdetail)
        baseActivity = BaseActivity()
        layoutcomentry.setOnClickListener(View.OnClickListener {
            showBottomSheetDialog()

        })
        layoutbank.setOnClickListener(View.OnClickListener {
            i = Intent(context, BankdetailActivity::class.java)
            startActivity(i)
        })
        layoutcomensts.setOnClickListener(View.OnClickListener {
            showBottomcomstatusSheetDialog()

        })


        val txtComMob=view.findViewById<TextView>(R.id.cumob)
        // Only the mobile number gets an "N/A" fallback; an empty email is shown as blank.
        txtComMob.text=if(CommonGeSe.GeSe.CUmobile.isEmpty()) "N/A" else CommonGeSe.GeSe.CUmobile
        val txtComEmail=view.findViewById<TextView>(R.id.gmail)
        txtComEmail.text=CommonGeSe.GeSe.CUemail
        val txtComAddress=view.findViewById<TextView>(R.id.cu_address)
        // Joins the three address parts with newlines, so an empty part leaves a blank line.
        txtComAddress.text=CommonGeSe.GeSe.CUadd1+"\n"+CommonGeSe.GeSe.CUadd2+"\n"+CommonGeSe.GeSe.CUadd3


        return view
    }

    /**
     * Creates a new status sheet on every call; the date defaults and the checkbox state are reset
     * each time.
     */
    private fun showBottomcomstatusSheetDialog() {
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.activity_complaint_status)

        // The !! means activity_complaint_status must contain these ids, or opening the sheet
        // throws.
        edtcomid = bottomSheetDialog.findViewById<EditText>(R.id.complaint_id)!!
        val txtDate = bottomSheetDialog.findViewById<TextView>(R.id.setstatusdate)!!
        val btnSumbit = bottomSheetDialog.findViewById<Button>(R.id.btn_comsumbit)!!
        not_remeber = bottomSheetDialog.findViewById(R.id.chknotRem)
        not_remeber!!.setChecked(false)
        // Calendar.MONTH is zero-based, so 1 is added to get a human month used as the picker
        // default.
        val c = Calendar.getInstance()
        fromyear = c.get(Calendar.YEAR)
        frommonth = c.get(Calendar.MONTH) + 1
        fromday = c.get(Calendar.DAY_OF_MONTH)

        toyear = fromyear
        tomonth = frommonth
        today = fromday

        currentdate="$fromday/$frommonth/$fromyear"

        txtDate.setOnClickListener(View.OnClickListener {


            // The picker opens at the stored from date, with 1 subtracted to turn the month back
            // into a zero-based index; a selection overwrites the from values, so reopening starts
            // at the last chosen date.
            toDatePickerDialog = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year

                // The shown text ends in a space, and submit reads it back as setdate, so that
                // space is part of what goes into CDATE.
                txtDate.text = "" + fromday + "/" + frommonth + "/" + fromyear + " "


            }, fromyear, frommonth - 1, fromday)

            toDatePickerDialog!!.show()
        })
        // Reads the ID and the date text, applies the either/or rules, then sends
        // GetComplaintStatus.
        btnSumbit.setOnClickListener(View.OnClickListener {
            var reqcomp_id = edtcomid.text.toString()
            var setdate = txtDate.text.toString()
            // Checking the box clears both fields and both locals, so the request goes out with
            // empty CID and CDATE.
            if (not_remeber!!.isChecked) {
                txtDate.setText("")
                edtcomid.setText("")
                reqcomp_id = ""
                setdate = ""
            }
            if (not_remeber!!.isChecked == false) {
                // With the box unchecked, exactly one of ID or date is required: ID "123" with no
                // date passes, while both empty or both filled shows an error and stops.
                if (reqcomp_id.isEmpty() && setdate.isEmpty()) {
                    baseActivity!!.toastValidationMessage(requireContext(), "Please fill any one from Complaint ID  OR Complaint Date ", R.drawable.error)
                    edtcomid!!.requestFocus()
                    return@OnClickListener
                } else if (reqcomp_id.isNotEmpty() && setdate.isNotEmpty()) {
                    baseActivity?.toastValidationMessage(requireContext(), "Please fill only one from Complaint ID  OR Complaint Date ", R.drawable.error)
                    edtcomid!!.requestFocus()
                    return@OnClickListener
                }
            } else {
                if (reqcomp_id.isNotEmpty() && setdate.isNotEmpty()) {
                    baseActivity?.toastValidationMessage(requireContext(), "Please Remove the value of Complaint ID AND Complaint Date", R.drawable.error)
                    edtcomid!!.requestFocus()
                    return@OnClickListener
                } else if (reqcomp_id.isNotEmpty() || setdate.isNotEmpty()) {
                    baseActivity?.toastValidationMessage(requireContext(), "Please Remove the value of Complaint ID OR Complaint Date", R.drawable.error)
                    edtcomid!!.requestFocus()
                    return@OnClickListener
                }
            }
            if (!setdate.isNullOrEmpty()) {
                baseActivity?.validateDate(requireContext(), selectMonth, selectYear, selectDay, month, year, day, "validatebothFromToDate")

            }

            try {
                // An empty ID sends a date-only query with an empty CID; otherwise the ID is
                // HTML-encoded (e.g. "a<b" becomes "a&lt;b") and the date is inserted as read.
                if (reqcomp_id == "") {
                    baseActivity!!.CommonWebservice(
                        requireContext(),
                        "<REQTYPE>CMS</REQTYPE><CID></CID><CDATE>$setdate</CDATE>",
                        "GetComplaintStatus", "service.asmx",
                        object : Websercall {
                            // The callback routes the JSON reply to getcompaintstatus, which
                            // decides what to show.
                            override fun websercallback(jsonobj: JSONObject) {
                                getcompaintstatus(jsonobj)
                            }
                        })
                } else {
                    baseActivity?.CommonWebservice(
                        requireContext(),
                        "<REQTYPE>CMS</REQTYPE><CID>${TextUtils.htmlEncode(reqcomp_id)}</CID><CDATE>$setdate</CDATE>",
                        "GetComplaintStatus", "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getcompaintstatus(jsonobj)
                            }
                        })

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        })
        bottomSheetDialog.show()
    }

    /**
     * Branches on the runtime type of STMSG: an array is parsed row by row whatever STCODE is; an
     * object is parsed only when STCODE is 0; anything else is shown as an error toast. A missing
     * key throws inside the try and is only printed, which can leave the list partly filled.
     */
    fun getcompaintstatus(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.get("STMSG")
            // Cleared before parsing, so the list holds only rows from this reply.
            Constvalue.mlistArray.clear()
            if (stmsg is JSONArray) {
                val data = jsonobj.getJSONArray("STMSG")
                for (i in 0 until data.length()) {
                    val obj = data.getJSONObject(i)
                    cStatusSetterGetter = ComplaintStatusGeSe()
                    cStatusSetterGetter!!.cid = obj.getString("COMPLAINTID")
                    cStatusSetterGetter!!.cdate = obj.getString("COMPLAINTDATE")
                    cStatusSetterGetter!!.ctype = obj.getString("COMPLAINTTYPE")
                    cStatusSetterGetter!!.description = obj.getString("DESCRIPTION")
                    cStatusSetterGetter!!.cstatus = obj.getString("STATUS")
                    cStatusSetterGetter!!.reply = obj.getString("REPLY")
                    Constvalue.mlistArray.add(cStatusSetterGetter!!)
                }
                // The report activity is started only after all rows are added; the slide
                // animation is applied right after startActivity.
                val intent = Intent(requireContext(), ComplaintStatusReport::class.java)
                requireContext().startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            } else if (stmsg is JSONObject) {
                if (stcode == 0) {
                    val data = jsonobj.getJSONObject("STMSG")
                    cStatusSetterGetter = ComplaintStatusGeSe()
                    cStatusSetterGetter!!.cid = data.getString("COMPLAINTID")
                    cStatusSetterGetter!!.cdate = data.getString("COMPLAINTDATE")
                    cStatusSetterGetter!!.ctype = data.getString("COMPLAINTTYPE")
                    cStatusSetterGetter!!.description = data.getString("DESCRIPTION")
                    cStatusSetterGetter!!.cstatus = data.getString("STATUS")
                    cStatusSetterGetter!!.reply = data.getString("REPLY")
                    Constvalue.mlistArray.add(cStatusSetterGetter!!)
                    val intent = Intent(requireContext(), ComplaintStatusReport::class.java)
                    requireContext().startActivity(intent)
                    requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                } else {
                    // An object STMSG with a non-zero STCODE is stored in CommonGeSe.GeSe.stmsg
                    // with no toast and no navigation.
                    CommonGeSe.GeSe.stmsg=jsonobj.getString("STMSG")
                }


            } else {
                // Reached when STMSG is neither an array nor an object, typically a plain message
                // string, which is shown as an error.
                baseActivity!!.toastValidationMessage(requireContext(), jsonobj.getString("STMSG"), R.drawable.error)
            }
        }

        catch(e:Exception)
            {
                e.printStackTrace()
            }
    }


    /**
     * Builds the complaint-register sheet and stores it in comdialog so getcompaint can dismiss it
     * after a successful reply.
     */
    private fun showBottomSheetDialog() {
        val map = HashMap<String, String>()
        comdialog = BottomSheetDialog(requireActivity(), R.style.AppBottomSheetDialogTheme)
        comdialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        comdialog?.setContentView(R.layout.activity_complaintregister)
        val spinner = comdialog?.findViewById<Spinner>(R.id.comp_spin)!!
        val edtcompdetails = comdialog?.findViewById<EditText>(R.id.compdtls)!!
        val btnSubmit = comdialog?.findViewById<Button>(R.id.btn_comsumbit)!!

        val txtsmspin = comdialog?.findViewById<EditText>(R.id.ePin)!!
        // The SMS PIN field is visible only when CommonGeSe.GeSe.requiredSmsPin is set; the same
        // flag controls the PIN check on submit.
        if(CommonGeSe.GeSe.requiredSmsPin)
            txtsmspin.visibility=View.VISIBLE
        else
            txtsmspin.visibility=View.GONE

        val compData = resources.getStringArray(R.array.complaintType)
        compTypeArray.clear()
        for (i in compData.indices) {
            // Maps each label to its index string; with ["Select","A","B"], "B" maps to "2", and a
            // repeated label keeps its last index.
            map[compData[i]] = i.toString()   //Reverse Map used here...
            compTypeArray.add(compData[i])
        }
        spinnerAdapter = SpinnerAdapter(requireContext(), R.layout.listview_raw, R.id.desc, compTypeArray)
        spinner.adapter = spinnerAdapter
        spinner.isClickable = true
        btnSubmit.setOnClickListener(View.OnClickListener {
            val compnttype = spinner.selectedItem.toString()
            // The "Select" placeholder is rejected case-insensitively before the details are
            // checked.
            if (compnttype.equals("Select", ignoreCase = true)) {
                baseActivity!!.toastValidationMessage(requireContext(), resources.getString(R.string.plsslctcmplnttype), R.drawable.error)
                spinner.requestFocus(0)
                return@OnClickListener
            } else if (edtcompdetails.text.toString().isEmpty()) {
                baseActivity?.toastValidationMessage(requireContext(), resources.getString(R.string.plsslctcmplnt), R.drawable.error)
                edtcompdetails.requestFocus()
                return@OnClickListener
            }
            if(CommonGeSe.GeSe.requiredSmsPin)
            {
                val strSMSPIN=txtsmspin.text.toString()
                // The PIN goes through baseActivity.checkSMSPin; on failure,
                // baseActivity.ErrorSMSPin is shown and submission stops.
                if(!baseActivity!!.checkSMSPin(requireContext(),strSMSPIN))
                {
                    baseActivity!!.toastValidationMessage(requireContext(), baseActivity!!.ErrorSMSPin, R.drawable.error)
                    txtsmspin.requestFocus()
                    return@OnClickListener

                }
            }
            complaintData = edtcompdetails.text.toString()
            // The !! holds because every spinner item comes from compData, the same array the map
            // keys were built from.
            mcompType = map[spinner.selectedItem.toString()]!!  //Using reverse mapping Concept here..
            try {
                // Sends the type index and the HTML-encoded complaint text as ComplaintRegister;
                // the callback passes the reply to getcompaint.
                baseActivity!!.CommonWebservice(
                    requireContext(),
                    "<REQTYPE>CMP</REQTYPE><CTYPE>$mcompType</CTYPE><CDTL>${TextUtils.htmlEncode(complaintData)}</CDTL>",
                    "ComplaintRegister", "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getcompaint(jsonobj)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        comdialog?.show()
    }

    /**
     * STCODE 0 shows STMSG as a success toast and closes the register sheet; any other code shows
     * it as an error and leaves the sheet open for correction. A missing STCODE or STMSG throws
     * and is only printed.
     */
    fun getcompaint(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val msg = jsonobj.getString("STMSG")
            if (stcode == 0) {
                baseActivity!!.toastValidationMessage(requireContext(), msg, R.drawable.succes)
                comdialog?.dismiss()
            } else {
                baseActivity!!.toastValidationMessage(requireContext(), msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
