/*
 * Binds a nullable list of menu entries to rows showing a title and an icon. A tap on a row opens
 * AllFragReportsActivity with that entry's name as the "title" extra. A separate private pair of
 * methods fetches member outstanding data for the selected wallet through
 * BaseActivity.CommonWebservice. Its callback fills the shared outstandingArray in
 * AdapterReport.Constvalue, opens MemberOutstanding and finishes the current activity. The list
 * must be non-null whenever RecyclerView asks for the count or binds a row, since both places
 * force-unwrap it.
 */
package com.lorvatix.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.GetSet.listview_data
import com.lorvatix.MemberOutstanding
import com.lorvatix.R
import com.lorvatix.fragment.AllFragReportsActivity

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapter for mostrare elenco tab report.
 */
class AdapterReportTabs(private val context: Context, private val data: ArrayList<listview_data>?) : RecyclerView.Adapter<AdapterReportTabs.ViewHolder>() {

    /**
     * Inflates reportlist_row without attaching it, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reportlist_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listviewData: listview_data = data!![position]
        holder.txtTitle.text = listviewData.namemenu
        // menuicon is used as a drawable resource id, so an id that does not resolve makes
        // getDrawable throw.
        holder.imgIcon.setImageDrawable(context.getDrawable(listviewData.menuicon))

        // The listener captures the entry bound at this position, so a tap reports the entry bound
        // last to this holder.
        holder.item.setOnClickListener {
            val intent = Intent(context, AllFragReportsActivity::class.java)

            intent.putExtra("title", listviewData.namemenu)

            context.startActivity(intent)
        }
    }

    private fun webServiceCalling() {
        val bs = BaseActivity()
        // The request body is an XML fragment with REQTYPE MO and the currently selected wallet.
        // The reply arrives in websercallback and goes straight to getMoutstanding.
        bs.CommonWebservice(
            context,
            "<REQTYPE>MO</REQTYPE><WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>",
            "GetMemberOutstanding", "service.asmx",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getMoutstanding(jsonobj)
                }

            })
    }

    private fun getMoutstanding(jsonobj: JSONObject) {
        val bs = BaseActivity()
        try {
            val statuscode = jsonobj.getInt("STCODE")

            // The shared list is cleared before the status is checked, so a non-zero status leaves
            // it empty instead of holding the previous result.
            AdapterReport.Constvalue.outstandingArray.clear()

            if (statuscode == 0) {
                // STMSG may be an array of members or a single member object, and both shapes fill
                // the same MOutstandingGeSe fields. For example, a single member sent as an object
                // yields a list of one entry.
                val any: Any = jsonobj.get("STMSG")
                if (any is JSONArray) {
                    val jsonDataArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonDataArray.length()) {
                        val dataobj = jsonDataArray.getJSONObject(i)

                        val ms = MOutstandingGeSe()

                        ms.mid = dataobj.getString("MEMBERID")
                        ms.mcode = dataobj.getString("MEMBERCODE")
                        ms.firmname = dataobj.getString("FIRMNAME")
                        ms.refill = dataobj.getString("REFILL")
                        ms.received = dataobj.getString("RECEIVED")
                        ms.debit = dataobj.getString("DEBIT")
                        ms.outstanding = dataobj.getString("OUTSTANDING")
                        ms.balance = dataobj.getString("BALANCE")

                        AdapterReport.Constvalue.outstandingArray.add(ms)
                    }
                } else if (any is JSONObject) {

                    val dataobj = jsonobj.getJSONObject("STMSG")

                    val ms = MOutstandingGeSe()

                    ms.mid = dataobj.getString("MEMBERID")
                    ms.mcode = dataobj.getString("MEMBERCODE")
                    ms.firmname = dataobj.getString("FIRMNAME")
                    ms.refill = dataobj.getString("REFILL")
                    ms.received = dataobj.getString("RECEIVED")
                    ms.debit = dataobj.getString("DEBIT")
                    ms.outstanding = dataobj.getString("OUTSTANDING")
                    ms.balance = dataobj.getString("BALANCE")

                    AdapterReport.Constvalue.outstandingArray.add(ms)

                }
                // TOTALOS is read from the top level of the reply, not from a member entry. If it
                // is missing, the exception skips navigation but leaves the parsed members in the
                // list.
                val intmem = Intent(context, MemberOutstanding::class.java)
                intmem.putExtra("TOTALOS", jsonobj.getString("TOTALOS"))
                // The Activity cast on the next line throws when the context is not an Activity.
                // The catch below then swallows it after MemberOutstanding has already been
                // started.
                context.startActivity(intmem)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                context.finish()
            } else {
                // On a non-zero status, STMSG carries the text that is shown as an error toast.
                val msg = jsonobj.getString("STMSG")

                bs.toastValidationMessage(context, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            // A missing key or a failed cast ends here, and any members added before the failure
            // stay in the shared list.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return data!!.size
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var imgIcon: ImageView = row.findViewById(R.id.item_image)
        var txtTitle: TextView = row.findViewById(R.id.item_text)
        var item: View = row
    }

    /**
     * Holds one list per process, shared by every instance of this adapter.
     */
    object Constvalue {
        val outstandingArray = ArrayList<MOutstandingGeSe>()
    }
}
