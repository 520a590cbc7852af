/*
 * Binds a two-level list of top-up requests to an expandable list view: each group row shows a
 * firm and an amount, and each child row shows one request's details with buttons to view its
 * receipt or to act on it. Both buttons send an XML-fragment request through
 * BaseActivity.CommonWebservice and handle the JSON reply in a Websercall callback. The receipt
 * path decodes a base64 image from the reply and shows it in a dialog. The top-up path opens a
 * dialog whose Accept button posts action "1" with the typed remarks, and on success stores the
 * returned balance in CommonGeSe.GeSe.bal. Replies use STCODE 0 for success, and STMSG carries
 * either the payload or an error message.
 */
package com.lorvatix.Adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TRLDefaultGeSe
import com.norvalia.GetSet.TRl_ChildGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.R

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * The list passed in is kept by reference, so every adapter call reads whatever that list holds at
 * the time.
 */
class AdapterTopupRequestList(context: Context, mData:ArrayList<TRLDefaultGeSe>) : BaseExpandableListAdapter() {

    private var groups:ArrayList<TRLDefaultGeSe>
    val context:Context
    val baseActivity = BaseActivity()
    /**
     * Positions of the child row whose button was last pressed; both click handlers set them
     * before sending their request.
     */
    var fetchGroupPos:Int = 0
    var fetchChildPos:Int = 0

    init {
        this.groups = mData
        this.context = context
    }


    /**
     * Casts an entry of the group's items to TRl_ChildGeSe; a position outside either list throws
     * from the list lookup.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): TRl_ChildGeSe {

        val chList = groups[groupPosition].items
        return chList[childPosition] as TRl_ChildGeSe

    }

    /**
     * The id is the position within its group only, so the same id repeats across groups;
     * hasStableIds reports false to match.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return  childPosition.toLong()
    }

    /**
     * Inflates a fresh child row on every call and fills it from the child at these positions.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var child:TRl_ChildGeSe = getChild(groupPosition,childPosition)
        val view1 = LayoutInflater.from(context).inflate(R.layout.trl_child_item, parent, false)

        val holder = childListHolder()

        holder.txtId = view1.findViewById(R.id.trl_oid) as TextView
        holder.txtamount = view1.findViewById(R.id.trl_amount) as TextView
        holder.txtMcode = view1.findViewById(R.id.trl_mcode) as TextView
        holder.txtTopup = view1.findViewById(R.id.trl_topup) as TextView
        holder.txtBank = view1.findViewById(R.id.trl_bankValue) as TextView
        holder.txtPmode = view1.findViewById(R.id.trl_pmode) as TextView
        holder.txtDiscper = view1.findViewById(R.id.trl_discper) as TextView
        holder.txtDiscrs = view1.findViewById(R.id.trl_discrs) as TextView
        holder.txtDate = view1.findViewById(R.id.trl_date) as TextView
        holder.btnTopup = view1.findViewById(R.id.btntopup) as Button
        holder.walletTopup = view1.findViewById(R.id.trl_wallet) as TextView
        holder.download_receipt = view1.findViewById(R.id.download_receipt) as Button
        holder.refno = view1.findViewById(R.id.trl_refno) as TextView

        holder.txtId.setText(child.id)
        holder.txtamount.setText(child.amount)
        holder.txtMcode.setText(child.mcode)
        holder.txtTopup.setText(child.topup)
        holder.txtBank.setText(child.bank)
        holder.txtPmode.setText(child.pmode)
        // Adds a suffix and a prefix to the raw values, e.g. discper "5" shows as "5%" and discrs
        // "20" as "Rs. 20".
        holder.txtDiscper.setText(child.discper+"%")
        holder.txtDiscrs.setText("Rs. "+child.discrs)
        holder.txtDate.setText(child.date)
        holder.refno.setText(child.refno)
        holder.walletTopup.setText(child.wname)

        // The receipt button is shown for any receiptStatus other than 0.
        if ( child.receiptStatus == 0 ) {
            holder.download_receipt.visibility =View.GONE
        }else{
            holder.download_receipt.visibility =View.VISIBLE
        }

        // The lambda captures this row's positions, so a click re-reads the child at those
        // positions when it happens.
        holder.download_receipt.setOnClickListener{ view ->

            try {
                fetchGroupPos = groupPosition
                fetchChildPos = childPosition
                child = getChild(groupPosition, childPosition)
                // For an order id "123" the body is "<REQTYPE>GTRR</REQTYPE><ORDID>123</ORDID>";
                // the reply is passed to setdownloadreceiptres.
                baseActivity.CommonWebservice(context,
                    "<REQTYPE>GTRR</REQTYPE><ORDID>" + child.id + "</ORDID>",
                    "GetTopupRequestReceipt",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            setdownloadreceiptres(jsonobj)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        holder.btnTopup.setOnClickListener { view ->

            fetchGroupPos = groupPosition
            fetchChildPos = childPosition
            child = getChild(groupPosition, childPosition)
            // Opens the action dialog with the tapped request's top-up amount, id and wallet type.
            TRLCustomDialogActivity(child.topup,child.id,child.wtype)

        }

        return view1
    }

    /**
     * On STCODE 0, STMSG is an object holding the file extension in FT and base64 content in FI;
     * on any other code, STMSG is a string shown as an error toast. A missing key raises
     * JSONException, which is only printed, so nothing appears on screen.
     */
    fun setdownloadreceiptres(jsonobj:JSONObject) {

        try {
            if ( jsonobj.getInt("STCODE") == 0 ) {
                val jsonObject:JSONObject = jsonobj.getJSONObject("STMSG")
                jsonObject.getString("FN")
                // FT is compared with its leading dot and ignoring case, so ".PNG" matches but
                // "png" does not.
                val fileType:String = jsonObject.getString("FT")
                val base64String:String = jsonObject.getString("FI")
                // Only image receipts are shown
                if (fileType.equals(".jpeg", true) || fileType.equals(".jpg", true)
                        || fileType.equals(".png", true)) {
                    View_image(base64String)
                }
            } else {
                val stmsg:String = jsonobj.getString("STMSG")
                baseActivity.toastValidationMessage(context, stmsg, R.drawable.error)
            }
        } catch ( e:JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the decoded receipt image in a cancelable dialog with no title bar.
     */
    fun View_image(base64String:String) {
        val switch_layout1 = Dialog(context)
        switch_layout1.requestWindowFeature(Window.FEATURE_NO_TITLE)
        switch_layout1.setContentView(R.layout.image_view_layout)
        switch_layout1.setCancelable(true)


        val imageview = switch_layout1.findViewById(R.id.imageview) as ImageView
        val bitmap:Bitmap? = baseActivity.decodeBase64(base64String)
        imageview.setImageBitmap(bitmap!!)
        switch_layout1.show()

    }

    /**
     * Shows the request id and amount. Each Accept tap reads the remarks field at that moment and
     * sends a separate request with action "1".
     */
    fun TRLCustomDialogActivity(topup:String?,id:String?,wtype:String?) {
        val trlDialog = Dialog(context)
        trlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        trlDialog.setContentView(R.layout.trl_customdialoglayout)
            trlDialog.setTitle(context.resources.getString(R.string.lbl_topup))
        trlDialog.setCancelable(true)

        val txttopupID = trlDialog.findViewById(R.id.dialog_oid) as TextView
        val texttopupAmnt = trlDialog.findViewById(R.id.topup_amnt) as TextView
        val btnAccept = trlDialog.findViewById(R.id.btnAccept) as Button
        val btnReject = trlDialog.findViewById(R.id.btnReject) as Button
        val txt_remarks = trlDialog.findViewById(R.id.remarks) as EditText

        texttopupAmnt.setText(topup)
        txttopupID.setText(id)

        btnAccept.setOnClickListener {
            callWebService(topup, id, txt_remarks.text.toString(),
                    "1", wtype)
        }

        trlDialog.show()

    }

    /**
     * Only the remarks go through TextUtils.htmlEncode, e.g. "a<b" becomes "a&lt;b" inside REM. A
     * null id, amount or wallet type is written as the text "null" by the string template.
     */
    private fun callWebService(topup:String?,id:String?,rem:String,action:String,wtype:String?) {

        try {

            baseActivity.CommonWebservice(context,
                "<REQTYPE>TRA</REQTYPE><ORDID>$id</ORDID><AMOUNT>$topup</AMOUNT><ACTION>$action</ACTION><REM>${TextUtils.htmlEncode(rem)}</REM><WT>$wtype</WT>",
                "TopupRequestAction",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        settopupactionres(jsonobj)
                    }
                })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * On STCODE 0, BALANCE is written to CommonGeSe.GeSe.bal and STMSG is shown as a long toast.
     * If BALANCE is absent, the JSONException stops the method before the balance or toast is set.
     */
    private fun settopupactionres(jsonobj:JSONObject) {

        try {
            val stcode:Int = jsonobj.getInt("STCODE")
            if ( stcode == 0 ) {
                val stmsg:String = jsonobj.getString("STMSG")
                val balance:String = jsonobj.getString("BALANCE")
                CommonGeSe.GeSe.bal = balance;
                Toast.makeText(context, stmsg, Toast.LENGTH_LONG).show()
            } else {
                val stmsg:String = jsonobj.getString("STMSG")
                baseActivity.toastValidationMessage(context, stmsg, R.drawable.error);
            }


        } catch ( e:JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Reads the size of the group's items list live, so it follows any change made to the list.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].items.size

    }

    override fun getGroup(groupPosition: Int): TRLDefaultGeSe {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Inflates a fresh group row on each call, showing the group's firm and amount.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val group = getGroup(groupPosition)
        val itemView = LayoutInflater.from(context).inflate(R.layout.trl_default_item, parent, false)
        val holder = groupListHolder()
        holder.txtfirm = itemView.findViewById<TextView>(R.id.trl_firm)
        holder.txtamount1 = itemView.findViewById(R.id.trl_amount)
        holder.txtfirm.setText(group.firm)
        holder.txtamount1.setText(group.amount)
        return itemView
    }

    /**
     * False because group and child ids are plain positions, which change when the list changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Rows are not selectable; all interaction goes through the buttons inside a child row.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }
}
