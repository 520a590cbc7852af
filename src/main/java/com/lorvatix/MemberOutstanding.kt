/*
 * Loads the member outstanding report and shows one row per member, with the overall total in
 * txt_ttloutstanding. The wallet number goes into the GetMemberOutstanding request, and the
 * reply's rows go into the shared AdapterReport.Constvalue.outstandingArray, which
 * AdapterMemberOutstanding then displays. The screen reuses the myledger layout: it hides the date
 * row, the transaction-type field and the wallet radio group, and shows the outstanding section.
 * Loading starts from onViewCreated, refreshData or onClearControl, and only the first two go
 * through wallet selection.
 */
package com.lorvatix

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.lorvatix.Adapter.AdapterMemberOutstanding
import com.lorvatix.Adapter.AdapterReport
import org.json.JSONArray
import org.json.JSONObject

class MemberOutstanding : BaseAllFragments(), clearControl {

    /**
     * Despite its name, this field holds the transaction-type AutoCompleteTextView, which this
     * screen only hides.
     */
    var adapter: AutoCompleteTextView? = null
    var layoutdate: LinearLayout? = null
    var rv_rpt: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myledger)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // When isDMR is 2, the wallet choice goes through walletSelection with the two labels
            // and webServiceCalling as its callback. Any other value fixes the wallet to 1 and
            // requests at once.
            if (CommonGeSe.GeSe.isDMR == 2) {
                val arroptions = arrayOf<CharSequence>("Regular Wallet", "AEPS Wallet")
                walletSelection({ webServiceCalling() }, arroptions)
            } else {
                BaseAllFragments.Constvalue.selectedWallet = 1
                webServiceCalling()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // These views are looked up after the request has been started above.
        layoutdate = contentView.findViewById<View>(R.id.layoutdate) as LinearLayout
        layoutdate!!.visibility = View.GONE
        rv_rpt = contentView.findViewById<View>(R.id.rv_myledger) as RecyclerView
        adapter = contentView.findViewById<View>(R.id.acttransactiontype) as AutoCompleteTextView
        adapter!!.visibility = View.GONE
        val wallet_group = view.findViewById<RadioGroup>(R.id.wallet_group)
        wallet_group.visibility = View.GONE
        val layoutledger = view.findViewById<LinearLayout>(R.id.outstandinglayout)
        layoutledger.visibility = View.VISIBLE


    }

    /**
     * Repeats the onViewCreated load, including asking for the wallet again when isDMR is 2.
     */
    override fun refreshData() {
        try {
            if (CommonGeSe.GeSe.isDMR == 2) {
                val arroptions = arrayOf<CharSequence>("Regular Wallet", "AEPS Wallet")
                walletSelection({ webServiceCalling() }, arroptions)
            } else {
                BaseAllFragments.Constvalue.selectedWallet = 1
                webServiceCalling()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun webServiceCalling() {
        // A fresh BaseActivity object is only a way to reach CommonWebservice, and
        // requireActivity() supplies the real context.
        val baseActivity = BaseActivity()
        // For example, selectedWallet 2 gives "<REQTYPE>MO</REQTYPE><WT>2</WT>".
        val reqXML = "<REQTYPE>MO</REQTYPE>" + "<WT>" + BaseAllFragments.Constvalue.selectedWallet + "</WT>"
        baseActivity.CommonWebservice(requireActivity(), reqXML, "GetMemberOutstanding", "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getMoutstanding(jsonobj)
                    }
                })
    }

    /**
     * Reloads with the last selectedWallet, without asking for a wallet.
     */
    override fun onClearControl() {
        webServiceCalling()
    }

    override fun selectCall(pos: Int) {}

    private fun getMoutstanding(jsonobj: JSONObject) {
        val baseActivity = BaseActivity()
        try {
            // STCODE 0 means rows follow, and any other value shows STMSG as an error toast. A
            // missing STCODE throws here and is caught below.
            val stf = jsonobj.getInt("STCODE")

            // Clearing and notifying before parsing means rows from an earlier load or wallet
            // never remain, even when the status is an error.
            AdapterReport.Constvalue.outstandingArray.clear()
            rv_rpt?.adapter?.notifyDataSetChanged()


            if (stf == 0) {

                // STMSG arrives as an array of rows or as a single object for one row, and both
                // are mapped field by field in the same way. Any other type adds no rows.
                if (jsonobj["STMSG"] is JSONArray) {
                    val arr = jsonobj.getJSONArray("STMSG")

                    val ar_count = arr.length()
                    for (i in 0 until ar_count) {
                        val jObj = arr.getJSONObject(i)

                        val mOutstandingGeSe = MOutstandingGeSe()

                        // getString throws on a missing key, which ends parsing. Rows already
                        // added stay in the shared list, but the list is not reattached.
                        mOutstandingGeSe.mid=jObj.getString("MEMBERID")
                        mOutstandingGeSe.mcode=jObj.getString("MEMBERCODE")
                        mOutstandingGeSe.firmname=jObj.getString("FIRMNAME")
                        mOutstandingGeSe.refill=jObj.getString("REFILL")
                        mOutstandingGeSe.received=jObj.getString("RECEIVED")
                        mOutstandingGeSe.debit=jObj.getString("DEBIT")
                        mOutstandingGeSe.outstanding=jObj.getString("OUTSTANDING")
                        mOutstandingGeSe.balance=jObj.getString("BALANCE")

                        AdapterReport.Constvalue.outstandingArray.add(mOutstandingGeSe)

                    }
                } else if (jsonobj["STMSG"] is JSONObject) {


                    val jObj = jsonobj.getJSONObject("STMSG")

                    val mOutstandingGeSe = MOutstandingGeSe()

                    mOutstandingGeSe.mid=jObj.getString("MEMBERID")
                    mOutstandingGeSe.mcode=jObj.getString("MEMBERCODE")
                    mOutstandingGeSe.firmname=jObj.getString("FIRMNAME")
                    mOutstandingGeSe.refill=jObj.getString("REFILL")
                    mOutstandingGeSe.received=jObj.getString("RECEIVED")
                    mOutstandingGeSe.debit=jObj.getString("DEBIT")
                    mOutstandingGeSe.outstanding=jObj.getString("OUTSTANDING")
                    mOutstandingGeSe.balance=jObj.getString("BALANCE")

                    AdapterReport.Constvalue.outstandingArray.add(mOutstandingGeSe)




                }

                val txt_ttl=requireView().findViewById<TextView>(R.id.txt_ttloutstanding)
                // The total is shown whether or not any rows were parsed.
                txt_ttl.setText(jsonobj.getString("TOTALOS"))

                // With no rows, the adapter from an earlier load stays attached to a list that is
                // now empty. It was notified of the clear above, so it shows no rows.
                if (AdapterReport.Constvalue.outstandingArray.size > 0) {

                    // The adapter wraps the shared list itself, not a copy. It is null if the
                    // fragment has no context.
                    val rptAdapter = context?.let { AdapterMemberOutstanding(it, AdapterReport.Constvalue.outstandingArray) }
                    val layoutManager = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = layoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = rptAdapter

                }

            } else {

                // This path leaves the list empty, since it was already cleared above.
                baseActivity.toastValidationMessage(requireActivity(), jsonobj.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: Exception) {
            // Parse or view errors are only printed, so the screen keeps whatever state it
            // reached.
            ex.printStackTrace()
        }

    }

}
