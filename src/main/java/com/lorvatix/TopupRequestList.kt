/*
 * Shows a list of top-up requests that it fetches from a web service. onCreate sets up the layout,
 * toolbar and back arrow, then calls gettopupreqrpt, which sends a GTRL request through
 * CommonWebservice. The Websercall callback hands the JSON reply to gettopupreqres. That method
 * builds one TRLDefaultGeSe per request, each carrying a one-item list of TRl_ChildGeSe. It then
 * either binds them to the exp_list RecyclerView through TopupRequestAdapter or shows the no-data
 * text. Going back, whether by the arrow or the system back action, opens HomePage and closes this
 * screen.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.TRLDefaultGeSe
import com.norvalia.GetSet.TRl_ChildGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.TopupRequestAdapter

import org.json.JSONArray
import org.json.JSONObject

class TopupRequestList : BaseActivity() {

    /**
     * Grows by one group entry per parsed request and is the list given to the adapter.
     * gettopupreqres clears only mData, so entries from earlier replies stay here.
     */
    var mDefaults: ArrayList<TRLDefaultGeSe> = ArrayList<TRLDefaultGeSe>()
    /**
     * Reassigned to a fresh list for each parsed request, so after parsing it holds only the last
     * request. Outside parsing it serves only as the non-empty check.
     */
    var mData:     ArrayList<TRl_ChildGeSe> = ArrayList<TRl_ChildGeSe>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topuprequestlist)
        val titleId = resources.getString(R.string.lbl_topuprequestlist)
        useToolbar(titleId)
        var img_backarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow = img_backarrow
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // The request is sent on every creation of the activity, and the list is filled later from
        // the callback.
        gettopupreqrpt()

    }
    private fun gettopupreqrpt() {

        try {

            // Sends request type GTRL as method GetTopupRequestList on service.asmx. The anonymous
            // Websercall forwards the reply to gettopupreqres, and the catch below covers only
            // exceptions thrown while starting the call.
            CommonWebservice(this, "<REQTYPE>GTRL</REQTYPE>", "GetTopupRequestList", "service.asmx", object :
                Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    this@TopupRequestList.gettopupreqres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun gettopupreqres(jsonobj: JSONObject) {


        mData.clear()
        try {

            // A code of 0 means STMSG carries request data. Any other code means STMSG is error
            // text, which is shown as a toast.
            if (jsonobj.getInt("STCODE") == 0) {

                // STMSG holds either a list of requests or a single request object
                val focus = jsonobj.get("STMSG")

                // A single request arrives as an object rather than an array, and getJSONArray
                // would throw on it, so each shape gets its own branch.
                if(focus is JSONArray) {
                    val responelist = jsonobj.getJSONArray("STMSG")

                    val jsonlength = responelist.length()

                    var counter = 0
                    while (counter < jsonlength) {
                        val resobj = responelist.getJSONObject(counter)
                        // A new list per iteration gives each group exactly one child. For
                        // example, 3 requests yield 3 entries in mDefaults, while mData ends with
                        // 1 element.
                        mData = ArrayList<TRl_ChildGeSe>()
                        var ChildData: TRl_ChildGeSe
                        var Defaults: TRLDefaultGeSe
                        ChildData = TRl_ChildGeSe()
                        Defaults = TRLDefaultGeSe()
                        ChildData.id = resobj.getString("ORDERID")
                        ChildData.amount = resobj.getString("ORDERAMT")
                        ChildData.mcode = resobj.getString("MEMBERCODE")
                        ChildData.topup = resobj.getString("TOPUPAMT")
                        ChildData.bank = resobj.getString("BANKNAME")
                        ChildData.pmode = resobj.getString("PAYMENTMODE")
                        ChildData.discper = resobj.getString("DISCPER")
                        ChildData.discrs = resobj.getString("DISCRS")
                        ChildData.date = resobj.getString("ORDERDATE")
                        ChildData.wname = resobj.getString("WTN")
                        ChildData.wtype = resobj.getString("WT")
                        // FILE is read as an int, and getInt throws if it is missing or not
                        // numeric. Any missing key makes a get call throw and jumps to the outer
                        // catch, so the visibility updates below are skipped.
                        ChildData.receiptStatus = resobj.getInt("FILE")
                        ChildData.refno = resobj.getString("REFNO")

                        mData.add(ChildData)

                        // The group row gets the firm name and repeats the order amount already
                        // stored on its child.
                        Defaults.firm = resobj.getString("FIRMNAME")
                        Defaults.amount = resobj.getString("ORDERAMT")
                        Defaults.items = mData
                        mDefaults.add(Defaults)


                        counter++
                    }
                }
                else if(focus is JSONObject) {

                        mData = ArrayList<TRl_ChildGeSe>()
                        val resobj = jsonobj.getJSONObject("STMSG")
                        var ChildData: TRl_ChildGeSe
                        var Defaults: TRLDefaultGeSe
                        ChildData = TRl_ChildGeSe()
                        Defaults = TRLDefaultGeSe()
                        ChildData.id = resobj.getString("ORDERID")
                        ChildData.amount = resobj.getString("ORDERAMT")
                        ChildData.mcode = resobj.getString("MEMBERCODE")
                        ChildData.topup = resobj.getString("TOPUPAMT")
                        ChildData.bank = resobj.getString("BANKNAME")
                        ChildData.pmode = resobj.getString("PAYMENTMODE")
                        ChildData.discper = resobj.getString("DISCPER")
                        ChildData.discrs = resobj.getString("DISCRS")
                        ChildData.date = resobj.getString("ORDERDATE")
                        ChildData.wname = resobj.getString("WTN")
                        ChildData.wtype = resobj.getString("WT")
                        ChildData.receiptStatus = resobj.getInt("FILE")
                        ChildData.refno = resobj.getString("REFNO")

                        mData.add(ChildData)

                        Defaults.firm = resobj.getString("FIRMNAME")
                        Defaults.amount = resobj.getString("ORDERAMT")
                        Defaults.items = mData
                        mDefaults.add(Defaults)


                }

                // mData is non-empty only if at least one request was parsed. An empty array
                // leaves it as cleared at the start, so the no-data text is shown instead.
                if (mData.size > 0) {
                    val adapter = TopupRequestAdapter(this@TopupRequestList, mDefaults)
                    val mRecyclerView: RecyclerView = findViewById(R.id.exp_list)
                    mRecyclerView.setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.txtNodata).setVisibility(
                        View.GONE
                    )
                    findViewById<RecyclerView>(R.id.exp_list).setLayoutManager(
                        LinearLayoutManager(this@TopupRequestList)
                    )
                    findViewById<RecyclerView>(R.id.exp_list).setHasFixedSize(false)
                    findViewById<RecyclerView>(R.id.exp_list).setAdapter(adapter)
                } else {
                    findViewById<TextView>(R.id.txtNodata).setVisibility(View.VISIBLE)
                    findViewById<RecyclerView>(R.id.exp_list).setVisibility(View.GONE)
                }
            } else {
                toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
                val mRecyclerView: RecyclerView = findViewById(R.id.rv_rpt)
                mRecyclerView.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            // Parsing and view errors are only printed, and the screen keeps whatever views were
            // visible before.
            e.printStackTrace()
        }


    }

    override fun onBackPressed() {

        val i = Intent(this@TopupRequestList, HomePage::class.java)
        // CLEAR_TOP removes any activities above an existing HomePage in the task. The backpage
        // extra is passed along to HomePage, and finish removes this screen afterwards.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "home")
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }


}
