/*
 * Shows top-up requests as a two-level expandable RecyclerView list: each group row shows a firm
 * and amount, and its child rows show the details of single requests. Every adapter position is
 * mapped to a group or child by walking the groups and counting the rows of those whose index is
 * in expandedGroups. Tapping a group toggles that set and rebinds the whole list. A child row can
 * fetch a receipt or open an accept/reject dialog, and each call is passed to
 * BaseActivity.CommonWebservice with a Websercall callback. The callback sends the JSON reply to
 * settopupactionres or setdownloadreceiptres.
 */
package com.lorvatix.Adapter

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TRLDefaultGeSe
import com.norvalia.GetSet.TRl_ChildGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.R

import org.json.JSONException
import org.json.JSONObject

/**
 * Groups come from the caller's list and are only read here. Expansion state is the only thing
 * this adapter changes.
 */
class TopupRequestAdapter(
    private val context: Context,
    private val groups: List<TRLDefaultGeSe>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Used only for its toastValidationMessage and decodeBase64 helpers; it is never shown as an
     * activity.
     */
    val baseActivity = BaseActivity()
    /**
     * Holds indices into groups, not adapter positions, so an index keeps meaning the same group
     * only while the list order stays the same.
     */
    private val expandedGroups = mutableSetOf<Int>()
    private val VIEW_TYPE_GROUP = 0
    private val VIEW_TYPE_CHILD = 1

    override fun getItemViewType(position: Int): Int {
        return if (isGroup(position)) VIEW_TYPE_GROUP else VIEW_TYPE_CHILD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_GROUP) {
            val view = LayoutInflater.from(context).inflate(R.layout.trl_default_item, parent, false)
            GroupViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.trl_child_item, parent, false)
            ChildViewHolder(view)
        }
    }

    /**
     * Example: group A has 2 items and is expanded, group B has 3 items and is collapsed. Position
     * 0 is A, positions 1 and 2 are A's children 0 and 1, and position 3 is B.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isGroup(position)) {
            val groupPosition = getGroupIndex(position)
            val group = groups[groupPosition]
            (holder as GroupViewHolder).bind(group, groupPosition)
        } else {
            val (groupPosition, childPosition) = getChildIndices(position)
            val child = groups[groupPosition].items[childPosition]
            (holder as ChildViewHolder).bind(child, groupPosition, childPosition)
        }
    }

    /**
     * Only expanded groups add their children to the count. In the example above this gives 2
     * groups plus 2 children, which is 4.
     */
    override fun getItemCount(): Int {
        var count = groups.size
        for (i in groups.indices) {
            if (expandedGroups.contains(i)) {
                count += groups[i].items.size
            }
        }
        return count
    }

    // The flat list holds each group row, followed by its child rows when the group is expanded.
    private fun isGroup(position: Int): Boolean {
        // count holds the flat position of group i's row before it moves past that group. In the
        // example it is 0 for A and 3 for B, so any other position is a child row.
        var count = 0
        for (i in groups.indices) {
            if (count == position) return true
            count++
            if (expandedGroups.contains(i)) {
                count += groups[i].items.size
            }
        }
        return false
    }

    private fun getGroupIndex(position: Int): Int {
        var count = 0
        for (i in groups.indices) {
            if (count == position) return i
            count++
            if (expandedGroups.contains(i)) {
                count += groups[i].items.size
            }
        }
        // Reached only when the position is not a group row. onBindViewHolder calls this only
        // after isGroup is true, so -1 is not used there.
        return -1
    }

    private fun getChildIndices(position: Int): Pair<Int, Int> {
        var count = 0
        for (i in groups.indices) {
            // The count is moved past the group row before the children are checked, so a group's
            // first child sits one past its group. In the example, position 2 gives (0, 1).
            count++
            if (expandedGroups.contains(i)) {
                for (j in groups[i].items.indices) {
                    if (count == position) return Pair(i, j)
                    count++
                }
            }
        }
        // Returned for group rows and positions past the end; the caller uses it only for child
        // positions.
        return Pair(-1, -1)
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val txtFirm: TextView = itemView.findViewById(R.id.trl_firm)
        private val txtAmount: TextView = itemView.findViewById(R.id.trl_amount)
        private val ivDown: ImageView = itemView.findViewById(R.id.iv_down_arrow)

        /**
         * position is the group index, and the click listener captures it to decide which group to
         * toggle.
         */
        fun bind(group: TRLDefaultGeSe, position: Int) {
            txtFirm.text = group.firm
            txtAmount.text = "Rs. ${group.amount}"

            itemView.setOnClickListener {
                if (expandedGroups.contains(position)) {
                    expandedGroups.remove(position)
                    // The arrow rotation is set only here, to 180 when a group opens and 90 when
                    // it closes.
                    ivDown.rotation = 90f
                } else {
                    expandedGroups.add(position)
                    ivDown.rotation = 180f
                }
                // Expanding or collapsing shifts the positions of every later row, so the whole
                // list is rebound rather than one range.
                notifyDataSetChanged()
            }
        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val txtId: TextView = itemView.findViewById(R.id.trl_oid)
        private val txtAmount: TextView = itemView.findViewById(R.id.trl_amount)
        private val txtMcode: TextView = itemView.findViewById(R.id.trl_mcode)
        private val txtTopup: TextView = itemView.findViewById(R.id.trl_topup)
        private val txtBank: TextView = itemView.findViewById(R.id.trl_bankValue)
        private val txtPmode: TextView = itemView.findViewById(R.id.trl_pmode)
        private val txtDiscper: TextView = itemView.findViewById(R.id.trl_discper)
        private val txtDiscrs: TextView = itemView.findViewById(R.id.trl_discrs)
        private val txtDate: TextView = itemView.findViewById(R.id.trl_date)
        private val refno: TextView = itemView.findViewById(R.id.trl_refno)
        private val walletTopup: TextView = itemView.findViewById(R.id.trl_wallet)
        private val btnTopup: Button = itemView.findViewById(R.id.btntopup)
        private val btnDownloadReceipt: Button = itemView.findViewById(R.id.download_receipt)

        fun bind(child: TRl_ChildGeSe, groupPosition: Int, childPosition: Int) {
            txtId.text = child.id
            txtAmount.text = child.amount
            txtMcode.text = child.mcode
            txtTopup.text = child.topup
            txtBank.text = child.bank
            txtPmode.text = child.pmode
            txtDiscper.text = "${child.discper}%"
            txtDiscrs.text = "Rs. ${child.discrs}"
            txtDate.text = child.date
            refno.text = child.refno
            walletTopup.text = child.wname

            // The receipt button is hidden only when receiptStatus is 0 and is shown for any other
            // value.
            btnDownloadReceipt.visibility = if (child.receiptStatus == 0) View.GONE else View.VISIBLE

            btnDownloadReceipt.setOnClickListener {
                fetchReceipt(child)
            }

            btnTopup.setOnClickListener {
                showTopupDialog(child)
            }
        }

        private fun fetchReceipt(child: TRl_ChildGeSe) {
            // The request names the receipt call, GTRR, and the order id. The reply goes to the
            // outer adapter's setdownloadreceiptres.
            BaseActivity().CommonWebservice(
                context,
                "<REQTYPE>GTRR</REQTYPE><ORDID>${child.id}</ORDID>",
                "GetTopupRequestReceipt",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        setdownloadreceiptres(jsonobj)
                    }
                }
            )
        }

        /**
         * The dialog shows the order id and requested top-up amount, and the remarks field is read
         * when a button is pressed.
         */
        private fun showTopupDialog(child: TRl_ChildGeSe) {
            val dialog = Dialog(context).apply {
                setContentView(R.layout.trl_customdialoglayout)
                setTitle(this@TopupRequestAdapter.context.resources.getString(R.string.lbl_topup))
            }

            val oidView: TextView = dialog.findViewById(R.id.dialog_oid)
            val amountView: TextView = dialog.findViewById(R.id.topup_amnt)
            val acceptButton: Button = dialog.findViewById(R.id.btnAccept)
            val rejectButton: Button = dialog.findViewById(R.id.btnReject)
            val remarksEdit: EditText = dialog.findViewById(R.id.remarks)

            amountView.text = child.topup
            oidView.text = child.id

            acceptButton.setOnClickListener {
                // Accept sends action "1" and reject action "2".
                callTopupService(child.topup, child.id, remarksEdit.text.toString(), "1", child.wtype)
                // The dialog closes as soon as the request is posted. The outcome is shown later
                // from settopupactionres.
                dialog.dismiss()
            }

            rejectButton.setOnClickListener {
                callTopupService(child.topup, child.id, remarksEdit.text.toString(), "2", child.wtype)
                dialog.dismiss()
            }

            dialog.show()
        }

        /**
         * Remarks come from the user and are HTML-encoded so characters such as < or & do not
         * break the tag string. The id, amount and wallet type are inserted as they are.
         */
        private fun callTopupService(topup: String?, id: String?, remarks: String, action: String, wtype: String?) {
            BaseActivity().CommonWebservice(
                context,
                "<REQTYPE>TRA</REQTYPE><ORDID>$id</ORDID><AMOUNT>$topup</AMOUNT><ACTION>$action</ACTION><REM>${TextUtils.htmlEncode(remarks)}</REM><WT>$wtype</WT>",
                "TopupRequestAction",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        settopupactionres(jsonobj)
                    }
                }
            )
        }
    }

    /**
     * STCODE 0 means success: the returned BALANCE is stored in the shared CommonGeSe.GeSe.bal and
     * STMSG is shown as a plain toast. Any other code shows STMSG as an error toast. A missing key
     * throws JSONException, which is only printed, so the user sees nothing.
     */
    fun settopupactionres(jsonobj: JSONObject) {
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                val msg = jsonobj.getString("STMSG")
                val balance = jsonobj.getString("BALANCE")
                CommonGeSe.GeSe.bal = balance
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            } else {
                val msg = jsonobj.getString("STMSG")
                baseActivity.toastValidationMessage(context, msg, R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * On success STMSG is an object, not a string. FT holds the file extension with its dot, and
     * FI holds the file content as base64.
     */
    fun setdownloadreceiptres(jsonobj: JSONObject) {
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                val jsonArray = jsonobj.getJSONObject("STMSG")

                jsonArray.getString("FN")
                val ft = jsonArray.getString("FT")
                val fi = jsonArray.getString("FI")
                // The extension is compared without regard to case, so ".JPG" and ".Png" also open
                // the image viewer. Any other type gets an error toast.
                if (ft.equals(".jpeg", ignoreCase = true) || ft.equals(".jpg", ignoreCase = true) || ft.equals(".png", ignoreCase = true)) {
                    View_image(fi)
                } else {
                    baseActivity.toastValidationMessage(context, "Invalid File Type", R.drawable.error)
                }
            } else {
                val msg = jsonobj.getString("STMSG")
                baseActivity.toastValidationMessage(context, msg, R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the decoded image in a dialog with no title that the user can close with back or an
     * outside tap.
     */
    fun View_image(base64String: String) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.image_view_layout)
        dialog.setCancelable(true)
        val image: ImageView = dialog.findViewById(R.id.imageview)
        // The non-null assertion makes a null result from decodeBase64 throw NullPointerException
        // before the dialog is shown.
        val bitmap = baseActivity.decodeBase64(base64String)!!
        image.setImageBitmap(bitmap)
        dialog.show()
    }
}
