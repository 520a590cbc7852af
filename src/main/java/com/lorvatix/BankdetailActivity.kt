/*
 * Shows the bank accounts stored in the session as a JSON string, in a vertical RecyclerView.
 * onCreate sets up the toolbar and back arrow, shows a progress dialog and parses the stored text.
 * It then copies the BNAME, ANAME, ANO, BRNAME, IFSC and ACTYPE values of each BDETAILS entry into
 * a BankGeSe and hands the list to BankListAdapter. When BDETAILS is neither an array nor an
 * object, its text is shown as an error toast instead. The arrow and the back button both call
 * onBackPressed, which opens HomePage.
 */
package com.lorvatix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.BankGeSe
import com.norvalia.SessionManage
import com.lorvatix.Adapter.BankListAdapter

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BankdetailActivity : BaseActivity() {
    private var context: Context? = null
    private var recyclerBank: RecyclerView? = null
    private var txtNoData: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bankdetails)
        val title = resources.getString(R.string.bank_details)
        useToolbar(title)
        // The non-null cast makes a missing back arrow fail at once, while recyclerBank and
        // txtNoData are cast nullable and null-checked before each use.
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        recyclerBank = findViewById<View>(R.id.bank_list) as RecyclerView?
        txtNoData = findViewById<View>(R.id.txtNoData) as TextView?
        val session: SessionManage
        session = SessionManage(this)
        // The dialog shown here is closed on every path below: the message return, the normal end
        // and the JSONException catch.
        showProgressDialog(this)
        val strjsondata = session.getBankStrValue(session.PREF_KEY_CURRENT_LOG)
        try {
            val jsonObj: JSONObject
            // Malformed text, or a missing BDETAILS key on the next lookup, throws JSONException
            // and goes straight to the catch.
            jsonObj = JSONObject(strjsondata)
            // BDETAILS is an array for several accounts, an object for one, otherwise a message
            var `object`: Any
            `object` = jsonObj["BDETAILS"]
            val arrCategory = ArrayList<BankGeSe>()
            if (`object` is JSONArray) {
                val jsonArray: JSONArray
                jsonArray = jsonObj.getJSONArray("BDETAILS")
                val len: Int
                len = jsonArray.length()
                for (i in 0 until len) {
                    val jsondata: JSONObject
                    jsondata = jsonArray.getJSONObject(i)
                    val rschema: BankGeSe
                    rschema = BankGeSe()
                    var strelement: String
                    // Each getString throws if its key is absent, so one incomplete entry drops
                    // the whole list, not just that row; non-string values come back as their text
                    // form.
                    strelement = jsondata.getString("BNAME")
                    rschema.bankname = strelement
                    strelement = jsondata.getString("ANAME")
                    rschema.acname = strelement
                    strelement = jsondata.getString("ANO")
                    rschema.bankcode = strelement
                    strelement = jsondata.getString("BRNAME")
                    rschema.branchname = strelement
                    strelement = jsondata.getString("IFSC")
                    rschema.masterifsc = strelement
                    strelement = jsondata.getString("ACTYPE")
                    rschema.actype = strelement
                    arrCategory.add(rschema)
                }
            } else if (`object` is JSONObject) {
                val jsonObject: JSONObject
                jsonObject = jsonObj.getJSONObject("BDETAILS")
                // Reassigning the Any-typed local lets Kotlin smart-cast it to BankGeSe for the
                // setters below, so the single object becomes a one-item list.
                `object` = BankGeSe()
                var strelement: String
                strelement = jsonObject.getString("BNAME")
                `object`.bankname = strelement
                strelement = jsonObject.getString("ANAME")
                `object`.acname = strelement
                strelement = jsonObject.getString("ANO")
                `object`.bankcode = strelement
                strelement = jsonObject.getString("BRNAME")
                `object`.branchname = strelement
                strelement = jsonObject.getString("IFSC")
                `object`.masterifsc = strelement
                strelement = jsonObject.getString("ACTYPE")
                `object`.actype = strelement
                arrCategory.add(`object`)
            } else {
                // The dialog is closed before the toast, and the return skips the list setup,
                // leaving both views as the layout defines them.
                closeProgressDialog()
                toastValidationMessage(this, jsonObj.getString("BDETAILS"), R.drawable.error)
                return
            }
            // The list is empty only when BDETAILS is an empty array; for example, [] gives zero
            // loop passes, so txtNoData is shown instead of the list.
            if (arrCategory.isNotEmpty()) {
                if (recyclerBank != null) recyclerBank!!.visibility = View.VISIBLE
                if (txtNoData != null) txtNoData!!.visibility = View.GONE
                val mAdapter: BankListAdapter
                mAdapter = BankListAdapter(this@BankdetailActivity, arrCategory)
                val mLayoutManager: LinearLayoutManager
                mLayoutManager = LinearLayoutManager(this@BankdetailActivity)
                if (recyclerBank != null) recyclerBank!!.layoutManager = LinearLayoutManager(this@BankdetailActivity)
                if (recyclerBank != null) recyclerBank!!.itemAnimator = DefaultItemAnimator()
                if (recyclerBank != null) recyclerBank!!.adapter = mAdapter
                if (txtNoData != null) txtNoData!!.visibility = View.GONE

                if (recyclerBank != null) recyclerBank!!.visibility = View.VISIBLE
            } else {
                if (recyclerBank != null) recyclerBank!!.visibility = View.GONE
                if (txtNoData != null) txtNoData!!.visibility = View.VISIBLE
            }
            closeProgressDialog()
        } catch (e: JSONException) {
            // Only JSONException is caught here; the dialog closes and neither a list nor a
            // message is shown.
            e.printStackTrace()
            closeProgressDialog()
        }
    }

    override fun onBackPressed() {
        val bankintent = Intent(this@BankdetailActivity, HomePage::class.java)
        // CLEAR_TOP finishes any activities above an existing HomePage in the task, so repeated
        // back presses do not keep stacking screens.
        bankintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        bankintent.putExtra("backpage", "contact_us")
        startActivity(bankintent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
