/*
 * Shows a list of money-transfer report entries in a RecyclerView, one inflated row per
 * NPPMTReportGeSe, and lets each row open a receipt screen. onCreateViewHolder inflates the row
 * and ViewHolder looks up its widgets once; onBindViewHolder then copies the entry's text into
 * them, colors the status text and wires the button. The button packs the entry's receipt fields
 * into Intent extras for PdfEditorExampleActivity, taking them from one of two field sets
 * depending on BNO. doWebViewPrint builds a receipt as an HTML string, loads it into an offscreen
 * WebView, and hands it to the system print service once the page has finished loading. That print
 * path relies on baseActivity and mWebView, which are shared by every row.
 */
package com.sybevo.Adapter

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
import com.sybevo.GetSet.NPPMTReportGeSe

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

import sybevo.R

/**
 * RecyclerView adapter over a list of report entries; the context it is given is used to start the
 * receipt activity.
 */
class AdapterNPPTrnReport internal constructor(context: Context, mData: ArrayList<NPPMTReportGeSe>) : RecyclerView.Adapter<AdapterNPPTrnReport.ViewHolder>() {
    /**
     * The list passed to the constructor, stored as is; if it changes elsewhere, the RecyclerView
     * has to be notified before the new size or contents appear.
     */
    private val data: ArrayList<NPPMTReportGeSe>
    /**
     * Keeps the print WebView referenced while its page loads; it is set after loading starts and
     * cleared in onPageFinished once the print job exists.
     */
    var mWebView: WebView? = null
    var con: Context
    /**
     * Declared lateinit and assigned only in onBindViewHolder, so doWebViewPrint throws
     * UninitializedPropertyAccessException if no row has been bound yet.
     */
    lateinit var baseActivity: BaseActivity
    init {
        this.data = mData

        this.con = context

    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
     * only so the layout params from the row XML are applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.npptrnrpt_cust_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Called for every row that scrolls into view, including rows whose holder is reused, so each
     * widget, the click listener and the status color are set again here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val se = data[position]; //getting the model class object

        // A new BaseActivity is assigned on every bind; only its progress dialog methods are used,
        // and only by doWebViewPrint.
        baseActivity = BaseActivity()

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

        // The lambda captures this binding's entry, and each rebind replaces the listener, so a
        // reused holder always opens the entry it currently shows.
        holder.btnsumbit.setOnClickListener {
            // A positive BNO selects the B-prefixed fields (BTID, BUTR, BAMT, BFEE) for the
            // receipt; any other value uses TransactionID, BankRefNo, Amount and TransactionFee.
            // Both branches send the same extra keys, so the receiving screen reads one set of
            // keys either way.
            if (se.BNO > 0) {
                // BAMT and BFEE must be numeric strings; parseDouble throws NumberFormatException
                // when they are not.
                val amount = java.lang.Double.parseDouble(se.BAMT)
                val fee = java.lang.Double.parseDouble(se.BFEE)

                // Example: BAMT "1000" and BFEE "10" give 1010.0, which is sent as the string
                // "1010.0" because Double.toString keeps the decimal part.
                val total = amount + fee

                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                // The customer care number comes from the shared CommonGeSe.GeSe object, not from
                // the entry, so every receipt carries the same value.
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
                intent.putExtra("dmrtotal", total.toString())
                // The GST value is always the fixed "-", and PID is always "dmrbill", in both
                // branches.
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")

                con.startActivity(intent)

            } else {

                // Same parsing rule as above: Amount and TransactionFee must parse as doubles, or
                // the click throws NumberFormatException.
                val amount = java.lang.Double.parseDouble(se.Amount)
                val fee = java.lang.Double.parseDouble(se.TransactionFee)

                // Example: Amount "500" and TransactionFee "5.5" give 505.5, which is passed as
                // "505.5".
                val total = amount + fee

                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", se.TransactionID)
                intent.putExtra("dmrtrandate", se.TransactionDate)
                intent.putExtra("dmrCustName", se.CustomerName)
                intent.putExtra("dmrCustMobno", se.CustomerMobileNo)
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



        // Matching ignores case, so "pending" and "Pending" get the same color; a status that
        // matches none of these branches has no color set here.
        if (se.Status.equals("PENDING", ignoreCase = true)) {

            // The eight-digit form is read by Color.parseColor as alpha first, then red, green and
            // blue.
            holder.txtStatus.setTextColor(Color.parseColor("#ff96ff00"))

        } else if (se.Status.equals("SUCCESS", ignoreCase = true)) {

            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))

        } else if (se.Status.equals("FAILED", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (se.Status.equals("Hold", ignoreCase = true)) {

            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))

        } else if (se.Status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        } else if (se.Status.equals("Under Queue", ignoreCase = true)) {
            // Both calls run one after the other, and the later one is what stays on the view, so
            // "Under Queue" is shown in cyan.
            holder.txtStatus.setTextColor(Color.BLUE)
            holder.txtStatus.setTextColor(Color.CYAN)
        }

    }

    /**
     * One row per entry in data; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Builds a printable receipt from the given strings and sends it to the print service once the
     * page has loaded. Each argument is placed into the HTML as it is passed. The call returns
     * before printing starts, because the print job is created in onPageFinished. It needs
     * baseActivity to be set first, which happens on the first bind.
     */
    fun doWebViewPrint(
        context: Context,
        custcare: String,
        trid: String,
        trndate: String,
        sendername: String,
        sendermob: String,
        recipientname: String,
        beneficiaryno: String,
        bankname: String,
        accountno: String,
        benkrefno: String,
        satus: String,
        gstno: String,
        amt: String,
        charge: String,
        total: String
    ) {
        // The dialog opened here is closed in onPageFinished, after the print job has been handed
        // over.
        baseActivity.showProgressDialog(context)
        // An offscreen WebView used only to lay out the receipt for printing; it is never added to
        // a view hierarchy.
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The print adapter has to be created after the page has finished loading, or the
                // printed document would not contain the receipt.
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                // Clearing the field drops the adapter's reference to this WebView now that the
                // print manager holds the print adapter.
                mWebView = null
            }

            // Returning false lets the WebView load any navigation itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }

        // The footer time is taken in the Asia/Calcutta zone whatever the device's own zone is.
        val c = Calendar.getInstance()
        c.timeZone = TimeZone.getTimeZone("Asia/Calcutta")

        val seconds = c.get(Calendar.SECOND)
        val minutes = c.get(Calendar.MINUTE)
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Calendar.MONTH is zero-based, so January gives 0 and is printed as 1.
        val month = c.get(Calendar.MONTH) + 1
        val year = c.get(Calendar.YEAR)

        // The firm name for the footer also comes from the shared CommonGeSe.GeSe object.
        val firm = CommonGeSe.GeSe.firm

        // Receipt markup: a logo, the customer care line, a titled table with one row per
        // argument, and a footer with the firm name and time. The time parts are joined with ":"
        // and not zero-padded, so 7 seconds prints as "7", not "07". The print stylesheet sets the
        // page margin to zero so the printed layout uses the full page.
        var bThistext = "<!DOCTYPE html>" +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +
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
            "             <tr style=\"border: none;\">\n" +
            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
            "                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">" + custcare + "</span></h5>\n" +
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
            "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"           +          trid                        +"</td>\n" +
            "                    </tr>\n" +
            "                    <tr style=\"border: none;padding:0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtSN\" style=\"font-size: 14px;\">"                    + sendername                    + "</td>\n" +
            "                    </tr>\n" +
            "                    <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"             +  sendermob + "</td>\n" +
            "                    </tr>\n" +
            "                    <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"              +  recipientname + "</td>\n" +
            "                    </tr>\n" +
            "                       <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"              + beneficiaryno + "</td>\n" +
            "                    </tr>\n" +
            "                          <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"              + bankname + "</td>\n" +
            "                    </tr>\n" +
            "                    </tr>\n" +
            "                       <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"                         + accountno + "</td>\n" +
            "                    </tr>\n" +
            "                    </tr>\n" +
            "                       <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"                         + amt + "</td>\n" +
            "                    </tr>\n" +
            "                          <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"                         + trndate + "</td>\n" +
            "                    </tr>\n" +
            "                        <tr style=\"border: none;padding:0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"      +  benkrefno  + "</td>\n" +
            "                    </tr>\n" +
            "                         <tr style=\"border: none;padding:0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"      +  satus + "</td>\n" +
            "                    </tr>\n" +
            "                           <tr style=\"border: none;padding:0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"      +  gstno  + "</td>\n" +
            "                    </tr>\n" +
            "                    </tr>\n" +
            "                       <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"                          + charge + "</td>\n" +
            "                    </tr>\n" +
            "                    </tr>\n" +
            "                       <tr style=\"border: 0px;\">\n" +
            "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
            "                        <td class=\"auto-style2\">:</td>\n" +
            "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"                          + total + "</td>\n" +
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
            "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + firm + "<br/> at " + day + ":" + month + ":" + year + ":" + hour + ":" + minutes + ":" + seconds + "</span> </font>\n" +

            "            </td>\n" +
            "        </tr>\n" +
            "    </table>\n" +
            "</body>\n" +
            "</html>"

        // With a null base URL, the string is loaded as the page content; the page is encoded as
        // UTF-8 and history gets no entry.
        webView.loadDataWithBaseURL(null, bThistext, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView

    }

    /**
     * Hands the loaded WebView to the system print service as a print job named "Document"; the
     * system print dialog then takes over.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // The print service exists only from KitKat onward; below that the manager stays null and
        // no job is started.
        val printManager: PrintManager? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            (context.getSystemService(Context.PRINT_SERVICE)) as PrintManager
        } else {
            null
        }

        // Get a print adapter instance
        var printAdapter: PrintDocumentAdapter? = null

        // The single-argument createPrintDocumentAdapter is only available from Lollipop onward,
        // so the adapter is created only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document")
        }

        // Create a print job with name and adapter instance
        val jobName = "Document"
        // Nothing is set on the builder, so the job starts with default attributes, which the user
        // can change in the print dialog.
        val builder = PrintAttributes.Builder()

        // The same KitKat check guards the print call; both values are force-unwrapped, so they
        // must be non-null when this line runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print(jobName, printAdapter!!, builder.build())
        }
    }

    /**
     * Caches the row's widgets so that binding does not repeat the view lookups for each reused
     * row.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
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


        init {

            // Every id below must exist in npptrnrpt_cust_row with the cast widget type; a missing
            // id or another view type makes the cast throw when the row is created.
            txtTrnid = row.findViewById<View>(R.id.trnid) as TextView
            txtStatus = row.findViewById<View>(R.id.status) as TextView

            txtRecMobno = row.findViewById<View>(R.id.recepient_mobile) as TextView
            txtRecNM = row.findViewById<View>(R.id.recepient_name) as TextView
            txtSenderMobno = row.findViewById<View>(R.id.sender_mobile) as TextView

            txtSenderNM = row.findViewById<View>(R.id.sender_name) as TextView
            txtBankNM = row.findViewById<View>(R.id.recepient_bank) as TextView
            txtBankRef = row.findViewById<View>(R.id.recepient_refno) as TextView
            txtAccno = row.findViewById<View>(R.id.recepient_acno) as TextView


            txtAMT = row.findViewById<View>(R.id.recepient_amt) as TextView
            txtMode = row.findViewById<View>(R.id.recepient_mode) as TextView
            txtDate = row.findViewById<View>(R.id.trn_date) as TextView
            txtCharge = row.findViewById<View>(R.id.charge) as TextView

            txtEarn = row.findViewById<View>(R.id.earn) as TextView

            txtRemarks = row.findViewById<View>(R.id.remarks) as TextView
            // The only clickable widget looked up here; onBindViewHolder attaches the receipt
            // launch to it.
            btnsumbit = row.findViewById<View>(R.id.btnsumbit) as Button

            // Keeps the whole row view for callers that need the row itself instead of one of its
            // widgets.
            item = row

        }
    }


}
