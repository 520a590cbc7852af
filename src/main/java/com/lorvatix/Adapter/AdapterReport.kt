/*
 * Shows a list of report menu entries, each as a title with an icon found by drawable name, and
 * reacts to a tap by matching the entry's name against localized string resources. Most matches
 * start a report screen with a slide animation and close the current screen. Other entries open a
 * bottom sheet, open a dialog or hand control to the host screen. The outstanding entry picks a
 * wallet, calls the member outstanding web service, fills the shared Constvalue list from the
 * reply and then opens MemberOutstanding. The click code casts the context to Activity, so the
 * adapter must be built with an Activity context.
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
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.bottomshhet
import com.norvalia.Interface.clearControl
import com.lorvatix.AepsReportActivity
import com.lorvatix.AepsSettelmentReportActivity
import com.lorvatix.CreditCardActivity
import com.lorvatix.DiscountMatrix
import com.lorvatix.EarningsReport
import com.lorvatix.LastTopupActivity
import com.lorvatix.MemberOutstanding
import com.lorvatix.MyCommission
import com.lorvatix.MyLedger
import com.lorvatix.R
import com.lorvatix.ScanQRPayReportInput
import com.lorvatix.TopupList
import com.lorvatix.TopupReciveList
import com.lorvatix.TransactionReport
import com.lorvatix.customdialogdiscountmatrixoption
import com.lorvatix.ecommerce.EcommReportInput

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The context is cast to Activity (and for one entry to clearControl) inside click handlers, so a
 * non-Activity context only fails when an entry is tapped, not at construction.
 */
class AdapterReport(private val context: Context, myDataset: ArrayList<AdapterHomepageGeSe>?, private val bottomDialog: bottomshhet) : RecyclerView.Adapter<AdapterReport.ViewHolder>() {
    /**
     * The dataset may be passed as null, but onBindViewHolder and getItemCount dereference it with
     * !!, so a null list throws NullPointerException as soon as the RecyclerView asks for its
     * size.
     */
    private val data: ArrayList<AdapterHomepageGeSe>? = myDataset

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        /**
         * The row layout must contain views with ids item_image and item_text, or the cast fails
         * when the holder is built.
         */
        var imgIcon: ImageView = row.findViewById<View>(R.id.item_image) as ImageView
        var txtTitle: TextView = row.findViewById<View>(R.id.item_text) as TextView
        /**
         * The whole row is kept so that a tap anywhere on it triggers the entry's action.
         */
        var item: View = row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout params from the row's XML take effect.
        val row = LayoutInflater.from(parent.context).inflate(R.layout.reportlist_row, parent, false)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ge = data!![position]
        holder.txtTitle.text = ge.name
        // The icon is looked up by turning ge.id into a string and using it as a drawable name in
        // this package; getIdentifier returns 0 when no drawable has that name.
        val drawableResourceId = context.resources.getIdentifier(ge.id.toString(), "drawable", context.packageName)
        holder.imgIcon.setImageResource(drawableResourceId)
        // Each bind sets a new listener that captures this position's item, so a recycled row
        // never acts on the entry it showed before.
        holder.item.setOnClickListener {
            val txtname = ge.name
            // Entries are told apart by their displayed text, not by id, so the names in the
            // dataset must equal these string resources in the current locale; the first matching
            // branch wins and unmatched names reach the final toast.
            when {
                txtname == context.resources.getString(R.string.txt_trnstatus) -> {
                    // No screen change here; the host that implements bottomshhet shows the
                    // transaction status sheet.
                    bottomDialog.onbottomsheetdialog()
                }
                txtname == context.resources.getString(R.string.trn_report) -> {
                    val i = Intent(context, TransactionReport::class.java)
                    // Same pattern as most branches: start the target, set the slide transition
                    // for that start, then finish so the report menu is not left on the back
                    // stack.
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }

                txtname == context.resources.getString(R.string.txt_myledger) -> {
                    val i = Intent(context, MyLedger::class.java)
                    // Both ledger entries open MyLedger; the PageNM extra carries the tapped title
                    // so the one screen can tell which ledger was asked for.
                    i.putExtra("PageNM", context.resources.getString(R.string.txt_myledger))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.txt_mledger) -> {
                    val i = Intent(context, com.lorvatix.MyLedger::class.java)
                    i.putExtra("PageNM", context.resources.getString(R.string.txt_mledger))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.txt_topupreclist) -> {
                    val i = Intent(context, TopupReciveList::class.java)
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.scanandpayrpt2) -> {
                    val i = Intent(context, ScanQRPayReportInput::class.java)
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.txt_productstatus) -> {
                    val ints = Intent(context, EcommReportInput::class.java)
                    context.startActivity(ints)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.txt_discountmatrix) -> {
                    // Members of type "3" get an option dialog instead of direct navigation; it is
                    // shown through the framework android.app FragmentManager, not the support
                    // one.
                    if (CommonGeSe.GeSe.membertype == "3") {
                        val fm = (context as android.app.Activity).fragmentManager
                        val alertDialog = customdialogdiscountmatrixoption()
                        alertDialog.show(fm, "dialog")
                    } else {
                        val inta = Intent(context, DiscountMatrix::class.java)
                        // Other member types go straight to DiscountMatrix with type "0".
                        inta.putExtra("type", "0")
                        (context as Activity).startActivity(inta)
                        (context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        context.finish()
                    }
                }
                txtname == context.resources.getString(R.string.outstanding) -> {
                    // BaseActivity is created with new only to reach its helper methods; it is
                    // never started as a screen.
                    val base = BaseActivity()
                    try {
                        // With isDMR equal to 2 the user is offered a choice of two wallets;
                        // otherwise wallet 1 is stored in the shared selectedWallet and the
                        // outstanding service is called at once.
                        if (CommonGeSe.GeSe.isDMR == 2) {
                            val walletoption = arrayOf<CharSequence>("Regular Wallet", "AEPS Wallet")
                            base.walletSelection(context, walletoption)
                        } else {
                            BaseActivity.Constvalue.selectedWallet = 1
                            webServiceCalling()
                        }
                    } catch (e: java.lang.Exception) {
                        // Any exception while choosing the wallet or starting the call is only
                        // printed, so the tap then does nothing visible.
                        e.printStackTrace()
                    }

                }
                txtname == context.resources.getString(R.string.txt_earningreport) -> {
                    val i = Intent(context, EarningsReport::class.java)
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.lasttopup) -> {
                    val i = Intent(context, LastTopupActivity::class.java)
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.topuplist) -> {
                    val i = Intent(context, TopupList::class.java)
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.txt_mycommission) -> {
                    val i = Intent(context, MyCommission::class.java)
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.aeps_report) -> {
                    val i = Intent(context, AepsReportActivity::class.java)
                    // AepsReportActivity serves several reports, told apart by sertype: 25 here,
                    // 50 for mATM, 97 for the card report, 55 for CMS and 52 for the pay report;
                    // pgnm gives the title to show.
                    i.putExtra("sertype", "25")
                    i.putExtra("pgnm", context.resources.getString(R.string.aeps_report))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.aeps_settelment_report) -> {
                    val i = Intent(context, AepsSettelmentReportActivity::class.java)
                    // The title passed is the aeps_settelment string, not the
                    // aeps_settelment_report string that matched the entry.
                    i.putExtra("pgnm", context.resources.getString(R.string.aeps_settelment))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname == context.resources.getString(R.string.matm_report) -> {
                    val i = Intent(context, AepsReportActivity::class.java)
                    i.putExtra("sertype", "50")
                    i.putExtra("pgnm", context.resources.getString(R.string.matm_report))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    (context).finish()
                }
                txtname== context.resources.getString(R.string.cc_refund) -> {
                    val intent = Intent(context, CreditCardActivity::class.java)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.startActivity(intent)
                    (context as Activity).finish()
                }
                txtname == context.resources.getString(R.string.txt_ccreport) -> {
                    val i = Intent(context, AepsReportActivity::class.java)
                    i.putExtra("sertype", "97")
                    i.putExtra("pgnm", context.resources.getString(R.string.txt_ccreport))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname==context.resources.getString(R.string.cms_report) -> {
                    val i = Intent(context, AepsReportActivity::class.java)
                    i.putExtra("sertype", "55")
                    i.putExtra("pgnm", context.resources.getString(R.string.cms_report))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }
                txtname==context.resources.getString(R.string.aaharpayrpt) -> {
                    val i = Intent(context, AepsReportActivity::class.java)
                    i.putExtra("sertype", "52")
                    i.putExtra("pgnm", context.resources.getString(R.string.aaharpayrpt))
                    context.startActivity(i)
                    (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    context.finish()
                }

                // Hands the tap to the host with code 606; the host must implement clearControl or
                // this cast throws ClassCastException.
                txtname==context.resources.getString(R.string.live_service_report) -> {
                    (context as clearControl).selectCall(606)

                }


                else -> {
                    // Shown for any entry whose name matches none of the resources above.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun webServiceCalling() {
        val activity = BaseActivity()
        // The request body carries the report type and the wallet number, e.g. selectedWallet 1
        // gives "<REQTYPE>MO</REQTYPE><WT>1</WT>"; the reply JSON is passed to getMoutstanding
        // through the callback.
        activity.CommonWebservice(context, "<REQTYPE>MO</REQTYPE><WT>"+BaseActivity.Constvalue.selectedWallet+"</WT>", "GetMemberOutstanding", "service.asmx", object : Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                getMoutstanding(jsonobj)
            }
        })
    }
    private fun getMoutstanding(jsonObject: JSONObject) {

        val base = BaseActivity()
        try {


            // A missing or non-numeric STCODE throws here and is caught below, so the user sees
            // nothing.
            val stcode = jsonObject.getInt("STCODE")

            // The shared list is cleared before the status is checked, so older results are
            // dropped even when this reply is an error.
            Constvalue.outstandingArray.clear()

            if (stcode == 0) {
                // STMSG holds an array when there are several members and a single object when
                // there is one; both forms yield the same MOutstandingGeSe entries.
                if (jsonObject.get("STMSG") is JSONArray) {
                    val json_data = jsonObject.getJSONArray("STMSG")
                    val count = json_data.length()
                    var i = 0
                    while (i < count) {
                        // This local jsonObject hides the method parameter only inside the loop;
                        // TOTALOS below is read from the outer reply again.
                        val jsonObject = json_data.getJSONObject(i)
                        val moutSe = MOutstandingGeSe()
                        // Each field is required; if any key is missing getString throws, the rest
                        // of the reply is skipped, entries added so far stay in the list and no
                        // screen is opened.
                        moutSe.mid = jsonObject.getString("MEMBERID")
                        moutSe.mcode = jsonObject.getString("MEMBERCODE")
                        moutSe.firmname = jsonObject.getString("FIRMNAME")
                        moutSe.refill = jsonObject.getString("REFILL")
                        moutSe.received = jsonObject.getString("RECEIVED")
                        moutSe.debit = jsonObject.getString("DEBIT")
                        moutSe.outstanding = jsonObject.getString("OUTSTANDING")
                        moutSe.balance = jsonObject.getString("BALANCE")

                        Constvalue.outstandingArray.add(moutSe)
                        i++

                    }
                } else if (jsonObject.get("STMSG") is JSONObject) {
                    val json_data = jsonObject.getJSONObject("STMSG")

                    val moutSe = MOutstandingGeSe()
                    moutSe.mid = json_data.getString("MEMBERID")
                    moutSe.mcode = json_data.getString("MEMBERCODE")
                    moutSe.firmname = json_data.getString("FIRMNAME")
                    moutSe.refill = json_data.getString("REFILL")
                    moutSe.received = json_data.getString("RECEIVED")
                    moutSe.debit = json_data.getString("DEBIT")
                    moutSe.outstanding = json_data.getString("OUTSTANDING")
                    moutSe.balance = json_data.getString("BALANCE")
                    Constvalue.outstandingArray.add(moutSe)
                }
                // The member rows travel through the shared Constvalue list, while the overall
                // total goes as the TOTALOS extra; a missing TOTALOS throws before the screen
                // starts.
                val i = Intent(context, MemberOutstanding::class.java)
                i.putExtra("TOTALOS", jsonObject.getString("TOTALOS"))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                context.finish()
            } else {
                // On a non-zero status STMSG is expected to be a text message and is shown as an
                // error toast.
                base.toastValidationMessage(context, jsonObject.getString("STMSG"), R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A process-wide list that outlives this adapter; it is filled here just before
     * MemberOutstanding is started.
     */
    object Constvalue {
        val outstandingArray: ArrayList<MOutstandingGeSe> = ArrayList()

    }

    override fun getItemCount(): Int {
        // Throws NullPointerException when the adapter was built with a null dataset.
        return data!!.size
    }
}
