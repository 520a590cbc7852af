/*
 * Shows a list of IPBPMTReportGeSe transaction rows in a RecyclerView and builds printable HTML
 * receipts from transaction fields. onCreateViewHolder inflates the ip_credicard_report layout.
 * onBindViewHolder fills each ViewHolder's text views from one row, colours the status text by its
 * value, and shows a download button only for SUCCESS rows. That button starts
 * PdfEditorExampleActivity with the row's fields as Intent extras. doWebViewPrint and
 * doWebViewPrintCreditcard each write a receipt page as one HTML string and load it into an
 * offscreen WebView; when loading finishes, createWebPrintJob hands the page to the Android print
 * service. Both print methods use baseActivity, which is assigned only in onBindViewHolder, so at
 * least one row must have been bound before either print method is called.
 */
package com.lorvatix.Adapter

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
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.lorvatix.R

import java.util.Calendar
import java.util.TimeZone

/**
 * The constructor's context is kept in con and used only to start the download activity from a
 * row; the two print methods take their own Context argument instead.
 */
class IPCreditreportAdapter(context: Context, mData: ArrayList<IPBPMTReportGeSe>) : RecyclerView.Adapter<IPCreditreportAdapter.ViewHolder>() {
    /**
     * This is the caller's ArrayList object itself, not a copy. Changes made through the caller's
     * reference are seen by getItemCount and onBindViewHolder, but the RecyclerView only redraws
     * after the matching notify call on this adapter.
     */
    private val data: ArrayList<IPBPMTReportGeSe>

    /**
     * Reading a lateinit property before its first assignment throws
     * UninitializedPropertyAccessException. It is assigned on every bind, and doWebViewPrint and
     * doWebViewPrintCreditcard read it for the progress dialog calls.
     */
    lateinit var baseActivity: BaseActivity
    var con: Context
    /**
     * Holds the WebView of the receipt being rendered, from the moment loading starts until
     * onPageFinished sets it back to null. The strong reference keeps the offscreen view reachable
     * while the page loads asynchronously.
     */
    var mWebView: WebView? = null

    init {
        data = mData
        con = context
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself. Passing parent still
     * lets the layout root's layout params be resolved against the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ip_credicard_report, parent, false)
        return ViewHolder(view)
    }

    /**
     * Called again for each position a recycled holder is reused for, so every view state set here
     * must be set on every call, not only on the first bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        baseActivity = BaseActivity()
        holder.trnid?.text=se.TransactionID
        holder.trndate?.text=se.TransactionDate
        holder.tv_cardholdername?.text=se.RecipientName
        holder.cardno?.text=se.AccountNo
        // Kotlin string concatenation turns a null Amount into the text "null", so such a row
        // shows "Rs : null"; an Amount of "500" shows "Rs : 500".
        holder.tv_amount?.text="Rs : "+se.Amount
        holder.tv_bankrefno?.text=se.BankRefNo
        holder.tv_bankname?.text=se.BankName
        holder.tv_charge?.text=se.TransactionFee
        holder.status?.text=se.Status
        // The lambda captures se for this position at bind time. Rebinding the holder to another
        // row replaces the listener, so a tap always uses the row currently shown.
        holder.btndownload?.setOnClickListener { view->
            // Opens the PDF receipt screen for this transaction
            val i = Intent(con, PdfEditorExampleActivity::class.java)
            // The extras are read from se when the button is tapped, not when the row is bound.
            i.putExtra("IPTrnId", se.TransactionID)
            i.putExtra("IPTrndate", se.TransactionDate)
            i.putExtra("IPBankname", se.BankName)
            i.putExtra("IPAccno", se.AccountNo)
            i.putExtra("IPRecipientName", se.RecipientName)
            // These four values use !!, so Status, Amount, TransactionFee and BankRefNo must be
            // non-null at tap time, or the click throws a NullPointerException before the activity
            // starts.
            i.putExtra("IPStatustext", se.Status!!)
            i.putExtra("IPAmount", se.Amount!!)
            i.putExtra("IPtrnfee", se.TransactionFee!!)
            i.putExtra("IPbankref", se.BankRefNo!!)
            // PID is always the fixed value IPcreditcard, sent alongside the row's own fields.
            i.putExtra("PID", "IPcreditcard")
            con.startActivity(i)
        }
        holder.btndownload?.visibility = View.GONE
        // String?.equals with ignoreCase accepts a null receiver. A null Status matches none of
        // the branches, so the button stays hidden and the text colour is not set here. Case is
        // ignored, so "Success" or "success" takes the SUCCESS branch.
        if (se.Status.equals("PENDING",ignoreCase = true)) {
            // An eight-digit colour string is read by Color.parseColor as #AARRGGBB, so the
            // leading "ff" here is the alpha byte and makes the text fully opaque.
            holder.status!!.setTextColor(Color.parseColor("#ff96ff00"))
        }else if (se.Status.equals("SUCCESS",ignoreCase = true)) {
            // The download button is hidden before the status checks and made visible only for
            // SUCCESS, so a recycled holder does not keep it for rows with other statuses.
            holder.btndownload?.visibility = View.VISIBLE
            // Color.rgb always yields an opaque colour (alpha 255) from the three channel values.
            holder.status!!.setTextColor(Color.rgb(0, 100, 0))
        }
        else if (se.Status.equals("FAILED",ignoreCase = true)) {
            holder.status!!.setTextColor(Color.RED)
        }
        else if (se.Status.equals("Hold",ignoreCase = true)) {
            // A six-digit colour string is parsed by Color.parseColor as #RRGGBB with the alpha
            // set to fully opaque.
            holder.status!!.setTextColor(Color.parseColor("#a020f0"))
        }
        else if (se.Status.equals("Refunded",ignoreCase = true)) {
            holder.status!!.setTextColor(Color.parseColor("#F880A9"))
        }
        else if (se.Status.equals("Under Queue",ignoreCase = true)) {
            holder.status!!.setTextColor(Color.BLUE)
            holder.status!!.setTextColor(Color.CYAN)
        }

    }

    /**
     * The count comes straight from data, so an empty list shows no rows and onBindViewHolder is
     * never called, which also leaves baseActivity unassigned.
     */
    override fun getItemCount(): Int {
        return data.size
    }



    /**
     * Looks up each child view once, when the holder is created, so rebinding only sets values.
     * The fields are nullable because findViewById returns null when an id is missing from the
     * layout, and onBindViewHolder reaches most of them through ?.
     */
    class ViewHolder(var item: View) : RecyclerView.ViewHolder(item) {
        var trnid: TextView? = item.findViewById(R.id.trnid)
        var trndate: TextView? = item.findViewById(R.id.trndate)
        var tv_cardholdername: TextView? = item.findViewById(R.id.tv_cardholdername)
        var cardno: TextView? = item.findViewById(R.id.cardno)
        var tv_amount: TextView? = item.findViewById(R.id.tv_amount)
        var tv_bankrefno: TextView? = item.findViewById(R.id.tv_bankrefno)
        var tv_bankname: TextView? = item.findViewById(R.id.tv_bankname)
        var tv_charge: TextView? = item.findViewById(R.id.tv_charge)
        var status: TextView? = item.findViewById(R.id.status)
        /**
         * The button field is named btndownload, but it is bound to the view with id download.
         */
        var btndownload: Button? = item.findViewById(R.id.download)

    }
   /**
    * Inserts each String argument into the HTML as given and starts an asynchronous load. The
    * method returns before anything is printed; printing happens later in onPageFinished. All
    * twelve parameters are non-null Strings, so callers must pass text for every field, even if it
    * is empty.
    */
   fun doWebViewPrint(context: Context, trid: String, trndate:String, sendername:String, sendermob:String, recipientname:String, accountno:String, benkrefno: String,satus:String,amt:String,charge:String,total:String)
   {

       // The progress dialog is opened here and closed in onPageFinished, after the print job has
       // been handed over. Like the callback, this call reads baseActivity and so needs a prior
       // bind.
       baseActivity.showProgressDialog(context)
       // The WebView is created in code and never added to a layout; it exists only to render the
       // receipt for printing.
       val webView = WebView(context)
       webView.webViewClient = object : WebViewClient() {
           // The order is print, then close the dialog, then clear mWebView. The page is fully
           // loaded at this point, so createWebPrintJob sees the finished content rather than a
           // blank page.
           override fun onPageFinished(view: WebView, url: String) {
               createWebPrintJob(context, view)
               baseActivity.closeProgressDialog()
               mWebView = null
           }

           // Returning false lets the WebView itself load any navigation the page triggers,
           // instead of passing the URL to another app.
           override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
               return false
           }
       }

       // The time zone is set before the fields are read, so the timestamp follows the
       // Asia/Calcutta zone whatever zone the device uses.
       val mydate = Calendar.getInstance()
       mydate.timeZone= TimeZone.getTimeZone("Asia/Calcutta")
       val mYear = mydate.get(Calendar.YEAR)
       // Calendar.MONTH is zero-based, so the month index 2 becomes 3 here.
       val mMonth = mydate.get(Calendar.MONTH)+1
       val mDay = mydate.get(Calendar.DAY_OF_MONTH)
       val mHour = mydate.get(Calendar.HOUR_OF_DAY)
       val mMinute = mydate.get(Calendar.MINUTE)
       val mSecond = mydate.get(Calendar.SECOND)
       // The <br/> puts the time on its own line under the firm value. The numbers are joined by
       // colons without zero padding, so day 3, month 3, 17:07:09 prints as "3:3:<year>:17:7:9".
       val printdate = CommonGeSe.GeSe.firm + "<br/> at "+ mDay + ":" + mMonth + ":" + mYear + ":" + mHour + ":" + mMinute +":"+mSecond


       // The base URL is null, and the data is declared as text/HTML in UTF-8. The rows appear in
       // a fixed order: Trn ID, Sender Name, Sender Mobile, Beneficiary Name, Account, Amount,
       // Charge, Total, Transaction Date, Bank Ref No, Status and Transaction Mode. The
       // Transaction Mode value is fixed text in the page, not a parameter. The first style block
       // has media="print" with a zero @page margin, so it affects only the printed output.
       webView.loadDataWithBaseURL(
               null,
               "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                       "        \u200b.newStyle1 {\n" +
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
                       "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+trid+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: none;padding:0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Name</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtSN\" style=\"font-size: 14px;\">"+sendername+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Mobile</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+sendermob+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary Name</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+recipientname+"</td>\n" +
                       "                    </tr>\n" +
                       "                    </tr>\n" +
                       "                       <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountno+"</td>\n" +
                       "                    </tr>\n" +
                       "                    </tr>\n" +
                       "                       <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+amt+"</td>\n" +
                       "                    </tr>\n" +
                       "                    </tr>\n" +
                       "                       <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+charge+"</td>\n" +
                       "                    </tr>\n" +
                       "                    </tr>\n" +
                       "                       <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+total+"</td>\n" +
                       "                    </tr>\n" +
                       "                    </tr>\n" +
                       "                       <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: none;padding:0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: none;padding:0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                       "                    </tr>\n" +
                       "                   <tr style=\"border: none;padding:0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">16843134</td>\n" +
                       "                    </tr>\n" +
                       "                </table>\n" +
                       "            </td>\n" +
                       "        </tr>\n" +
                       "        <tr>\n" +
                       "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                       "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+printdate+"</span> </font>\n" +
                       "            </td>\n" +
                       "        </tr>\n" +
                       "    </table>\n" +
                       "</body>\n" +
                       "</html>",
               "text/HTML",
               "UTF-8",
               null
       )
       // The load started above is asynchronous, and its onPageFinished callback is delivered
       // later on the main thread. This assignment therefore happens first, and the callback's
       // reset to null comes after it.
       this.mWebView = webView

   }

    /**
     * Builds the card receipt in the same way as doWebViewPrint but with other rows: Trn ID, Bank
     * Name, Card No (filled from accountno), Amount, Charge, Bank Ref No, Transaction Date, Card
     * Holder Name and Status. It has no sender, total or transaction mode rows.
     */
    fun doWebViewPrintCreditcard(context: Context, trid: String, trndate:String, bankname:String,  accountno:String, cardholdername:String,satus:String,amt:String,charge:String,bankrefno: String)
    {
        baseActivity.showProgressDialog(context)
        val webView = WebView(context)
        // Same callback sequence as doWebViewPrint: print the loaded page, close the dialog opened
        // just above, then release mWebView.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }

        // The timestamp is built the same way as in doWebViewPrint, with the zone fixed before the
        // fields are read and the month shifted from zero-based.
        val mydate = Calendar.getInstance()
        mydate.timeZone=TimeZone.getTimeZone("Asia/Calcutta")
        val mYear = mydate.get(Calendar.YEAR)
        val mMonth = mydate.get(Calendar.MONTH)+1
        val mDay = mydate.get(Calendar.DAY_OF_MONTH)
        val mHour = mydate.get(Calendar.HOUR_OF_DAY)
        val mMinute = mydate.get(Calendar.MINUTE)
        val mSecond = mydate.get(Calendar.SECOND)
        val printdate = CommonGeSe.GeSe.firm + "<br/> at "+ mDay + ":" + mMonth + ":" + mYear + ":" + mHour + ":" + mMinute +":"+mSecond


        // Same page shell, styles, logo and footer as doWebViewPrint; only the detail table rows
        // differ.
        webView.loadDataWithBaseURL(
                null,
                "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                        "        \u200b.newStyle1 {\n" +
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
                        "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+trid+"</td>\n" +
                        "                    </tr>\n" +
                        "\n"+
                        "                    <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+bankname+"</td>\n" +
                        "                    </tr>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Card No</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountno+"</td>\n" +
                        "                    </tr>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+amt+"</td>\n" +
                        "                    </tr>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+charge+"</td>\n" +
                        "                    </tr>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+bankrefno+"</td>\n" +
                        "                    </tr>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Card Holder Name</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+cardholdername+"</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                        "                    </tr>\n" +
                        "             \n"+
                        "                </table>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "        <tr>\n" +
                        "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                        "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+printdate+"</span> </font>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "    </table>\n" +
                        "</body>\n" +
                        "</html>",
                "text/HTML",
                "UTF-8",
                null
        )
        // Set after the load starts, so the callback's reset to null runs after this assignment.
        this.mWebView = webView

    }

    // Sends the rendered receipt page to the system print service
    private fun createWebPrintJob(con: Context, webView: WebView) {
        // Each print step is guarded by an API level check. PrintManager is fetched on API 19 and
        // above, the adapter is created on API 21 and above, and the job is submitted on API 19
        // and above. Below API 19 the method returns without printing.
        val sdkVersion = Build.VERSION.SDK_INT
        var printManager: PrintManager? = null
        if (sdkVersion >= 19) {
            printManager = con
                    .getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        var printAdapter: PrintDocumentAdapter? = null

        if (Build.VERSION.SDK_INT >= 21) {
            // The adapter draws this WebView's current content, which is why it is created from
            // onPageFinished once the receipt has loaded. "Document" names the document shown in
            // the print flow.
            printAdapter = webView.createPrintDocumentAdapter("Document")
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // The job is submitted as "Document" with empty default PrintAttributes, which leaves
            // paper size and other settings to the system print dialog. The PrintJob returned by
            // print is not kept.
            printManager!!.print("Document", printAdapter!!,
                    PrintAttributes.Builder().build())
        }

    }



}
