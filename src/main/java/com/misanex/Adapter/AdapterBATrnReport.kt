/*
 * Binds a list of transaction report records to RecyclerView rows, coloring each status, and gives
 * each row a button that opens PdfEditorExampleActivity with receipt values as intent extras. On
 * the click, BNO > 0 selects which record fields fill those extras. A second path, doWebViewPrint,
 * builds an HTML receipt in an off-screen WebView. When the page finishes loading, it hands the
 * WebView to createWebPrintJob, which sends it to Android's PrintManager. mWebView holds that
 * WebView from load until onPageFinished, and baseActivity must have been set by at least one
 * onBindViewHolder call before doWebViewPrint runs, or the lateinit read throws.
 */
package com.misanex.Adapter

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

import misanex.R

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.misanex.GetSet.BAMTReportGeSe

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * The adapter keeps the caller's list and context. The list is the same object passed in, so rows
 * reflect caller edits only when RecyclerView is told to rebind.
 */
class AdapterBATrnReport(context: Context, mData: ArrayList<BAMTReportGeSe>) : RecyclerView.Adapter<AdapterBATrnReport.ViewHolder>() {
    private val data: ArrayList<BAMTReportGeSe> = mData
    /**
     * Used as the Context for every startActivity call made from row button clicks.
     */
    var con: Context = context

    /**
     * lateinit, and only assigned inside onBindViewHolder, so doWebViewPrint throws
     * UninitializedPropertyAccessException if it runs before any row has been bound.
     */
    lateinit var baseActivity: BaseActivity

    /**
     * Holds the printing WebView while its HTML loads. onPageFinished sets it back to null once
     * the print job has been created.
     */
    var mWebView: WebView? = null

    /**
     * Looks up every child view once, when the row is inflated. Each id must exist in
     * batrnrpt_cust_row, because a missing one makes findViewById return null and the non-null
     * property initializer fail.
     */
    class ViewHolder(row: View) :RecyclerView.ViewHolder(row) {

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
        var txtstatusmsg: TextView = row.findViewById(R.id.recepient_smsg)
        /**
         * This button gets a fresh click listener on each bind, which replaces the one left from
         * whatever record this recycled holder showed before.
         */
        var btnsumbit: Button = row.findViewById(R.id.btnsumbit)

        var item: View = row


    }

    /**
     * Creates one row per holder. RecyclerView reuses holders across positions, so per-record
     * state belongs in onBindViewHolder, not here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the row's layout params come from the list.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.batrnrpt_cust_row, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Fills a recycled holder from the record at position, wires its receipt button, and then
     * picks the status text color.
     */
    override fun onBindViewHolder(viewHol: ViewHolder, position: Int) {
        val se: BAMTReportGeSe = data[position]
        // Each bind stores a new BaseActivity instance in the field, so doWebViewPrint uses
        // whichever instance the most recent bind created.
        baseActivity = BaseActivity()

        // Record strings go straight into the TextViews with no formatting or conversion, so the
        // row shows exactly what the record holds.
        viewHol.txtTrnid.text = se.TransactionID
        viewHol.txtDate.text = se.TransactionDate
        viewHol.txtStatus.text = se.Status
        viewHol.txtRecMobno.text = se.RecipientMobileNo
        viewHol.txtMode.text = se.Channel
        viewHol.txtRecNM.text = se.RecipientName
        viewHol.txtSenderMobno.text = se.CustomerMobileNo
        viewHol.txtSenderNM.text = se.CustomerName
        viewHol.txtAccno.text = se.AccountNo
        viewHol.txtBankNM.text = se.BankName
        viewHol.txtBankRef.text = se.BankRefNo
        viewHol.txtBankNM.text = se.BankName
        viewHol.txtAMT.text = se.Amount
        viewHol.txtCharge.text = se.Charge
        viewHol.txtEarn.text = se.Earn
        viewHol.txtRemarks.text = se.Remarks
        viewHol.txtstatusmsg.text = se.StatusMSG


        // The lambda captures se for this position, so a click always uses the record that was
        // bound when the listener was set.
        viewHol.btnsumbit.setOnClickListener {
            // BNO > 0 takes the receipt from the B-prefixed fields: BTID for the id, BUTR for the
            // bank reference, and BAMT and BFEE for the money. Otherwise it uses TransactionID,
            // BankRefNo, Amount and TransactionFee.
            if (se.BNO > 0) {

                // The total is the Double sum of amount and fee. For example, 1000 and 10 give
                // 1010.0, so the dmrtotal extra carries the text "1010.0".
                val total = se.BAMT.toDouble() + se.BFEE.toDouble()
                // The extra keys below must match the keys that PdfEditorExampleActivity reads.
                // Both branches send the same key set, and only the source fields differ.
                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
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
                // Amount and fee go out as their original values, separately from the computed
                // total.
                intent.putExtra("dmramt", se.BAMT)
                intent.putExtra("dmrfee", se.BFEE)
                intent.putExtra("dmrtotal", total.toString())
                // The GST entry is always the fixed placeholder "-", and PID "dmrbill" is sent
                // with the same value by both branches.
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")

                con.startActivity(intent)
            }
            else {

                val total = se.Amount.toDouble() + se.TransactionFee.toDouble()
                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                // In this branch the receipt id comes from TransactionID and the bank reference
                // from BankRefNo, not from BTID and BUTR.
                intent.putExtra("dmrbtid", se.TransactionID)
                intent.putExtra("dmrtrandate", se.TransactionDate)
                intent.putExtra("dmrCustName", se.CustomerName)
                intent.putExtra("dmrCustMobno", se.CustomerMobileNo)
                // As in the other branch, the recipient mobile extra carries recipientMobileNo as
                // a string.
                intent.putExtra("dmrReceipetMobno", se.RecipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.RecipientName)
                intent.putExtra("dmrBankName", se.BankName)
                intent.putExtra("dmrAccontno", se.AccountNo)
                intent.putExtra("dmrBankrefno", se.BankRefNo)
                intent.putExtra("dmrstatus", se.Status)
                intent.putExtra("dmramt", se.Amount)
                intent.putExtra("dmrfee", se.TransactionFee)
                intent.putExtra("dmrtotal", total.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")
                con.startActivity(intent)
            }

        }

        // Status matching ignores case, so "success" and "SUCCESS" both take the same color, and
        // the first matching branch wins. A status that matches none of these leaves whatever text
        // color the reused view last had.
        if (se.Status.equals("PENDING", ignoreCase = true))
        viewHol.txtStatus.setTextColor(Color.parseColor("#ff96ff00"))
        else if (se.Status.equals("SUCCESS", ignoreCase = true))
            viewHol.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        else if (se.Status.equals("FAILED", ignoreCase = true))
            viewHol.txtStatus.setTextColor(Color.RED)
        else if (se.Status.equals("Hold", ignoreCase = true))
            viewHol.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        else if (se.Status.equals("Refunded", ignoreCase = true))
            viewHol.txtStatus.setTextColor(Color.parseColor("#F880A9"))
            else if (se.Status.equals("Under Queue", ignoreCase = true)) {
            viewHol.txtStatus.setTextColor(Color.BLUE)
                viewHol.txtStatus.setTextColor(Color.CYAN)
            }

    }

    /**
     * One row per list element. An empty list shows no rows and never calls onBindViewHolder, so
     * baseActivity stays unset.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Builds the receipt as an HTML string, inserting every argument as-is into the markup, and
     * loads it into a new WebView. Printing starts from onPageFinished, so the call returns before
     * anything is printed.
     */
    fun doWebViewPrint(context: Context, custcare:String, trid: String, trndate: String, sendername: String, sendermob: String, benficiaryno: String, recipientname: String, bankname: String, accountno: String, benkrefno: String, satus: String, amt: String, charge: String, total: String, gstno: String) {

        // The progress dialog opens before loading begins and is closed in onPageFinished, right
        // after the print job has been handed to PrintManager.
        baseActivity.showProgressDialog(context)

        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // Returning false from shouldOverrideUrlLoading lets the WebView load any navigation
        // itself instead of passing it to another app.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // The print job is created only here, because the print adapter must render content
            // that has already finished loading. The dialog closes afterwards, and clearing
            // mWebView drops the adapter's hold on the view.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }

        // The footer timestamp uses the Asia/Calcutta time zone whatever the device zone is. MONTH
        // is zero-based, hence the +1.
        val c = Calendar.getInstance()
        c.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val mYear = c[Calendar.YEAR]
        val mMonth = c[Calendar.MONTH] + 1
        val mDay = c[Calendar.DAY_OF_MONTH]
        val hours = c[Calendar.HOUR_OF_DAY]
        val minutes = c[Calendar.MINUTE]
        // None of the parts is zero-padded. For example, day 5, month index 2 and 14:07:09 become
        // "5:3:<year>:14:7:9" in the footer.
        val SS = c[Calendar.SECOND]

        // The firm name from CommonGeSe goes before the timestamp, and a <br/> puts the timestamp
        // on its own line.
        val ss = CommonGeSe.GeSe.firm
        val footer = "$ss<br/> at $mDay:$mMonth:$mYear:$hours:$minutes:$SS"


        // Generate an HTML document on the fly:
        val htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "<title></title>" +
                "<style type=\"text/css\" media=\"print\">\n" +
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

                "                <tr style=\"border: none;\">\n" +
                "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">"+custcare+"</span></h5>\n" +
                "                    <div style=\"height: 15px; width:100%;\">\n" +
                "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                        </h4>\n" +
                "                    </div>\n" +
                "                </td>\n" +
                "            </tr>\n" +

                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +

                "                   <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+trid+"</td>\n" +
                "                    </tr>\n" +

                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 14px;\">"+sendername+"</td>\n" +
                "                    </tr>\n" +

                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+sendermob+"</td>\n" +
                "                    </tr>\n" +
                "            \n"+
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+recipientname+"</td>\n" +
                "                    </tr>\n" +
                
                "                               <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+benficiaryno+"</td>\n" +
                "                    </tr>\n" +


                "                                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+bankname+"</td>\n" +
                "                    </tr>\n" +

                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountno+"</td>\n" +
                "                    </tr>\n" +

                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+amt+"</td>\n" +
                "                    </tr>\n" +

                "                                 <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +

                
                "                         <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +

                "                        <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +


                "                               <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+gstno+"</td>\n" +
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
                "          \n" +
                "               \n" +
                "                \n" +
                "          \n" +
                "                    \n" +
                "                    \n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+footer+"</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"

        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }


    /**
     * Obtains the PrintManager and a print adapter for the loaded WebView, then submits one print
     * job. Each step is gated on the Android API level.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // Get a PrintManager instance
        var mgr: PrintManager? = null

        // Get a print adapter instance
        var printAdapter: PrintDocumentAdapter? = null

        // PrintManager is requested only on API 19 (KitKat) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mgr = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        // createPrintDocumentAdapter with a document name is called only on API 21 (Lollipop) or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document")
        }


        // Create a print job with name and adapter instance
        val jobName = "Document"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {

            // The job is submitted with default PrintAttributes under the name "Document", and the
            // system print UI then takes over the choice of printer and options.
            mgr!!.print(jobName, printAdapter!!,
                PrintAttributes.Builder().build())

        }

    }


}
