/*
 * Lists top-up records in a RecyclerView and, on the TopupList page, lets the user reverse a
 * top-up. onBindViewHolder fills each row, puts date strings on two lines, colors the status and
 * wires the reverse button. A click checks the typed remarks and the row's order id, stores the
 * row in list and the remarks in strData, then opens confiramationdialogtopuprec. Its OK button
 * sends a TRE request through BaseActivity.CommonWebservice, and gettopuprvers handles the reply
 * by updating the CommonGeSe.GeSe balances and offering a return to HomePage.
 */
package com.lorvatix.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TopupRecListGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.HomePage
import com.lorvatix.R

import org.json.JSONObject

class AdapterTopupReceiveList(context: Context, mData: ArrayList<TopupRecListGeSe>, prefix: String) :
    RecyclerView.Adapter<AdapterTopupReceiveList.ViewHolder>() {

    /**
     * Holds whichever row was last bound, until a reverse click replaces it with the clicked row
     * just before the dialog opens.
     */
    var list: TopupRecListGeSe? = null
    private val data: ArrayList<TopupRecListGeSe>
    /**
     * Assigned on every bind; the click handler, the dialog and the reply handler call its toast,
     * web-service and progress-dialog methods.
     */
    lateinit var baseActivity:BaseActivity
      /**
       * Context used for toasts, both dialogs and the HomePage intent.
       */
      var con: Context
    var builder: AlertDialog.Builder? = null
    /**
     * Comes from the constructor's prefix; only the exact value "TopupList" makes the reverse
     * controls visible.
     */
    var pagetype = ""
    /**
     * Holds the dialog most recently opened, so the OK and Cancel listeners can dismiss it.
     */
    var confirmation_dialog: Dialog? = null

    /**
     * Caches the row's views once per inflated row so binds avoid repeated lookups.
     */
    class ViewHolder : RecyclerView.ViewHolder {

        var txtTopupby: TextView
        var txtTopupDate: TextView
        var txtstatus: TextView
        var txtOrddate: TextView
        var txtMode: TextView
        var txtOrdamt: TextView
        var txtWallet: TextView
        var txtTopup: TextView
        var txtRemarks: TextView
        var item: View
        /**
         * These three are nullable and later dereferenced with !!, so the row layout must contain
         * btnReverse, edtRemarks and layout_reverse.
         */
        var btnReverse: Button?=null
        var edtRemarks: EditText?=null
        var layresource: LinearLayout?=null

        constructor(row: View) : super(row) {
            item = row
            txtTopupby = row.findViewById(R.id.topupby)
            txtTopupDate = row.findViewById(R.id.topupdate)
            txtstatus = row.findViewById(R.id.trnstatus)
            txtOrddate = row.findViewById(R.id.trndate)
            txtMode = row.findViewById(R.id.txt_mode)
            txtOrdamt = row.findViewById(R.id.ordamt)
            txtWallet = row.findViewById(R.id.txt_wallet)
            txtTopup = row.findViewById(R.id.topupamt)
            txtRemarks = row.findViewById(R.id.txt_topuprem)
            btnReverse = row.findViewById(R.id.btnReverse)
            edtRemarks = row.findViewById(R.id.edtRemarks)
            layresource=row.findViewById(R.id.layout_reverse)
        }
    }

    init {
        this.data = mData
        con = context
        pagetype = prefix
    }

    /**
     * Remarks text captured at the last reverse click; the OK button reads it when it builds the
     * request.
     */
    var strData: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.topuprev_cust_row, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list = data[position]
         baseActivity = BaseActivity()
        holder.txtTopupby.setText(list!!.Topupby)
        var strTopupdate: String = list!!.Topupdate!!
        // A value with exactly three space-separated parts, such as "X Y Z", is shown as "X" then
        // "YZ" on a new line; any other count is shown unchanged.
        val arr: Array<String> = list!!.Topupdate!!.split(" ").toTypedArray()
        if (arr.size == 3) {
            strTopupdate = arr[0] + "\n" + arr[1] + arr[2]
        }

        holder.txtTopupDate.setText(strTopupdate)
        holder.txtstatus.setText(list!!.Status)

        var strOrdDate: String = list!!.Orderdate!!
        // Same two-line split as the top-up date, applied to the order date.
        val arr1: Array<String> = list!!.Orderdate!!.split(" ").toTypedArray()
        if (arr1.size == 3) {
            strOrdDate = arr1[0] + "\n" + arr1[1] + arr1[2]
        }

        holder.txtOrddate.setText(strOrdDate)
        holder.txtMode.setText(list!!.Paymode)
        holder.txtOrdamt.setText(list!!.Orderamt)
        holder.txtWallet.setText(list!!.Walletnm)
        holder.txtTopup.setText(list!!.Topupamt)
        holder.txtRemarks.setText(list!!.Remarks)

        // Statuses match case-insensitively, so "pending" and "PENDING" both turn blue; a status
        // not listed here gets no color call.
        if (list!!.Status.equals("PENDING", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.BLUE)
        } else if (list!!.Status.equals("Accepted", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.rgb(0, 100, 0))
        } else if (list!!.Status.equals("Rejected", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.RED)
        } else if (list!!.Status.equals("Hold", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.YELLOW)
        } else if (list!!.Status.equals("Refunded", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.MAGENTA)
        } else if (list!!.Status.equals("Under Queue", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.CYAN)
        }


        if (pagetype.equals("TopupList")) {
            holder.layresource!!.setVisibility(View.VISIBLE)
        }


        // The listener reads data by holder.adapterPosition at click time rather than the
        // bind-time position, so it follows the row if items move.
        holder.btnReverse!!.setOnClickListener(View.OnClickListener { v ->
            strData =
                holder.edtRemarks!!.text.toString()
            // The field is cleared before validation, so the user must retype remarks after a
            // failed attempt.
            holder.edtRemarks!!.setText("")
            // As strings, "12" and "9" both pass the check below because their first character is
            // above '0', while "0", "" and "-5" fail and show the "Order Details Not available"
            // toast.
            val oid = data[holder.adapterPosition].Orderid
            if (strData!!.length == 0) {
                baseActivity.toastValidationMessage(
                    con,
                    "Enter Remarks", R.drawable.error
                )
                return@OnClickListener
            }

            // Order ids are compared as strings
            if (oid!!.compareTo("0") > 0) {
                val alertDetails = """
                    Are you sure you want to reverse money? 
                    Firm : ${data[holder.adapterPosition].Topupby}
                    Amount : ${data[holder.adapterPosition].Topupamt}
                    Remarks : $strData
                                        """.trimIndent()
                // The reverse request sends the order of the clicked row
                list = data[holder.adapterPosition]
                    // Firm and remarks go in as prefixed labels; the amount goes in bare because
                    // the dialog adds the currency sign itself.
                    confiramationdialogtopuprec(con," Are you sure you want to reverse money? ","Firm :  "+
                            data[holder.adapterPosition].Topupby,"Remarks : "+strData, data[holder.adapterPosition].Topupamt.toString())


            } else {
                baseActivity.toastValidationMessage(
                    con,
                    "Order Details Not available", R.drawable.error
                )
            }
        })

    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun confiramationdialogtopuprec(
        c: Context,
        msg: String?,
        text1: String?,
        text2: String?,
        amount: String?
    ) {
        try {
            val item = list
            confirmation_dialog = Dialog(c)
            // Feature requests must come before setContentView below, since a window refuses them
            // once content has been added.
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.getWindow()!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.getWindow()!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(R.layout.other_confirmation)
            // The later setCancelable(false) overrides this, so back presses and outside touches
            // do not close the dialog; only OK or Cancel does.
            confirmation_dialog!!.setCancelable(true)
            val ivOperator =
                confirmation_dialog!!.findViewById<View>(R.id.oprimage) as ImageView
            val img_recharge =
                confirmation_dialog!!.findViewById<View>(R.id.img_recharge) as ImageView
            val txt_msg =
                confirmation_dialog!!.findViewById<View>(R.id.txt_msg) as TextView
            val txt1 =
                confirmation_dialog!!.findViewById<View>(R.id.tv_txt1) as TextView
            val txt2 =
                confirmation_dialog!!.findViewById<View>(R.id.tv_txt2) as TextView
            val txt3 =
                confirmation_dialog!!.findViewById<View>(R.id.tv_amount) as TextView
            val btn_ok =
                confirmation_dialog!!.findViewById<View>(R.id.btn_ok) as Button
            val btn_cancel =
                confirmation_dialog!!.findViewById<View>(R.id.btn_cancel) as Button
            img_recharge.setBackgroundResource(R.drawable.ic__phone_android)
            txt_msg.text = msg
            txt1.text = text1
            txt2.text = text2
            // The escape is the Indian rupee sign, placed before the amount text.
            txt3.text = "\u20B9$amount"
            btn_ok.setOnClickListener {
                // The dialog closes before the request is sent, so a second tap on OK cannot reach
                // this listener again.
                confirmation_dialog!!.dismiss()
                try {
                    // The request uses the row held in the adapter field list when this dialog was
                    // opened, which the click handler set to the clicked row; later binds do not
                    // change the order id sent.
                    baseActivity.CommonWebservice(
                        con,
                        "<REQTYPE>TRE</REQTYPE><OI>" + item!!.Orderid + "</OI><REM>" + strData?.let { TextUtils.htmlEncode(it) } + "</REM>",
                        "TopupReverse",
                        "OtherService.asmx",
                        object : Websercall {
                            override fun websercallback(jobj: JSONObject) {
                                // The reply goes straight to gettopuprvers.
                                gettopuprvers(jobj)
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            btn_cancel.setOnClickListener { confirmation_dialog!!.dismiss() }
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (ec: ClassCastException) {
            ec.printStackTrace()
            baseActivity.toastValidationMessage(
                c,
                c.resources.getString(R.string.error_occured), R.drawable.error
            )
        }
    }

    private fun gettopuprvers(jobj: JSONObject) {
        try {
            // A missing or non-numeric STCODE throws, which the catch below only prints; a zero
            // code means success and anything else shows STMSG as an error toast.
            val stat = jobj.getInt("STCODE")
            if (stat == 0) {
                baseActivity.closeProgressDialog()
                // Success replaces the shared balance, discount and outstanding values with the
                // ones in the reply.
                CommonGeSe.GeSe.bal = jobj.getString("BALANCE")
                CommonGeSe.GeSe.commision = jobj.getString("DISCOUNT")
                CommonGeSe.GeSe.outstanding = jobj.getString("OS")
                builder = AlertDialog.Builder(con)
                builder!!.setTitle(R.string.app_name)
                builder!!.setIcon(R.drawable.succes)
                builder!!.setMessage(jobj.getString("STMSG"))
                    .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isClickable =
                            false
                        dialog.dismiss()
                        val intent = Intent(con, HomePage::class.java)
                        // If HomePage is already in the task, CLEAR_TOP finishes the activities
                        // above it, and the "report" extra goes with the intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("backpage", "report")
                        con.startActivity(intent)
                    })
                    .setNegativeButton("CANCEL", DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
                // The dialog can only be closed with OK or CANCEL; CANCEL leaves the user on the
                // current screen.
                builder!!.setCancelable(false)
                builder!!.show()
            } else {
                baseActivity.toastValidationMessage(con,  jobj.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
