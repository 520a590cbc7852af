/*
 * Shows a credit card refund transaction report. On creation it wires the back arrow and toolbar,
 * finds its list and empty-message views, and sends one report request through CommonWebservice.
 * The JSON reply comes back through the Websercall callback into Getaepsreportres. That method
 * either shows the empty-message view for a non-zero STCODE, or turns STMSG into CCreportGese rows
 * in mData and binds them to the RecyclerView through CCRefundAdapter. Both the back arrow and the
 * back key return to HomePage.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.AdapterLib.CCRefundAdapter
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CCreportGese
import com.norvalia.Interface.Websercall

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class CreditCardActivity : BaseActivity() {


    var rv_rpt: RecyclerView? = null
    var tvnoservuce: TextView? = null
    /**
     * Rows from the latest reply; they are cleared at the start of each reply so rows never pile
     * up across replies, and are passed to CCRefundAdapter as its data.
     */
    var mData: ArrayList<CCreportGese> = java.util.ArrayList<CCreportGese>()
    /**
     * Service type code placed inside the SERTYP tag of the request.
     */
    var sertype = "97"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cc_refund)

        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }

        var titlename: String = resources.getString(R.string.cc_refund)
        useToolbar(titlename)

        rv_rpt = findViewById<View>(R.id.cc_recyclerview) as RecyclerView
        tvnoservuce = findViewById<View>(R.id.tv_ccno) as TextView

        // Sent only after both result views are assigned, because the reply handler uses them with
        // !!.
        Getaepsrpt()
    }

    /**
     * Builds the tagged request text with sertype in SERTYP and passes it to CommonWebservice with
     * the PSCC_TrnRefundReport method name and the OtherService.asmx page. Errors while setting up
     * the call are only printed, which leaves the screen with no rows.
     */
    private fun Getaepsrpt()
    {
            var sb: StringBuilder = StringBuilder()
            try {
                sb.append("<REQTYPE>PSCTRP</REQTYPE><SERSMSCODE></SERSMSCODE><SERTYP>" + sertype + "</SERTYP>")

                CommonWebservice(
                    this,
                    sb.toString(),
                    "PSCC_TrnRefundReport",
                    "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            Getaepsreportres(jsonobj)
                        }
                    }
                )
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
    }

     /**
      * With a non-zero STCODE, the list is hidden, tv_ccno is shown, and both message branches
      * return in that state. With STCODE 0, an STMSG array of two objects gives two rows, a single
      * object gives one row, and any other type gives none.
      */
     private fun Getaepsreportres(jsonobj:JSONObject) {

         mData.clear()
         try {
             if (jsonobj.getInt("STCODE") != 0) {
                 rv_rpt!!.visibility = View.GONE
                 tvnoservuce!!.visibility = View.VISIBLE
                 val mstr_msg = jsonobj.getString("STMSG")

                 if (mstr_msg.contains("Transaction Not Found", ignoreCase = true)) {
                     rv_rpt!!.visibility = View.GONE
                     return
                 } else {
                     tvnoservuce!!.visibility = View.VISIBLE
                 }
                 return

             } else {
                 // STMSG holds either a list of transactions or a single one
                 val mObject: Any = jsonobj.get("STMSG")
                 if (mObject is JSONArray) {
                     val mainArray: JSONArray = jsonobj.getJSONArray("STMSG")

                     for (nArr in 0 until mainArray.length()) {
                         val inerArr = mainArray.getJSONObject(nArr)
                         val tm_getset = CCreportGese()
                         // Every key is read with getString, so a row that lacks any key throws.
                         // The outer catch then returns before binding, and no rows are shown even
                         // if earlier ones parsed.
                         tm_getset.TrnNo = inerArr.getString("TRNNO")
                         tm_getset.TrnDate = inerArr.getString("TRNDATE")
                         tm_getset.Rrn = inerArr.getString("RRN")
                         tm_getset.Remarks = inerArr.getString("REM")
                         tm_getset.UDF2 = inerArr.getString("UDF2")
                         tm_getset.UDF1 = inerArr.getString("UDF1")
                         tm_getset.UDF3 = inerArr.getString("UDF3")
                         tm_getset.Amount = inerArr.getString("AMT")
                         tm_getset.UDF4 = inerArr.getString("UDF4")
                         tm_getset.Discount_P = inerArr.getString("DP")
                         tm_getset.Discount_R = inerArr.getString("DR")
                         tm_getset.StatusText = inerArr.getString("STATUSTEXT")
                         tm_getset.Charge = inerArr.getString("CHARGE")
                         tm_getset.TrnRefId = inerArr.getString("TRNREFID")
                         mData.add(tm_getset)
                     }

                 } else {
                     if (mObject is JSONObject) {
                         val mainObj: JSONObject = jsonobj.getJSONObject("STMSG")

                         val tm_getset = CCreportGese()
                         tm_getset.TrnNo = mainObj.getString("TRNNO")
                         tm_getset.TrnDate = mainObj.getString("TRNDATE")
                         tm_getset.Rrn = mainObj.getString("RRN")
                         tm_getset.Remarks = mainObj.getString("REM")
                         tm_getset.UDF2 = mainObj.getString("UDF2")
                         tm_getset.UDF1 = mainObj.getString("UDF1")
                         tm_getset.UDF3 = mainObj.getString("UDF3")
                         tm_getset.Amount = mainObj.getString("AMT")
                         tm_getset.UDF4 = mainObj.getString("UDF4")
                         tm_getset.Discount_P = mainObj.getString("DP")
                         tm_getset.Discount_R = mainObj.getString("DR")
                         tm_getset.StatusText = mainObj.getString("STATUSTEXT")
                         tm_getset.Charge = mainObj.getString("CHARGE")
                         tm_getset.TrnRefId = mainObj.getString("TRNREFID")
                         mData.add(tm_getset)
                     }
                 }
             }


         } catch (e: Exception) {

             e.printStackTrace()
             return
         }
         try {
             // An empty result leaves the list and its visibility unchanged; the adapter, layout
             // manager and animator are set only when at least one row exists.
             if (mData.size > 0) {

                 var adapter: CCRefundAdapter = CCRefundAdapter(this, mData)

                 val mLayoutManager = LinearLayoutManager(this)
                 rv_rpt!!.layoutManager = mLayoutManager
                 rv_rpt!!.itemAnimator =
                     DefaultItemAnimator()
                 rv_rpt!!.adapter = adapter
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }
    }

    override fun onBackPressed() {

        // CLEAR_TOP reuses an existing HomePage in the task by closing the screens above it rather
        // than stacking a new copy, and the extra sets backpage to report.
        val mIntent: Intent = Intent(this, HomePage::class.java)
        mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        mIntent.putExtra("backpage", "report")
        startActivity(mIntent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

}
