/*
 * Shows a list of card refund report rows and lets the user request and then submit a refund OTP
 * for each row through a SOAP endpoint that returns a JSON object inside its reply. Binding fills
 * each row's text fields and colors the status text. The generate-OTP click stores the returned
 * REQID in reqIds, keyed by the row's own data object, and shows the OTP field and submit button.
 * The submit click sends that REQID together with the typed OTP. On success, a dialog leaves the
 * screen by starting the home page and finishing the activity. The adapter can also render a
 * receipt as HTML in an off-screen WebView and send it to the system print service once the page
 * has loaded.
 */
package com.norvalia.AdapterLib

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CCreportGese
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.R
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import org.json.JSONException
import org.json.JSONObject

import java.util.Calendar
import java.util.IdentityHashMap
import java.util.TimeZone

/**
 * con is used for dialogs, toasts, resources and navigation. It must be an Activity when the
 * refund success dialog's OK handler casts it. data is read by position and is never changed by
 * the adapter.
 */
class CCRefundAdapter(
    var con: Context,
    private val data: ArrayList<CCreportGese>
) : RecyclerView.Adapter<CCRefundAdapter.ViewHolder>() {
    /**
     * Replaced with a new BaseActivity on every bind. The click handlers read this property when
     * they run, not when they were created, so they use the instance from the latest bind.
     * doWebViewPrint also reads it, so calling it before any row is bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Holds the WebView that doWebViewPrint creates while its page loads. onPageFinished sets it
     * back to null after starting the print job.
     */
    var mWebView: WebView? = null
    var builder: AlertDialog.Builder? = null
    /**
     * Holds the REQID from the latest successful OTP request on any row, and each success
     * overwrites it. The submit handler reads reqIds, not this field.
     */
    var req = ""
    /**
     * Holds the REQID returned for each row's transaction, so each row submits its own value.
     */
    private val reqIds = IdentityHashMap<CCreportGese, String>()
    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row itself while the
     * parent's layout params still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ccrad_report_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Called for every row that comes on screen, including recycled holders. Every per-row view
     * state is set here again, and both click listeners are replaced so they capture this
     * position's data object.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This shared field is reassigned on each bind. The listeners below always use whichever
        // instance the most recent bind created.
        baseActivity = BaseActivity()

        val gese = data[position]
        // Holders are reused across rows, so OTP visibility comes from reqIds rather than from the
        // holder's old state. A row whose data object has no stored REQID hides the field and
        // button, even if the holder showed them for an earlier row.
        val otpVisibility = if (reqIds.containsKey(gese)) View.VISIBLE else View.GONE
        holder.edit_otp.visibility = otpVisibility
        holder.btnotp.visibility = otpVisibility
        holder.Tv_TrnID.text = gese.TrnNo
        holder.Tv_TrnDate.text = gese.TrnDate
        holder.Tv_Rrn.text = gese.Rrn
        holder.TV_Refid.text = gese.TrnRefId
        holder.txtcharge.text = gese.Charge
        holder.Tv_Bankname.text = gese.UDF2
        holder.Tv_Aadharno.text = gese.UDF1
        holder.Tv_Cardtype.text = gese.UDF3
        holder.Tv_Amount.text = gese.Amount
        holder.Tv_ACbal.text = gese.UDF4
        // The percentage gets a "%" suffix and the rupee value a "Rs : " prefix. For example,
        // "2.5" shows as "2.5%" and "10" as "Rs : 10".
        holder.Tv_Discount_P.text = gese.Discount_P + "%"
        holder.Tv_Discount_R.text = "Rs : " + gese.Discount_R
        holder.Tv_StatusText.text = gese.StatusText
        holder.Tv_remarks.text = gese.Remarks

        // Status text is matched without regard to case, so "pending" and "PENDING" both get the
        // blue color. A status not in this list only sets the text and leaves the view's current
        // text color unchanged.
        if (gese.StatusText.equals("PENDING", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#096ff0"))
            holder.Tv_StatusText.text = gese.StatusText
        } else if (gese.StatusText.equals("Success", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.rgb(0, 100, 0))
            holder.Tv_StatusText.text = gese.StatusText
        } else if (gese.StatusText.equals("Failed", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.RED)
            holder.Tv_StatusText.text = gese.StatusText
        } else if (gese.StatusText.equals("Hold", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#a020f0"))
            holder.Tv_StatusText.text = gese.StatusText
        } else if (gese.StatusText.equals("Refunded", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#F880A9"))
            holder.Tv_StatusText.text = gese.StatusText
        } else if (gese.StatusText.equals("Under Queue", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.BLUE)
            holder.Tv_StatusText.text = gese.StatusText
        } else {
            holder.Tv_StatusText.text = gese.StatusText
        }


        // First step of the refund flow: asks the server to send an OTP for this row's
        // transaction. No request is made without a connection; the user gets the check-internet
        // toast instead.
        holder.txt_generateotp.setOnClickListener { view ->
            try {

                // con!! and the CommonGeSe.GeSe!! accesses below throw if null. The surrounding
                // catch only prints the stack trace.
                if (baseActivity.isInternetConnected(con!!)) {

                    // The progress dialog opened here is closed by every branch of onResponse.
                    // onError closes it after a network failure.
                    baseActivity.showProgressDialog(con)

                    // Builds the request XML by plain concatenation. The mobile number and SMS
                    // password from the global CommonGeSe.GeSe are trimmed. The row's RRN,
                    // reference id and transaction number are inserted as they are.
                    val reqstr =
                        "<MRREQ><REQTYPE>PSCRGO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe!!.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe!!.smspwd.trim() + "</SMSPWD>" +
                                "<RRN>" + gese.Rrn + "</RRN>" +
                                "<TRNREFID>" + gese.TrnRefId + "</TRNREFID>" +
                                "<TRNNO>" + gese.TrnNo + "</TRNNO>" +
                                "</MRREQ>"
                    // The XML and the operation name go to soapRequestdata. Its string result,
                    // converted to bytes, is the whole request body, and the same operation name
                    // is used as the request tag.
                    val reqst = baseActivity.soapRequestdata(reqstr, "PSCC_RefundGenOTP")
                    // The reply is delivered as a String to the listener below, asynchronously and
                    // after the click handler has returned. Exceptions in onResponse are therefore
                    // outside the click handler's try/catch.
                    AndroidNetworking.post("https://api.service.example/ServiceWSA/Otherservice.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(reqst!!.toByteArray())
                        .setPriority(Priority.HIGH)
                        .setTag("PSCC_RefundGenOTP")
                        .build()
                        .getAsString(object : StringRequestListener {
                            // Closes the progress dialog first, so it is gone before any parsing
                            // or toast. The calls further down close it again on each branch.
                            override fun onResponse(response: String) {
                                baseActivity.closeProgressDialog()
                                var respObject: JSONObject? = null

                                try {
                                    // Keeps only the outermost JSON object found in the reply; the
                                    // SOAP envelope around it is dropped. If the reply has no "{"
                                    // or "}", the substring call throws a
                                    // StringIndexOutOfBoundsException, which the catch below
                                    // handles, leaving respObject null.
                                    val resp = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                    )
                                    respObject = JSONObject(resp)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                if (respObject != null) {

                                    // A parsed reply must contain an MRRESP object with STCODE and
                                    // STMSG. These getters throw JSONException if a key is
                                    // missing, and that exception is outside the parse try block
                                    // above.
                                    val jManret = respObject.getJSONObject("MRRESP")
                                    val stcode = jManret.getInt("STCODE")
                                    val stmsg = jManret.getString("STMSG")

                                    // STCODE 0 means the OTP was generated. Any other code shows
                                    // the server's STMSG with the error icon and stores no REQID.
                                    if (stcode == 0) {
                                        baseActivity.closeProgressDialog()
                                        // The REQID returned here is stored for this row's item and
                                        // is sent back with the OTP submission.
                                        req = jManret.getString("REQID")
                                        // The row's data object is the key, so a second OTP
                                        // request for the same row replaces the earlier REQID.
                                        // Because IdentityHashMap compares references, an equal
                                        // but separate object in the list keeps its own entry.
                                        reqIds[gese] = req
                                        baseActivity.toastValidationMessage(con, stmsg, R.drawable.succes)
                                        // Visibility is changed on the holder; each bind sets it
                                        // again from the stored REQIDs.
                                        holder.edit_otp.visibility = View.VISIBLE
                                        holder.btnotp.visibility = View.VISIBLE

                                    } else {
                                        baseActivity.closeProgressDialog()
                                        baseActivity.closeProgressDialog()
                                        baseActivity.toastValidationMessage(con, stmsg, R.drawable.error)

                                    }


                                } else {
                                    // Reached when the reply has no braces or the text between
                                    // them is not valid JSON. The user sees the generic
                                    // error_occured message.
                                    baseActivity.closeProgressDialog()
                                    baseActivity.toastValidationMessage(
                                        con, con!!.resources.getString(R.string.error_occured), R.drawable.error
                                    )

                                }
                                baseActivity.closeProgressDialog()
                            }

                            // Network or HTTP failure. No REQID is stored, so the OTP field stays
                            // hidden on the next bind.
                            override fun onError(anError: ANError) {
                                baseActivity.closeProgressDialog()
                                baseActivity.toastValidationMessage(
                                    con, con!!.resources.getString(R.string.error_occured), R.drawable.error
                                )
                            }

                        })
                } else
                    baseActivity.toastValidationMessage(con, con!!.resources.getString(R.string.checkinternet), R.drawable.error)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Second step: sends the typed OTP with the REQID stored for this row. The button is shown
        // only after a successful OTP request, or on a bind where reqIds already holds an entry
        // for this row.
        holder.btnotp.setOnClickListener { view ->
            try {

                if (baseActivity.isInternetConnected(con!!)) {

                    // An empty OTP stops here, before the progress dialog or any request.
                    // Whitespace-only input is not empty and is sent as typed.
                    if (holder.edit_otp.text.toString().isEmpty()) {
                        baseActivity.toastValidationMessage(con, con!!.getString(R.string.plsenterotp), R.drawable.error)
                        return@setOnClickListener

                    }
                    val otp = holder.edit_otp.text.toString()
                    baseActivity.showProgressDialog(con)

                    // Same transaction fields as the OTP request plus REQID and OTP. If reqIds has
                    // no entry for this row, the elvis operator sends an empty REQID element.
                    val reqstr =
                        "<MRREQ><REQTYPE>PSCCRSO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe!!.mobno + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe!!.smspwd + "</SMSPWD>" +
                                "<RRN>" + gese.Rrn + "</RRN>" +
                                "<TRNREFID>" + gese.TrnRefId + "</TRNREFID>" +
                                "<TRNNO>" + gese.TrnNo + "</TRNNO>" +
                                "<REQID>" + (reqIds[gese] ?: "") + "</REQID>" +
                                "<OTP>" + otp + "</OTP>" +
                                "</MRREQ>"
                    // Same endpoint and wrapping as the OTP request. Only the operation name and
                    // tag differ.
                    val reqst = baseActivity.soapRequestdata(reqstr, "PSCC_RefundSumbitOTP")
                    AndroidNetworking.post("https://api.service.example/ServiceWSA/Otherservice.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(reqst!!.toByteArray())
                        .setPriority(Priority.HIGH)
                        .setTag("PSCC_RefundSumbitOTP")
                        .build()
                        .getAsString(object : StringRequestListener {
                            override fun onResponse(response: String) {
                                baseActivity.closeProgressDialog()
                                var respObject: JSONObject? = null

                                try {
                                    // Same extraction as the OTP request: the text from the first
                                    // "{" to the last "}" is parsed, and a reply without them
                                    // leaves respObject null through the catch.
                                    val resp = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                    )
                                    respObject = JSONObject(resp)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                if (respObject != null) {

                                    val jManret = respObject.getJSONObject("MRRESP")
                                    val stcode = jManret.getInt("STCODE")
                                    val stmsg = jManret.getString("STMSG")

                                    // STCODE 0 means the refund submission was accepted. The
                                    // success dialog then takes the user back to the home page.
                                    if (stcode == 0) {
                                        baseActivity.closeProgressDialog()
                                        // The dialog is built on con, and its OK handler finishes
                                        // the current activity. The list is not refreshed here,
                                        // and reqIds keeps its entry.
                                        refundtoastValidationMessage(con,stmsg, R.drawable.succes)


                                    } else {
                                        baseActivity.closeProgressDialog()
                                        baseActivity.toastValidationMessage(con, stmsg, R.drawable.error)

                                    }


                                } else {
                                    baseActivity.closeProgressDialog()
                                    baseActivity.toastValidationMessage(
                                        con, con!!.resources.getString(R.string.error_occured), R.drawable.error
                                    )

                                }
                                baseActivity.closeProgressDialog()
                            }

                            override fun onError(anError: ANError) {
                                baseActivity.closeProgressDialog()
                                baseActivity.toastValidationMessage(
                                    con, con!!.resources.getString(R.string.error_occured), R.drawable.error
                                )
                            }

                        })
                } else
                    baseActivity.toastValidationMessage(con, con!!.resources.getString(R.string.checkinternet), R.drawable.error)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }


    /**
     * One row per element of data. Its size is read on each call, so any change to the list must
     * be followed by a notify call on the adapter.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up every row view once per holder so binds reuse them. edit_otp and btnotp are typed
     * as TextView, which is all the adapter needs: text, visibility and click listeners.
     */
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val Tv_TrnID: TextView = itemview.findViewById(R.id.trnid)
        val Tv_TrnDate: TextView = itemview.findViewById(R.id.TrnDate)
        val TV_Refid: TextView = itemview.findViewById(R.id.txnrefid)
        val Tv_Rrn: TextView = itemview.findViewById(R.id.Rrn)
        val Tv_Bankname: TextView = itemview.findViewById(R.id.bankname)
        val Tv_Aadharno: TextView = itemview.findViewById(R.id.aadharno)
        val Tv_remarks: TextView = itemview.findViewById(R.id.txt_remarks)
        val Tv_Amount: TextView = itemview.findViewById(R.id.Amount)
        val Tv_ACbal: TextView = itemview.findViewById(R.id.abbal)
        val Tv_Discount_P: TextView = itemview.findViewById(R.id.Discount_P)
        val Tv_Discount_R: TextView = itemview.findViewById(R.id.Discount_R)
        val Tv_StatusText: TextView = itemview.findViewById(R.id.trnstatus)
        val Tv_Cardtype: TextView = itemview.findViewById(R.id.cardtype)
        val txt_generateotp: TextView = itemview.findViewById(R.id.txt_genrateotp)
        val edit_otp: TextView = itemview.findViewById(R.id.edit_otp)
        val btnotp: TextView = itemview.findViewById(R.id.btn_otp)
        val txtcharge: TextView = itemview.findViewById(R.id.charge)
        /**
         * Keeps the row's root view.
         */
        var item: View = itemview

    }

    /**
     * Shows a non-cancelable alert titled with CommonGeSe.GeSe's app_name. Because
     * setCancelable(false) is set on both the builder and the dialog, back presses and outside
     * touches do not close it. The only exit is the OK button, which navigates away.
     */
    fun refundtoastValidationMessage(context: Context, msg: String, icon: Int) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(
                context
            )
            alertDialogBuilder.setMessage(msg).setTitle(CommonGeSe.GeSe!!.app_name)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton(
                    "Ok"
                ) { dialog, id ->
                    dialog.dismiss()
                    // Targets a component by action string. FLAG_ACTIVITY_CLEAR_TOP lets an
                    // existing instance of that screen be reused and clears the activities above
                    // it. The "backpage" extra tells the receiving screen that the user came back
                    // from a report.
                    val intSend = Intent("com.lorvatix.HomePage")
                    intSend.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intSend.putExtra("backpage", "report")
                    // Uses the adapter's con, not the context parameter, for navigation. con must
                    // be an Activity for the casts below, which apply the slide animation and then
                    // finish the current screen.
                    con.startActivity(intSend)
                    (con as Activity).overridePendingTransition(
                        R.anim.pull_in_right, R.anim.push_out_left
                    )
                    (con as Activity).finish()

                }
            val alertDialog = alertDialogBuilder.create()
            alertDialog.setCancelable(false)
            alertDialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Renders a receipt from the given strings and prints it. Printing does not start here: the
     * page loads asynchronously and onPageFinished starts the print job. The progress dialog
     * opened here stays up until then. baseActivity must already be set by a bind.
     */
    fun doWebViewPrint(
        context: Context, trid: String, trndate: String, aadharno: String,
        custmob: String, banknm: String, accountbal: String, benkrefno: String, satus: String,
        amt: String, charge: String, total: String, mode: String
    ) {
        // Create a WebView object specifically for printing
        baseActivity.showProgressDialog(context)
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {
           
            // Returning false lets the WebView load any navigation itself instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                return false
            }

            // Runs after the receipt HTML has loaded, so the print adapter sees the rendered page.
            // The dialog is then closed and the held WebView reference is released.
            override fun onPageFinished(view: WebView, url: String) {
               
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }

        // The receipt timestamp uses the Asia/Calcutta time zone, whatever the device's zone is.
        // Calendar.MONTH is zero-based, so month adds 1; for example, January's 0 becomes 1.
        val c = Calendar.getInstance()
        c.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val hour = c[Calendar.HOUR_OF_DAY]
        val minute = c[Calendar.MINUTE]
        val second = c[Calendar.SECOND]
        val year = c.get(Calendar.YEAR)
        val month = c[Calendar.MONTH] + 1
        val date = c[Calendar.DATE]
        // Fields are joined as day:month:year:hour:minute:second without zero padding. For
        // example, 9 seconds shows as 9, not 09.
        val systemtime = "$date:$month:$year:$hour:$minute:$second"
        // The parameters are inserted into the HTML as raw text. The print style removes page and
        // html margins, the logo is loaded from the app's assets, and the footer shows
        // CommonGeSe.GeSe's firm name and the time built above. This local data shadows the
        // adapter's data list inside this method.
        val data = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
                "        @page {\n" +
                "            size: auto; /* auto is the initial value */\n" +
                "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                "        }\n" +
                "\n" +
                "        html {\n" +
                "            background-color: #FFFFFF;\n" +
                "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                "        }\n" +
                "    </style>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            margin-top: 0px;\n" +
                "        }\n" +
                "\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        \u200B.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n" +
                "\n" +
                "        .newStyle2 {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                   <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">$trid</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$trndate</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">$custmob</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">$banknm</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">$benkrefno</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Aadhaar No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">$aadharno</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$accountbal</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$amt</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$charge</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$total</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">$satus</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">$mode</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + CommonGeSe.GeSe!!.firm + "<br/> at $systemtime</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"
        // A null base URL and UTF-8 encoding are used. The call returns at once, and
        // onPageFinished on the client set above fires when rendering ends.
        webView.loadDataWithBaseURL(null, data, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView

    }

    /**
     * The PrintManager and the WebView print adapter exist only from KitKat on. Below KitKat, both
     * stay null and the print call is skipped.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {
        val printManager: PrintManager? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        } else {
            null
        }
        // This name identifies the job in the system print queue. On Lollipop and later, the same
        // literal is also passed to createPrintDocumentAdapter.
        val jobName = "Document"

        // Get a print adapter instance
        var printAdapter: PrintDocumentAdapter? = null
        // Lollipop added the overload that takes a document name. KitKat only has the no-argument
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter()
        }

        // Create a print job with name and adapter instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // On KitKat before Lollipop printAdapter comes from the no-argument
            // createPrintDocumentAdapter.
            printManager!!.print(jobName, printAdapter!!, PrintAttributes.Builder().build())
        }

    }
}
