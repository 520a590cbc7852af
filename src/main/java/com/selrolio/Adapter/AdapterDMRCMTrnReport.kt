/*
 * Shows money-transfer report records as RecyclerView rows and lets a row's button open a receipt
 * screen. A second path prints a receipt built as HTML. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its views once. onBindViewHolder copies one DMRCMReportGeSe record into
 * those views, colours the status text and attaches a click handler that starts
 * PdfEditorExampleActivity with the receipt values as extras. doWebViewPrint builds an HTML page
 * from its string arguments and loads it into an off-screen WebView. When loading finishes,
 * createWebPrintJob hands the page to the system print manager. baseActivity is written only by
 * onBindViewHolder, so doWebViewPrint needs at least one bind to have run first.
 */
package com.selrolio.Adapter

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
import com.selrolio.GetSet.DMRCMReportGeSe

import selrolio.R

import java.util.Calendar
import java.util.TimeZone

/**
 * Keeps the list it is given as is. Later changes to that list show up in getItemCount and in
 * later binds, but the RecyclerView redraws only after the adapter is notified of them.
 */
class AdapterDMRCMTrnReport(context: Context, mData: ArrayList<DMRCMReportGeSe>) : RecyclerView.Adapter<AdapterDMRCMTrnReport.ViewHolder>() {
    private val data : ArrayList<DMRCMReportGeSe>
    var con: Context
    /**
     * Being lateinit, reading this before any bind throws UninitializedPropertyAccessException.
     * doWebViewPrint uses it to show and close its progress dialog.
     */
    lateinit var baseActivity :BaseActivity
    /**
     * Holds the print WebView from the end of doWebViewPrint until onPageFinished sets it back to
     * null. It is null whenever no receipt page is loading.
     */
    var mWebView: WebView? = null

    init {
        // The property refers to the caller's list object itself, so adapter and caller share the
        // same items.
        data=mData
        con=context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params from XML take effect.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dnrcmtrnrpt_cust_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position runs from 0 up to getItemCount minus one, so it always indexes an existing
        // record.
        val data1 = data[position]
        // Every bind replaces the stored BaseActivity with a new instance, and doWebViewPrint uses
        // whichever instance was stored last.
        baseActivity= BaseActivity()
        // Each text field is set again on every bind, because a recycled holder still shows the
        // text of the item it last displayed.
        holder.txtTrnid.setText(data1.TransactionID)
        holder.txtDate.setText(data1.TransactionDate)
        holder.txtStatus.setText(data1.Status)
        holder.txtRecMobno.setText(data1.RecipientMobileNo)
        holder.txtMode.setText(data1.Channel)
        holder.txtRecNM.setText(data1.RecipientName)
        holder.txtSenderMobno.setText(data1.CustomerMobileNo)
        holder.txtSenderNM.setText(data1.CustomerName)
        holder.txtAccno.setText(data1.AccountNo)
        holder.txtBankNM.setText(data1.BankName)
        holder.txtBankRef.setText(data1.BankRefNo)
        holder.txtBankNM.setText(data1.BankName)
        holder.txtAMT.setText(data1.Amount)
        holder.txtCharge.setText(data1.Charge)

        // Earn and Remarks appear only in the row and are not passed to the receipt screen by
        // either branch below.
        holder.txtEarn.setText(data1.Earn)
        holder.txtRemarks.setText(data1.Remarks)

        // The listener captures data1 from this bind, and rebinding the holder replaces it. A
        // click therefore always uses the record the row currently shows.
        holder.btnsumbit.setOnClickListener {
            // A BNO above zero makes the receipt use the B-prefixed values BTID, BUTR, BAMT and
            // BFEE. Zero or a negative BNO uses the row's own transaction values. Both branches
            // fill the same extra keys, so the receiving activity reads one set of names.
            if (data1.BNO>0)
            {
                // The total is summed as Double. For example, BAMT 1000 and BFEE 10 give 1010.0,
                // which is sent as the string "1010.0". A value that cannot be converted to a
                // number throws here, and the activity is not started.
                val Amt = data1.BAMT.toDouble() + data1.BFEE.toDouble()
                val i = Intent(con, PdfEditorExampleActivity::class.java)
                i.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                i.putExtra("dmrbtid", data1.BTID)
                i.putExtra("dmrtrandate", data1.TransactionDate)
                i.putExtra("dmrCustName", data1.CustomerName)
                i.putExtra("dmrCustMobno", data1.CustomerMobileNo)
                // toString makes the recipient mobile extra a string, like the other text extras.
                i.putExtra("dmrReceipetMobno", data1.RecipientMobileNo.toString())
                i.putExtra("dmrReceiptname", data1.RecipientName)
                i.putExtra("dmrBankName", data1.BankName)
                i.putExtra("dmrAccontno", data1.AccountNo)
                i.putExtra("dmrBankrefno", data1.BUTR)
                i.putExtra("dmrstatus", data1.Status)
                i.putExtra("dmramt", data1.BAMT)
                i.putExtra("dmrfee", data1.BFEE)
                i.putExtra("dmrtotal", Amt.toString())
                // GST is always a dash and PID is always dmrbill, in both branches.
                i.putExtra("dmrgst", "-")
                i.putExtra("PID","dmrbill")
                con.startActivity(i)
            }
            else
            {
                // This is the same total rule, built from Amount and TransactionFee. The Charge
                // value shown in the row does not enter this sum.
                val Amt = data1.Amount.toDouble() + data1.TransactionFee.toDouble()
                val i = Intent(con, PdfEditorExampleActivity::class.java)
                i.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                // Without batch data, the transaction ID and BankRefNo fill the dmrbtid and
                // dmrBankrefno keys.
                i.putExtra("dmrbtid", data1.TransactionID)
                i.putExtra("dmrtrandate", data1.TransactionDate)
                i.putExtra("dmrCustName", data1.CustomerName)
                i.putExtra("dmrCustMobno", data1.CustomerMobileNo)
                i.putExtra("dmrReceipetMobno", data1.RecipientMobileNo.toString())
                i.putExtra("dmrReceiptname", data1.RecipientName)
                i.putExtra("dmrBankName", data1.BankName)
                i.putExtra("dmrAccontno", data1.AccountNo)
                i.putExtra("dmrBankrefno", data1.BankRefNo)
                i.putExtra("dmrstatus", data1.Status)
                i.putExtra("dmramt", data1.Amount)
                i.putExtra("dmrfee", data1.TransactionFee)
                i.putExtra("dmrtotal", Amt.toString())
                i.putExtra("dmrgst", "-")
                i.putExtra("PID","dmrbill")
                con.startActivity(i)
            }


        }
        // The comparisons ignore case, so "pending" and "Pending" both match. A status outside
        // these six names leaves the text colour as the view already had it.
        if (data1.Status.equals("PENDING", ignoreCase = true)) {
            // The eight-digit hex is read by Color.parseColor as alpha first, so a leading ff
            // gives a fully opaque colour.
            holder.txtStatus.setTextColor(Color.parseColor("#ff96ff00"))
        } else if (data1.Status.equals("SUCCESS", ignoreCase = true)) {
            // This dark green uses component values 0, 100, 0, darker than Color.GREEN's
            // full-intensity green.
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        } else if (data1.Status.equals("FAILED", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (data1.Status.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        } else if (data1.Status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        } else if (data1.Status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
            holder.txtStatus.setTextColor(Color.CYAN)
        }
    }

    override fun getItemCount(): Int {
        // The size is read from the shared list on every call, so it follows whatever the list
        // holds at that moment.
        return data.size
    }

    /**
     * Finds every row view once when the holder is created, so binding only assigns values. Each
     * id must exist in the dnrcmtrnrpt_cust_row layout.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtTrnid: TextView = row.findViewById<TextView>(R.id.trnid)
        var txtStatus: TextView = row.findViewById<TextView>(R.id.status)
        var txtRecMobno: TextView = row.findViewById<TextView>(R.id.recepient_mobile)
        var txtRecNM: TextView = row.findViewById<TextView>(R.id.recepient_name)
        var txtSenderMobno: TextView = row.findViewById<TextView>(R.id.sender_mobile)
        var txtSenderNM: TextView = row.findViewById<TextView>(R.id.sender_name)

        var txtBankNM: TextView = row.findViewById(R.id.recepient_bank)
        var txtBankRef: TextView = row.findViewById(R.id.recepient_refno)
        var txtAccno: TextView = row.findViewById(R.id.recepient_acno)
        var txtAMT: TextView = row.findViewById(R.id.recepient_amt)
        var txtMode: TextView = row.findViewById(R.id.recepient_mode)
        var txtDate: TextView = row.findViewById(R.id.trn_date)
        var txtCharge: TextView = row.findViewById(R.id.charge)
        var txtEarn: TextView = row.findViewById(R.id.earn)
        var txtRemarks: TextView = row.findViewById(R.id.remarks)
        var btnsumbit: Button = row.findViewById(R.id.btnsumbit)
        /**
         * This is the same view RecyclerView.ViewHolder exposes as itemView, because the
         * constructor passes row to the superclass too.
         */
        var item: View


        init {
            item=row
        }
    }
    /**
     * Inserts every argument into the page markup as is. The context argument creates the WebView
     * and supplies the print service. The method returns before anything prints; the print UI
     * opens later from onPageFinished.
     */
    fun doWebViewPrint(context: Context, custcare:String,trid:String,trndate:String,sendername:String,sendermob:String,recipientname:String,beneficiaryno:String,bankname:String,accountno:String,benkrefno:String,satus:String,gstno:String,amt:String,charge:String, total:String) {
        // The dialog stays open until onPageFinished closes it, so it spans the whole page load.
        baseActivity.showProgressDialog(context)

        // Create a WebView object specifically for printing
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {
            // Runs only after the HTML has loaded, so the print adapter sees the laid-out page.
            // The steps go in order: start the print job, close the dialog, then drop the held
            // reference.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets this WebView load any URL it navigates to itself, instead
                // of passing the URL to another app.
                return false
            }
        }

        // Footer: firm name followed by the current India time as day:month:year:hour:minute:second
        val dt: String
        val calendar = Calendar.getInstance()
        // The zone is set before any field is read, so year, month, day and time are computed in
        // India time whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"))
        val iCurYear = calendar[Calendar.YEAR]
        // Calendar.MONTH counts from zero, with January as 0, so 1 is added to print the usual
        // month number.
        val iMonth = calendar[Calendar.MONTH] + 1
        val iDay = calendar[Calendar.DAY_OF_MONTH]
        // Numbers are not zero-padded. Day 5, month index 2, hour 9, minute 7 and second 3 give
        // "5:3:<year>:9:7:3". The firm name comes first, and <br/> puts the time on its own line
        // in the page.
        dt = CommonGeSe.GeSe.firm + "<br/> at " + iDay + ":" + iMonth + ":" + iCurYear + ":" + calendar[Calendar.HOUR_OF_DAY] + ":" + calendar[Calendar.MINUTE] + ":" + calendar[Calendar.SECOND]

        // Generate an HTML document on the fly:
        val htmlDocument = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "             <tr style=\"border: none;\">\n" +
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
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+recipientname+"</td>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+beneficiaryno+"</td>\n" +
                "                    </tr>\n" +
                "                          <tr style=\"border: 0px;\">\n" +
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
                "                          <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +
                "                         <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +
                "                           <tr style=\"border: none;padding:0px;\">\n" +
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
                "                 \n" +
                "                \n" +
                "               \n" +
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
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+dt+"</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"

        // Loads with no base URL, MIME type text/HTML and UTF-8 encoding. Loading is asynchronous,
        // so the method carries on before onPageFinished fires.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8",null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }

    /**
     * Turns the loaded page into a print job named Document with default print attributes. Below
     * KitKat nothing is printed, but onPageFinished still closes the dialog afterwards.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {
        var printManager: PrintManager? = null
        // PrintManager and the print service only exist from KitKat on, so on older devices the
        // manager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        var printAdapter: PrintDocumentAdapter? = null
        // The named print adapter is requested on Lollipop and later, the unnamed one on KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The overload that takes a document name is only available from Lollipop on, which is
            // why KitKat falls back to the version without arguments.
            printAdapter = webView.createPrintDocumentAdapter("Document")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter()
        }
        // print opens the system print UI. The pages themselves are produced afterwards through
        // the adapter as the user picks printer options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both the manager and the adapter are non-null here from their SDK checks above.
            printManager!!.print("Document", printAdapter!!,
                PrintAttributes.Builder().build()
            )
        }
    }

}
