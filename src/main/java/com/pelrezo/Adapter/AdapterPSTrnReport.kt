/*
 * Shows a list of PSMTReportGeSe transaction records as RecyclerView rows: each field goes into a
 * TextView, the status text is coloured, and a receipt button appears only on successful rows.
 * Tapping that button starts PdfEditorExampleActivity with the row's details as intent extras.
 * When BNO is above zero those extras come from the B-prefixed fields, otherwise from the plain
 * ones. A second path, doWebViewPrint, builds an HTML receipt and loads it into an off-screen
 * WebView, then hands that WebView to the system print service once the page has finished loading.
 * Both paths share baseActivity, which only onBindViewHolder assigns, so at least one row must be
 * bound before doWebViewPrint runs or the lateinit read throws.
 */
package com.pelrezo.Adapter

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
import com.pelrezo.GetSet.PSMTReportGeSe
import com.pelrezo.R

import java.util.Calendar
import java.util.TimeZone

/**
 * Adapter over a caller-supplied list of report records. The constructor arguments are stored in
 * data and con, and every click on a row's receipt button starts its activity from con.
 */
class AdapterPSTrnReport(
    context: Context,
    mData: ArrayList<PSMTReportGeSe>
) :
    RecyclerView.Adapter<AdapterPSTrnReport.ViewHolder>() {


    /**
     * Holds the same list object the caller passed in, not a copy, so getItemCount follows later
     * changes to the caller's list; RecyclerView only redraws after a notify call on this adapter.
     */
    private val data: ArrayList<PSMTReportGeSe>
    var con: Context
    /**
     * Assigned a fresh BaseActivity on every bind, so doWebViewPrint uses whatever instance the
     * most recent bind created to show and close its progress dialog.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Holds the WebView being printed from the moment its HTML load is started until
     * onPageFinished sets this back to null, so the adapter keeps a reference to it while the page
     * loads.
     */
    var mWebView: WebView? = null

    init {
        data = mData
        con = context
    }

    /**
     * Inflates with the parent for layout params but attachToRoot false, because RecyclerView adds
     * the returned view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pstrnrpt_cust_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The position comes from RecyclerView and lies between zero and getItemCount minus one,
        // so this lookup stays within the list.
        val se: PSMTReportGeSe = data.get(position)
        // Overwrites the shared baseActivity field on every bind; only the instance from the
        // latest bind is ever seen by doWebViewPrint.
        baseActivity = BaseActivity()

        // Each row field is copied verbatim into its TextView with no formatting, so the record's
        // strings appear exactly as stored.
        holder.txtTrnid.text = se.TransactionID
        holder.txtDate.text = se.TransactionDate
        holder.txtStatus.text = se.Status
        holder.txtRecMobno.text = se.RecipientMobileNo
        holder.txtMode.text = se.Channel
        holder.txtRecNM.text = se.RecipientName
        holder.txtSenderMobno.text = se.CustomerMobileNo
        holder.txtSenderNM.text = se.CustomerName
        holder.txtAccno.text = se.AccountNo
        holder.txtBankNM.text = se.BankName
        holder.txtBankRef.text = se.BankRefNo
        holder.txtBankNM.text = se.BankName
        holder.txtAMT.text = se.Amount
        holder.txtCharge.text = se.Charge
        holder.txtEarn.text = se.Earn
        holder.txtRemarks.text = se.Remarks



        // The listener captures this bind's record; rebinding a recycled holder replaces the
        // listener, so the button always acts on the record currently shown in that row.
        holder.btnsumbit.setOnClickListener { view ->
            if (se.BNO > 0) {
                // With BNO above zero, the receipt takes its id, reference, amount and fee from
                // BTID, BUTR, BAMT and BFEE in place of TransactionID, BankRefNo, Amount and
                // TransactionFee. The total is their sum as a Double, so for BAMT 1000 and BFEE 10
                // the dmrtotal extra is the text 1010.0.
                var totamount = se.BAMT.toDouble() + se.BFEE.toDouble()
                // This branch and the one below put the same set of extra keys on the intent, so
                // the started screen gets one shape of data. dmrgst is always a dash, PID is
                // always dmrbill, and dmtcustcareno comes from the shared
                // CommonGeSe.GeSe.cuctcareno value rather than from the row.
                var intent = Intent(con, PdfEditorExampleActivity::class.java)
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
                intent.putExtra("dmramt", se.BAMT)
                intent.putExtra("dmrfee", se.BFEE)
                intent.putExtra("dmrtotal", totamount.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")
                // Starts the receipt screen from the context given to the constructor, not from
                // the clicked view's context.
                con.startActivity(intent)

            } else {

                // Without a BNO above zero, the plain Amount and TransactionFee are summed. For
                // Amount 500 and TransactionFee 5, dmrtotal becomes 505.0, while dmramt and dmrfee
                // carry the original values unchanged.
                var totamount = se.Amount.toDouble() + se.TransactionFee.toDouble()
                var intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", se.TransactionID)
                intent.putExtra("dmrtrandate", se.TransactionDate)
                intent.putExtra("dmrCustName", se.CustomerName)
                intent.putExtra("dmrCustMobno", se.CustomerMobileNo)
                // Both branches send recipientMobileNo as the recipient mobile extra.
                intent.putExtra("dmrReceipetMobno", se.RecipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.RecipientName)
                intent.putExtra("dmrBankName", se.BankName)
                intent.putExtra("dmrAccontno", se.AccountNo)
                // This branch sends BankRefNo as the reference extra, where the other branch sends
                // BUTR under the same key.
                intent.putExtra("dmrBankrefno", se.BankRefNo)
                intent.putExtra("dmrstatus", se.Status)
                intent.putExtra("dmramt", se.Amount)
                intent.putExtra("dmrfee", se.TransactionFee)
                intent.putExtra("dmrtotal", totamount.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")
                con.startActivity(intent)
            }

        }

        // A holder can be reused from another row, so the button is reset on every bind; without
        // this, a row recycled from a SUCCESS record would keep showing a receipt button for the
        // wrong status.
        holder.btnsumbit.visibility = View.GONE
        // Matching ignores case, so PENDING, Pending and pending all take the same branch; the
        // first matching label wins.
        if (se.Status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)

        } else if (se.Status.equals("SUCCESS", ignoreCase = true)) {
            // A dark green of red 0, green 100, blue 0, used for successful transactions.
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
            // Only a SUCCESS row makes the receipt button visible; it is hidden before this chain
            // for every other status. A status outside the matched set keeps the text colour it
            // was last given.
            holder.btnsumbit.visibility = View.VISIBLE
        } else if (se.Status.equals("FAILED", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (se.Status.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.YELLOW)
        } else if (se.Status.equals("Refunded", ignoreCase = true)) {
            // parseColor reads the six-digit #RRGGBB literal into an opaque colour integer; it is
            // a constant here, so it parses the same on every bind.
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        } else if (se.Status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.CYAN)
        }
    }

    /**
     * The row count is read live from the shared list on each call, so an empty list shows no
     * rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Looks up every view of one inflated row once, at construction, so onBindViewHolder only sets
     * text, colours and listeners.
     */
    class ViewHolder : RecyclerView.ViewHolder {

        var txtTrnid: TextView
        var txtStatus: TextView
        var txtRecMobno: TextView
        var txtRecNM: TextView
        var txtSenderMobno: TextView
        var txtSenderNM: TextView
        var txtBankNM: TextView
        var txtBankRef: TextView
        var txtAccno: TextView
        var txtAMT: TextView
        var txtMode: TextView
        var txtDate: TextView
        var txtCharge: TextView
        var txtEarn: TextView
        var txtRemarks: TextView

        var btnsumbit: Button

        var item: View

        /**
         * Each lookup is cast to a non-null type, so an id missing from pstrnrpt_cust_row, or
         * bound to a view of another type, makes the holder fail as it is built rather than later
         * during a bind.
         */
        constructor(row: View) : super(row) {

            // Keeps the row's root view alongside the looked-up children.
            item = row

            txtTrnid = row.findViewById(R.id.trnid) as TextView
            txtStatus = row.findViewById(R.id.status) as TextView
            txtRecMobno = row.findViewById(R.id.recepient_mobile) as TextView
            txtRecNM = row.findViewById(R.id.recepient_name) as TextView
            txtSenderMobno = row.findViewById(R.id.sender_mobile) as TextView
            txtSenderNM = row.findViewById(R.id.sender_name) as TextView
            txtBankNM = row.findViewById(R.id.recepient_bank) as TextView
            txtBankRef = row.findViewById(R.id.recepient_refno) as TextView
            txtAccno = row.findViewById(R.id.recepient_acno) as TextView
            txtAMT = row.findViewById(R.id.recepient_amt) as TextView
            txtMode = row.findViewById(R.id.recepient_mode) as TextView
            txtDate = row.findViewById(R.id.trn_date) as TextView
            txtCharge = row.findViewById(R.id.charge) as TextView
            txtEarn = row.findViewById(R.id.earn) as TextView
            txtRemarks = row.findViewById(R.id.remarks) as TextView

            btnsumbit = row.findViewById(R.id.btnsumbit) as Button

        }
    }

    /**
     * Builds an HTML payment receipt from the given strings and prints it. The order is: show the
     * progress dialog, create a WebView with a client, build the markup, then start the load. The
     * method returns before printing happens; the print job is created later in onPageFinished,
     * which also closes the dialog. Each argument is placed into the markup as it stands, with no
     * formatting or rounding.
     */
    fun doWebViewPrint(
        context: Context,
        custcare: String,
        trid: String,
        trndate: String,
        sendername: String,
        sendermob: String,
        recipientname: String,
        benfeciaryno: String,
        accountno: String,
        benkrefno: String,
        bankanme: String,
        satus: String,
        gstno: String,
        amt: String,
        charge: String,
        total: String
    ) {
        // Reads the lateinit baseActivity, so at least one row must have been bound first; the
        // dialog shown here is closed only in onPageFinished.
        baseActivity.showProgressDialog(context)
        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // The client is attached before the load is started, so it receives the onPageFinished
        // callback for this load.
        webView.webViewClient = object : WebViewClient() {

            // Returning false lets the WebView load any navigated URL itself instead of handing it
            // elsewhere.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Runs after the HTML has loaded, so the print adapter made from this view prints the
            // finished page. It then closes the dialog and drops the reference held in mWebView.
            override fun onPageFinished(view: WebView, url: String) {


                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
// Generate an HTML document on the fly:
        val timeZonekolkata = TimeZone.getTimeZone("Asia/Calcutta")
        // The calendar uses the Asia/Calcutta zone, so the footer time reads the same whatever
        // zone the device is set to.
        val kolkataCalendar = Calendar.getInstance()
        kolkataCalendar.timeZone = timeZonekolkata
        val year = kolkataCalendar[Calendar.YEAR]
        // Calendar.MONTH counts from zero, so adding one turns a raw value of 2 into the familiar
        // month number 3.
        val month = kolkataCalendar[Calendar.MONTH] + 1
        val day = kolkataCalendar[Calendar.DAY_OF_MONTH]
        // HOUR_OF_DAY gives 0 to 23, so the footer shows 24-hour time.
        val hour = kolkataCalendar[Calendar.HOUR_OF_DAY]
        val minute = kolkataCalendar[Calendar.MINUTE]
        val second = kolkataCalendar[Calendar.SECOND]

        // Joins the date and time parts with colons and no zero padding. For day 5, month 3, hour
        // 9, minute 7 and second 3 the tail reads 5:3:year:9:7:3. The firm text from
        // CommonGeSe.GeSe comes first, followed by a line break.
        val footerinfo = CommonGeSe.GeSe.firm + "<br/> at " +
                day + ":" + month  + ":" + year + ":" + hour + ":" + minute + ":" + second
        // The print-only style sets a zero page margin and a white background. The body is one
        // centred table: a logo loaded from the app assets, the customer care line and the PAYMENT
        // RECEIPT heading, then a bordered inner table. That table lists Trn ID, Sender, Sender
        // No, Beneficiary, Beneficiary No, Bank Name, Account No, Amount, Trn Date, Bank Ref No,
        // Status, GST No, Charge, Total and Transaction Mode, in that order. Every row except
        // Transaction Mode, which holds a fixed literal, shows one argument. The footer row holds
        // footerinfo.
        val textHTML = ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
                "        @page {\n" +
                "            size: auto; /* auto is the initial value */\n" +
                "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                "        }\n\n" +
                "        html {\n" +
                "            background-color: #FFFFFF;\n" +
                "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                "        }\n" +
                "    </style>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            margin-top: 0px;\n" +
                "        }\n\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n\n" +
                "        \u200b.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n\n" +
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
                "          <tr style=\"border: none;\">\n" +
                "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">" +
                custcare + "</span></h5>\n" +
                "                    <div style=\"height: 15px; width:100%;\">\n" +
                "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                        </h4>\n" +
                "                    </div>\n" +
                "                </td>\n" +
                "            </tr>\n" +
                "      \n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                   <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trid + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 14px;\">" + sendername + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + sendermob + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + recipientname + "</td>\n" +
                "                    </tr>\n" +
                "                          <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benfeciaryno + "</td>\n" +
                "                    </tr>\n" +
                "                               <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + bankanme + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountno + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amt + "</td>\n" +
                "                    </tr>\n" +
                "                       </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n" +
                "                    </tr>\n" +
                "                              <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benkrefno + "</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n" +
                "                    </tr>\n" +
                "                          <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + gstno + "</td>\n" +
                "                    </tr>\n" +
                "                      <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n" +
                "                    </tr>\n" +
                "                      <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + total + "</td>\n" +
                "                    </tr>\n" +
                "                 \n" +
                "           \n                \n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">16843134</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + footerinfo + "</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n    </table>\n</body>\n</html>")

        // Loads the markup with a null base URL, the text/HTML type and UTF-8 encoding. Loading
        // happens asynchronously, so the work continues in onPageFinished rather than on the next
        // line.
        webView.loadDataWithBaseURL(null, textHTML, "text/HTML", "UTF-8", null)
        // Stored after the load is started; onPageFinished clears it once the print job has been
        // handed to the print service.
        mWebView = webView
    }

    /**
     * On API levels below KITKAT it does nothing: the PrintManager lookup and the final print call
     * are both skipped. Otherwise it asks the WebView for a print adapter named Document and
     * starts a job under that name with default PrintAttributes. The name appears in the system
     * print dialog, which then drives layout and output through the adapter.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // Get a PrintManager instance
        val printManager =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) context.getSystemService(
                Context.PRINT_SERVICE
            ) else null) as PrintManager?

        val jobName = "Document"

        // Get a print adapter instance
        val printAdapter =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) webView.createPrintDocumentAdapter(
                jobName
            ) else null

        // Create a print job with name and adapter instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) printManager!!.print(
            jobName,
            printAdapter as PrintDocumentAdapter,
            PrintAttributes.Builder().build()
        )
    }
}
