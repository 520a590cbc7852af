/*
 * Shows a list of transaction report records as RecyclerView rows, colours each row's status, and,
 * when a row's button is tapped, opens PdfEditorExampleActivity with receipt fields as Intent
 * extras. The row's BNO value decides which set of fields fills those extras. doWebViewPrint
 * builds an HTML receipt from its string arguments and loads it into an off-screen WebView. When
 * the page finishes loading, createWebPrintJob hands it to the Android print framework. Binding
 * sets baseActivity and printing uses it for the progress dialog, so doWebViewPrint needs at least
 * one bind first; mWebView holds the print WebView until its page has loaded.
 */
package com.dalvadex.Adapter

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
import com.dalvadex.R

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * context gives the Intents their source and resolves string resources; pagename is compared
 * against the scan-and-pay string to choose the PID extra.
 */
class AdapterIPBPTrnReport( context: Context, mData: ArrayList<IPBPMTReportGeSe>, pagename:String) : RecyclerView.Adapter<AdapterIPBPTrnReport.ViewHolder>() {
    /**
     * Holds the same list object the caller passed in; getItemCount and onBindViewHolder read it
     * by position with no copy in between.
     */
    private val data: ArrayList<IPBPMTReportGeSe> = mData
    var con: Context
    var page: String = pagename

    /**
     * lateinit: reading it before the first onBindViewHolder throws
     * UninitializedPropertyAccessException, and doWebViewPrint reads it at its first step.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Keeps the printing WebView referenced from the end of doWebViewPrint until onPageFinished,
     * where it is set back to null after the print job is created.
     */
    var mWebView: WebView? = null

    init {
        this.con = context
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is passed only so
     * the layout params of the row's root resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.ipbptrnrpt_cust_row, parent, false)
        return ViewHolder(view)

    }

    /**
     * Copies the record's text fields into the cached views, installs a click handler that reads
     * this same record, and then colours the status text.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]

        // A new BaseActivity replaces the previous one on every bind; doWebViewPrint reads
        // whichever instance the latest bind stored.
        baseActivity= BaseActivity()

        holder.txtTrnid.text=se.TransactionID
        holder.txtDate.text=se.TransactionDate
        holder.txtStatus.text=se.Status
        holder.txtRecMobno.text=se.RecipientMobileNo
        holder.txtMode.text=se.Channel
        holder.txtRecNM.text=se.RecipientName
        holder.txtSenderMobno.text=se.CustomerMobileNo
        holder.txtSenderNM.text=se.CustomerName
        holder.txtAccno.text=se.AccountNo
        holder.txtBankNM.text=se.BankName
        holder.txtBankRef.text=se.BankRefNo
        holder.txtBankNM.text=se.BankName
        holder.txtAMT.text=se.Amount
        holder.txtCharge.text=se.Charge
        holder.txtEarn.text=se.Earn
        holder.txtRemarks.text=se.Remarks

        // The listener captures se, so a tap always uses the record bound at that moment, even
        // after the holder is rebound.
        holder.btnsumbit.setOnClickListener {
            // A positive BNO selects the B-prefixed fields: BTID as the transaction id, BUTR as
            // the bank reference, and BAMT and BFEE as amount and fee. Zero or a negative value
            // falls through to TransactionID, BankRefNo, Amount and TransactionFee.
            if (se.BNO>0){
                val trnamt: Double
               trnamt=se.BAMT.toDouble()+se.BFEE.toDouble()
                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                // Same extra keys as the else branch, so the receiving activity reads both cases
                // the same way; only the values differ.
                intent.putExtra("dmrbtid", se.BTID)
                intent.putExtra("dmrtrandate", se.TransactionDate)
                intent.putExtra("dmrCustName", se.CustomerName)
                intent.putExtra("dmrCustMobno", se.CustomerMobileNo)
                intent.putExtra("dmrReceipetMobno", se.RecipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.RecipientName)
                intent.putExtra("dmrBankName", se.BankName)
                intent.putExtra("dmrAccontno", se.AccountNo)
                intent.putExtra("dmrBankrefno", se.BUTR)
                intent.putExtra("dmrstatus", se.Status)
                intent.putExtra("dmramt", se.BAMT)
                intent.putExtra("dmrfee", se.BFEE)
                intent.putExtra("dmrtotal", trnamt.toString())
                // The GST extra is a literal dash in both branches, not a value from the record.
                intent.putExtra("dmrgst", "-")
                // PID is the scan-and-pay resource string only when the adapter's page equals that
                // same string; every other page, and the whole BNO <= 0 branch, sends "dmrbill".
                if (page==con.resources.getString(R.string.scanandpay)){
                    intent.putExtra("PID", con.resources.getString(R.string.scanandpay))
                }else{
                    intent.putExtra("PID", "dmrbill")
                }
                con.startActivity(intent)
            }else {
                val trnamt: Double
                // Same sum as the BNO branch, using Amount and TransactionFee: 250 and 10 give
                // "260.0".
                trnamt=se.Amount.toDouble()+se.TransactionFee.toDouble()
                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", se.TransactionID)
                intent.putExtra("dmrtrandate", se.TransactionDate)
                intent.putExtra("dmrCustName", se.CustomerName)
                intent.putExtra("dmrCustMobno", se.CustomerMobileNo)
                // In this branch the recipient-mobile extra carries recipientMobileNo as text.
                intent.putExtra("dmrReceipetMobno", se.RecipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.RecipientName)
                intent.putExtra("dmrBankName", se.BankName)
                intent.putExtra("dmrAccontno", se.AccountNo)
                intent.putExtra("dmrBankrefno", se.BankRefNo)
                intent.putExtra("dmrstatus", se.Status)
                intent.putExtra("dmramt", se.Amount)
                intent.putExtra("dmrfee", se.TransactionFee)
                intent.putExtra("dmrtotal", trnamt.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")
                con.startActivity(intent)

            }
        }

        // Case-insensitive matching, so "success" and "SUCCESS" colour the same. A status outside
        // these six keeps whatever text colour the view already had, which for a reused holder is
        // the one from its previous bind.
        if (se.Status.equals("PENDING",ignoreCase = true)){
            holder.txtStatus.setTextColor(Color.parseColor("#ff96ff00"))
        }else if(se.Status.equals("SUCCESS",ignoreCase = true)){
            holder.txtStatus.setTextColor(Color.rgb(0,100,0))
        }else if(se.Status.equals("FAILED",ignoreCase = true)){
            holder.txtStatus.setTextColor(Color.RED)
        }else if(se.Status.equals("Hold",ignoreCase = true)){
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        }else if(se.Status.equals("Refunded",ignoreCase = true)){
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        }else if(se.Status.equals("Under Queue",ignoreCase = true)){
            // Both calls run, and CYAN, set second, is the colour that stays.
            holder.txtStatus.setTextColor((Color.BLUE))
            holder.txtStatus.setTextColor((Color.CYAN))
        }


    }

    /**
     * Row count follows the list size at the moment RecyclerView asks, and an empty list gives
     * zero rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Fills a receipt template with the arguments in the order the HTML rows use them, then starts
     * an asynchronous load. Printing happens later in onPageFinished, not before this method
     * returns.
     */
    fun doWebViewPrint(context:Context,
                       custcare:String,
                       trid: String,
                       trndate:String,
                       sendername:String,
                       sendermob:String,
                       recipientname:String,
                       benfeciaryno:String,
                       accountno:String,
                       benkrefno:String,
                       bankanme:String,
                       satus:String,
                       gstno:String,
                       amt:String,
                       charge:String,
                       total:String) {
        // The dialog opens on the instance stored by the latest bind and is closed in
        // onPageFinished, so it covers the time the page takes to load.
        baseActivity.showProgressDialog(context)
        // Create a WebView object specifically for printing
        val webView = WebView(context)

        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load any navigated URL itself rather than passing
            // it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Runs after the HTML has been laid out; the print adapter is made from this view
            // here, so the job prints the finished page.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                // Cleared only after createWebPrintJob has taken the view, releasing the reference
                // kept at the end of doWebViewPrint.
                mWebView = null
            }
        }
        // Generate an HTML document on the fly
        val cal = Calendar.getInstance()
        // Year, month, day, hour and minute below are read in this zone, whatever the device's own
        // zone is.
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives the printed month: index 2 prints as 3.
        val month = cal.get(Calendar.MONTH) + 1
        val date = cal.get(Calendar.DAY_OF_MONTH)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        val seconds = cal.getActualMinimum(Calendar.SECOND)
        // Fields are joined by colons, day first: day 5, month 3, hour 14, minute 7 give
        // "5:3:<year>:14:7:<seconds>", with no zero padding.
        val printcall = "$date:$month:$year:$hour:$minute:$seconds"
        // The firm name, a line break, and the time stamp form the receipt footer text.
        val buildingAddress = "${CommonGeSe.GeSe.firm}<br/> at $printcall"

        val htmlDocument = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n          <tr style=\"border: none;\">\n                <td class=\"auto-style2\" style=\"text-align:center;\">\n                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">$custcare</span></h5>\n                    <div style=\"height: 15px; width:100%;\">\n                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                        </h4>\n                    </div>\n                </td>\n            </tr>\n      \n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">$trid</td>\n                    </tr>\n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtSN\" style=\"font-size: 14px;\">$sendername</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">$sendermob</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">$recipientname</td>\n                    </tr>\n                          <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">$benfeciaryno</td>\n                    </tr>\n                               <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">$bankanme</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$accountno</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$amt</td>\n                    </tr>\n                       </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$trndate</td>\n                    </tr>\n                              <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">$benkrefno</td>\n                    </tr>\n                        <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">$satus</td>\n                    </tr>\n                          <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">$gstno</td>\n                    </tr>\n                      <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$charge</td>\n                    </tr>\n                      <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">$total</td>\n                    </tr>\n                 \n           \n                \n                   <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">16843134</td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\">$buildingAddress</span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>"

        // Load an HTML string into the WebView
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }

    /**
     * Asks the system print service for a PrintManager, makes a print adapter from the loaded
     * WebView, and starts one job named "Document" with default PrintAttributes.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {
        // Get a PrintManager instance
        var printManager: PrintManager? = null
        // PrintManager is fetched only on KitKat or later; on older versions it stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        val jobName = "Document"
        // Get a print adapter instance
        var printAdapter: PrintDocumentAdapter? = null
        // createPrintDocumentAdapter(String) is called only on Lollipop or later, so below that
        // printAdapter stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter(jobName)
        }
        // Create a print job with name and adapter instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reached only on KitKat or later; the !! operators require that both the manager and
            // the adapter were set by the checks above.
            printManager!!.print(jobName, printAdapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Looks each child view up once, when the row is inflated, so that binding a record only sets
     * text and colours.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView = row.findViewById(R.id.trnid)
        var txtStatus: TextView = row.findViewById(R.id.status)
        var txtRecMobno: TextView = row.findViewById(R.id.recepient_mobile)
        var txtRecNM: TextView = row.findViewById(R.id.recepient_name)
        var txtSenderMobno: TextView = row.findViewById(R.id.sender_mobile)
        var txtSenderNM: TextView = row.findViewById(R.id.sender_name)
        var txtBankNM: TextView = row.findViewById(R.id.recepient_bank)
        var txtBankRef: TextView = row.findViewById(R.id.recepient_refno)
        var txtAccno: TextView = row.findViewById(R.id.recepient_acno)
        var txtAMT: TextView = row.findViewById(R.id.recepient_amt)
        var txtMode: TextView = row.findViewById(R.id.recepient_mode)
        var txtDate: TextView = row.findViewById(R.id.trn_date)
        var txtCharge: TextView = row.findViewById(R.id.charge)
        var txtEarn: TextView = row.findViewById(R.id.earn)
        var txtRemarks: TextView = row.findViewById(R.id.remarks)
        /**
         * The receipt button; onBindViewHolder replaces its click listener on every bind.
         */
        var btnsumbit: Button = row.findViewById(R.id.btnsumbit)
        /**
         * The inflated row's root view, also available through itemView.
         */
        var item: View = row

    }
}
