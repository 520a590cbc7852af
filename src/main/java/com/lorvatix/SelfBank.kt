/*
 * Lets the user register a bank account of their own. A bank is picked from a server-supplied list
 * in an AutoCompleteTextView, and the branch, account and IFSC details are typed into EditTexts.
 * onCreate sends the GBL request, and setbanklist turns its response into EKOBankGeSe items behind
 * the dropdown. Picking an item stores BankNM and BankID, which the submit button checks along
 * with the text fields before SubmitData sends an AMSB request. setaddselfbankrec shows the
 * server's STMSG and, on STCODE 0, resets the form.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.SelfBankAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SelfBank : BaseActivity() {
    /**
     * Null until the first GBL response with STCODE 0, and rebuilt, not appended to, on each such
     * response.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null
    /**
     * Built by setbanklist over bankArray; the dropdown click handler reads the picked item from
     * it by position.
     */
    var dadapter: SelfBankAdapter? = null

    /**
     * Empty means no bank is picked. It is set only by the dropdown click handler and cleared
     * after a successful submit.
     */
    var BankNM: String = ""
    /**
     * Sent in the BKID tag, and kept in step with BankNM by the same click handler.
     */
    var BankID: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selfbank)

        val string: String = getResources().getString(R.string.txt_selfbank)
        useToolbar(string)

        val imageView: ImageView = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow = imageView

        imageView.setOnClickListener { view -> onBackPressed() }

        val button: Button = findViewById(R.id.btnSubmit)

        // Asks for the bank list as soon as the screen is built, so the dropdown stays empty until
        // setbanklist handles the response.
        getBankList(12)



        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The checks run in form order and stop at the first failure, which gets a toast
                // and focus; SubmitData is called only when all of them pass. A comparison with ""
                // lets a value of only spaces through, so a branch of " " passes. The account-type
                // field is not checked, so it can be sent empty.
                try {

                    if (BankNM == "") {
                        toastValidationMessage(this@SelfBank, "Please Select Bank", R.drawable.error)
                        findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                    } else if (BankID == "") {
                        toastValidationMessage(this@SelfBank, "Please Select Bank", R.drawable.error)
                        findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                    } else if (findViewById<EditText>(R.id.branch).text.toString() == "") {
                        toastValidationMessage(this@SelfBank, "Please Enter Branch Name", R.drawable.error)
                        findViewById<EditText>(R.id.branch).requestFocus()
                    } else if (findViewById<EditText>(R.id.accno).text.toString() == "") {
                        toastValidationMessage(this@SelfBank, "Please Enter Account Number", R.drawable.error)
                        findViewById<EditText>(R.id.accno).requestFocus()
                    } else if (findViewById<EditText>(R.id.accnm).text.toString() == "") {
                        toastValidationMessage(this@SelfBank, "Please Enter Account Holder Name", R.drawable.error)
                        findViewById<EditText>(R.id.accnm).requestFocus()
                    } else if (findViewById<EditText>(R.id.ifsc).text.toString() == "") {
                        toastValidationMessage(this@SelfBank, "Please Enter IFSC Code", R.drawable.error)
                        findViewById<EditText>(R.id.ifsc).requestFocus()
                    } else {
                        SubmitData()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })



        // Only a pick from the list fills BankNM and BankID, so text typed without a pick leaves
        // them empty and submit stops at the bank check. Editing the text after a pick does not
        // reset them.
        findViewById<AutoCompleteTextView>(R.id.bankList).setOnItemClickListener { parent, view, position, id ->
            if (dadapter!!.getCount() > 0) {
                val selectedbankID : EKOBankGeSe? = dadapter!!.getItem(position)
                BankNM = selectedbankID!!.bankname
                BankID = selectedbankID.bankid
                findViewById<AutoCompleteTextView>(R.id.bankList).setText(selectedbankID.bankname)
            }
        }
    }

    private fun getBankList(type: Int) {
        try {

            // The type argument goes into the TYPE tag as it stands, so 12 gives
            // <REQTYPE>GBL</REQTYPE><TYPE>12</TYPE>.
            val strRequest: String = "<REQTYPE>GBL</REQTYPE>" +
                    "<TYPE>$type</TYPE>"

            // The response JSONObject comes back through websercallback and is passed straight to
            // setbanklist.
            CommonWebservice(this, strRequest, "GetBankList", "service.asmx", object :
                Websercall {
                override fun websercallback(jsonObj: JSONObject) {
                    setbanklist(jsonObj)
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setbanklist(jordMemberSIN: JSONObject) {
        try {
            // STCODE 0 means success. Any other code shows STMSG as an error toast and leaves any
            // earlier list and adapter in place.
            val stcode: Int = jordMemberSIN.getInt("STCODE")
            if (stcode == 0) {

                bankArray = ArrayList()
                bankArray!!.clear()

                // STMSG holds either a list of banks or a single bank object
                val jsonOb: Any = jordMemberSIN.get("STMSG")
                if (jsonOb is JSONArray) {
                    val jsonarray: JSONArray = jordMemberSIN.getJSONArray("STMSG")
                    // Each entry must have BANKID and BANKNAME. A missing key throws
                    // JSONException, which the catch below handles, so no adapter is set for that
                    // response. For example, a third entry without BANKNAME leaves the two entries
                    // already parsed unused, and the dropdown keeps its previous adapter.
                    for (i in 0 until jsonarray.length()) {
                        val jbMem: JSONObject = jsonarray.getJSONObject(i)
                        val sinMem: EKOBankGeSe = EKOBankGeSe()
                        sinMem.bankid= jbMem.getString("BANKID")
                        sinMem.bankname= jbMem.getString("BANKNAME")
                        bankArray!!.add(sinMem)

                    }
                } else if (jsonOb is JSONObject) {
                    val jbMem: JSONObject = jordMemberSIN.getJSONObject("STMSG")
                    val sinMem: EKOBankGeSe = EKOBankGeSe()
                    sinMem.bankid= jbMem.getString("BANKID")
                    sinMem.bankname= jbMem.getString("BANKNAME")

                    bankArray!!.add(sinMem)
                }

                // Replaces the dropdown's adapter on every successful response. An STMSG that is
                // neither an array nor an object gives an empty list here.
                if (bankArray != null) {

                    dadapter = SelfBankAdapter(this, R.layout.listview_raw, bankArray!!)
                    findViewById<AutoCompleteTextView>(R.id.bankList).setAdapter(dadapter)
                }

            } else {
                toastValidationMessage(this, jordMemberSIN.getString("STMSG"), R.drawable.error)

            }


        } catch (je: JSONException) {
            je.printStackTrace()
        }

    }

    /**
     * Field values are escaped before they go into the tags, so a value containing "<" or "&"
     * stays text inside its tag.
     */
    private fun SubmitData() {
        // Follows the same request-and-callback pattern as getBankList but targets
        // AddMemberSelfBank in OtherService.asmx, and BankID goes into BKID without escaping.
        CommonWebservice(
            this,
            "<REQTYPE>AMSB</REQTYPE>" +
                    "" + "<BKID>" + BankID + "</BKID>" +
                    "<BRNM>" + TextUtils.htmlEncode(findViewById<EditText>(R.id.branch).text.toString()) + "</BRNM>" +
                    "<ACNO>" + TextUtils.htmlEncode(findViewById<EditText>(R.id.accno).text.toString()) + "</ACNO>" +
                    "<IFSC>" + TextUtils.htmlEncode(findViewById<EditText>(R.id.ifsc).text.toString()) + "</IFSC>" +
                    "<ACTP>" + TextUtils.htmlEncode(findViewById<EditText>(R.id.acc_type).text.toString()) + "</ACTP>" +
                    "<ACNM>" + TextUtils.htmlEncode(findViewById<EditText>(R.id.accnm).text.toString()) + "</ACNM>",
            "AddMemberSelfBank",
            "OtherService.asmx",
            object : Websercall {
                override fun websercallback(jObjData: JSONObject) {
                    setaddselfbankrec(jObjData)
                }
            })
    }

    /**
     * On success every input is cleared, along with BankNM and BankID, so a second submit needs
     * a new bank pick.
     */
    private fun setaddselfbankrec(jObjData: JSONObject) {
        try {
            // Both branches read STMSG for the toast, so a missing STMSG throws before the form is
            // cleared; the catch below only prints it.
            val stcode = jObjData.getInt("STCODE")
            if (stcode == 0)
            {
                toastValidationMessage(this, jObjData.getString("STMSG"), R.drawable.succes)

                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                findViewById<EditText>(R.id.branch).setText("")
                findViewById<EditText>(R.id.accno).setText("")
                findViewById<EditText>(R.id.accnm).setText("")
                findViewById<EditText>(R.id.ifsc).setText("")
                findViewById<EditText>(R.id.acc_type).setText("")
                BankNM = ""
                BankID = ""
            } else
            {
                toastValidationMessage(this, jObjData.getString("STMSG"), R.drawable.error)
            }

        }  catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Back always goes to HomePage, not the previous screen, and the toolbar arrow takes the same
     * path. FLAG_ACTIVITY_CLEAR_TOP brings an existing HomePage forward and closes the activities
     * above it, the backpage extra is set to home, and then this activity finishes.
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
