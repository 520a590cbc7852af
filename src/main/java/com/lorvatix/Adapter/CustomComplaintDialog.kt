/*
 * Shows a complaint dialog for one transaction, displaying its number and mobile, letting the user
 * pick a remark from a fixed list, and on submit sending that remark to the ComplaintRegister web
 * method. Before the dialog is shown, the CustomComplaintDialog(c, trnno, mobile) method must set
 * con, trnId and mobileno, because onActivityCreated reads them and con is lateinit. The chosen
 * remark is kept in remarks and read at submit time. The service reply is turned into a success or
 * error toast.
 */
package com.lorvatix.Adapter

import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall
import com.lorvatix.R

import org.json.JSONObject

class CustomComplaintDialog
    (con: Context, trnNo: Any, customerMob: Any): DialogFragment() {
    lateinit var con:Context
    var baseActivity = BaseActivity()
    var trnid: TextView? = null
    var txtmobileno: TextView? = null
    var btnSubmit:Button? = null

    var cmplntRemarks: CustomSpinner? = null
    lateinit var remarkArray: Array<String>
    // Stays empty until a spinner item is picked, so submitting first sends only " Trn No.: "
    // followed by the transaction number.
    var remarks = ""
    var trnId: String? = null
    var mobileno:kotlin.String? = null

    // This is an ordinary method despite its name, not a constructor, and it is the only place
    // here that assigns con, trnId and mobileno.
    fun CustomComplaintDialog(c:Context, trnno: String, mobile:String){
        con  = c
        trnId = trnno
        mobileno = mobile
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.custom_complaint_dialog, null, false)
        trnid = view!!.findViewById(R.id.trnno)
        txtmobileno = view.findViewById(R.id.mobileno)
        btnSubmit = view.findViewById(R.id.btnSubmit)
        cmplntRemarks = view.findViewById(R.id.number_spinner)

        dialog!!.setTitle("Complaint")
        val customspinnerremarkArray = arrayOf(
            "Customer Not Get Balance",
            "Wrong Operator Recharge",
            "Wrong Sub ID Recharge",
            "Wrong Number Recharge",
            "Wrong Amount Recharge",
            "Late Recharge Success",
            "Wrong Benefit Recharge",
            "Double Recharge Success"
        )
        cmplntRemarks!!.initializeStringValues(customspinnerremarkArray, "--- Select Remark ---")
        return view
    }

    fun show(manager: FragmentManager?, s: String) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        trnid!!.setText(trnId)
        txtmobileno!!.setText(mobileno)
        btnSubmit!!.setOnClickListener(View.OnClickListener {

            // The complaint text joins the remark and the transaction number, for example "Wrong
            // Amount Recharge Trn No.: 123".
            callWebService(remarks+" Trn No.: "+ trnId)
        })

        cmplntRemarks!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (parent.selectedItem == "--- Select Remarks ---")
                {

                }
                else
                {
                    // Stores the text of the selected row so the submit click can send it.
                    remarks = parent.selectedItem.toString()

                }

            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        })
    }

    fun callWebService(remark:String)
    {
        try {
            // Sends an XML fragment whose CDTL element carries the remark to ComplaintRegister on
            // service.asmx; the JSON reply reaches getcompaint through the Websercall callback.
            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>CMP</REQTYPE>" +
                        "<CTYPE>1</CTYPE>" +
                        "<CDTL>$remark</CDTL>",
                "ComplaintRegister",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getcompaint(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // An STCODE of 0 gives a toast with the success icon, and any other code gives the error icon;
    // both show STMSG, and a missing key throws an exception that is only printed.
    private fun getcompaint(jsonobj: JSONObject) {
        try {
            val i = jsonobj.getInt("STCODE")
            val msg = jsonobj.getString("STMSG")
            if (i == 0) {
              baseActivity.toastValidationMessage(
                    con,
                    msg, R.drawable.succes
                )
            } else {
               baseActivity.toastValidationMessage(
                    con,
                    msg, R.drawable.error
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

}
