/*
 * Shows a list of transaction report records as RecyclerView rows and opens
 * PdfEditorExampleActivity with a row's values when that row's receipt button is pressed. A
 * page-type string given at construction chooses each row's captions, hidden sections and value
 * cleanup. The class also builds HTML payment receipts in an off-screen WebView, keeps that
 * WebView in mWebView while it loads, and in onPageFinished sends it to the system print service
 * and clears the field. Other helpers render a WebView into a bitmap and then a one-page A4 PDF in
 * the Downloads folder shared through a FileProvider, or capture its picture into the media store
 * and share it as an image, and a nested AsyncTask reads one line from a report page behind a
 * progress dialog. The receipt builders call showProgressDialog on baseActivity, which is first
 * assigned in onBindViewHolder, so at least one row must be bound before any of them runs.
 */
package com.lorvatix.Adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.print.pdf.PrintedPdfDocument
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.lorvatix.AepsreportGese
import com.lorvatix.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Scanner
import java.util.TimeZone

/**
 * Adapter over AepsreportGese rows whose layout depends on prefix. It is compared with the texts
 * of R.string.txt_ccreport, R.string.cms_report and R.string.matm_report, and any other value gets
 * the default layout that strips the "UID: " and "ACC Bal: " prefixes. The comparison is plain
 * string equality, so prefix must match the resource text exactly, including case, for one of the
 * three special layouts to apply.
 */
class AepsreportAdapter(context: Context, mData: ArrayList<AepsreportGese>, prefix: String) :
    RecyclerView.Adapter<AepsreportAdapter.ViewHolder>() {

    /**
     * The list passed to the constructor, held by reference rather than copied. Changes the caller
     * makes to it reach the screen only after the caller notifies the adapter. getItemCount and
     * onBindViewHolder both read it.
     */
    private val data: ArrayList<AepsreportGese>
    val aepsurl: String = ""
    /**
     * Gets a new BaseActivity on every onBindViewHolder call. cmsdoWebViewPrint, doWebViewPrint
     * and doWebViewPrintcredit use it for their progress dialog, so calling any of them before a
     * row has been bound throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    var builder: AlertDialog.Builder? = null
    var context: Context
    /**
     * Set once in init and not reassigned in this class, so every row of one adapter instance
     * takes the same branch in onBindViewHolder and in the click handler.
     */
    var pagetype:String
    /**
     * Caption for the number field. The card and CMS branches set it to their own caption just
     * before writing it to txtadharno. The mATM branch uses R.string.ccnumber instead, and the
     * default branch leaves the layout's caption.
     */
    var ccnumber:String="Aadhaar No"
    /**
     * Caption for the balance field. The card branch shows it as it stands, while the CMS branch
     * first replaces it with "Biller ID". Because it is a field, the replaced value is what any
     * later bind of the same adapter reads.
     */
    var accbal:String="UTR"
    /**
     * Refers to the receipt WebView from the moment its HTML starts loading until onPageFinished
     * sets it back to null. Starting another receipt before the first finishes replaces the
     * reference with the newer WebView.
     */
    var mWebView: WebView? = null

    /**
     * Copies the constructor arguments into the fields; data keeps the very list object passed as
     * mData.
     */
    init {
        this.data = mData
        this.pagetype=prefix
        this.context = context
    }

    /**
     * Looks up every view of aeps_report_row once per inflated row, so rebinding a recycled row
     * only sets text and visibility.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {


        var Tv_TrnID: TextView = row.findViewById(R.id.trnid)
        var Tv_TrnDate: TextView = row.findViewById(R.id.TrnDate)
        var Tv_CustMobile: TextView = row.findViewById(R.id.CustMobile)
        var Tv_Rrn: TextView = row.findViewById(R.id.Rrn)
        var Tv_Bankname: TextView = row.findViewById(R.id.bankname)
        var Tv_Aadharno: TextView = row.findViewById(R.id.aadharno)
        var txtadharno: TextView = row.findViewById(R.id.txt_adharno)
        var Tv_Amount: TextView = row.findViewById(R.id.Amount)
        var Tv_ACbal: TextView = row.findViewById(R.id.abbal)
        var Tv_Mode: TextView = row.findViewById(R.id.txnmode)
        var txt_accbal:TextView=row.findViewById(R.id.txtaccbal)
        /**
         * The explicit non-null casts make a row layout without Discount_P, Discount_R or
         * ly_discountp fail here, when the holder is created. As a result, the later !! uses on
         * these three fields cannot meet null.
         */
        var Tv_Discount_P: TextView? = row.findViewById<View>(R.id.Discount_P) as TextView
        var Tv_Discount_R: TextView? = row.findViewById<View>(R.id.Discount_R) as TextView
        var Tv_StatusText: TextView = row.findViewById(R.id.trnstatus)
        var Tv_Remarks: TextView = row.findViewById(R.id.txt_remarks)
        var lymode:LinearLayout=row.findViewById(R.id.ly_mode)
        var lybankname:LinearLayout=row.findViewById(R.id.ly_bankname)
        /**
         * The receipt button. Its visibility is set by status at the end of onBindViewHolder, and
         * each bind replaces its click listener, so a tap uses the record last bound to this
         * holder.
         */
        var imgdownload:Button=row.findViewById(R.id.btnsumbit)
        var laydiscount:LinearLayout? = row.findViewById<View>(R.id.ly_discountp) as LinearLayout

        var item: View


        init {
            item = row
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
     * parent still lets the row's layout parameters be resolved against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aeps_report_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Fills one row in three steps. A page-type branch sets captions, hides sections and derives
     * the number and balance text; then the shared fields are copied; and last the status chooses
     * a colour and whether the receipt button shows. The click listener, set just before the
     * status step, captures the values the branch prepared, so the receipt screen gets the same
     * cleaned text the row displays.
     */
    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The record for this row, fetched at bind time; the listener below keeps using this
        // object even if the list later changes.
        val adbModel: AepsreportGese = data[position]
        // str1 and str2 hold the cleaned number and balance from the default and mATM branches,
        // and aadh and accb hold the card branch's displayed values. All four are captured by the
        // click listener, which reads only the ones set by the branch matching its own.
        var str1: String? = null
        var aadh:String="";
        var str2: String? = null
        var accb:String="";
        // A fresh BaseActivity is created on each bind; the receipt builders use whichever
        // instance the most recent bind stored.
        baseActivity= BaseActivity()
        // the click handler uses the context the row was bound with
        val con = context
        // Card report: the bank name and mode rows are hidden. The number is shown unchanged from
        // AadharNo under the caption "Card Number", and the balance field shows AcBal under the
        // caption held in accbal.
        if (pagetype==context.resources.getString(R.string.txt_ccreport)) {
            holder.lybankname.visibility=View.GONE
            holder.lymode.visibility=View.GONE
            ccnumber="Card Number"
            holder.Tv_Aadharno.text = adbModel.AadharNo
            holder.txtadharno.text = ccnumber
            holder.txt_accbal.setText(accbal)
            holder.Tv_ACbal.text= adbModel.AcBal
            // Reading back from the TextViews yields Strings even when the record fields are null,
            // since a TextView shows null text as empty. These two values are what the card branch
            // of the click listener sends.
            aadh=holder.Tv_Aadharno.text.toString();
            accb=holder.Tv_ACbal.text.toString();

        }else if(pagetype==context.resources.getString(R.string.cms_report)){
            // CMS report: the number field shows udf1 as the biller name, and the balance field
            // shows AcBal under "Biller ID". The discount section is hidden along with bank name
            // and mode.
            holder.lybankname.visibility=View.GONE
            holder.lymode.visibility=View.GONE
            ccnumber="Biller Name"
            holder.Tv_Aadharno.text = adbModel.udf1
            holder.txtadharno.text = ccnumber
            accbal="Biller ID"
            holder.txt_accbal.setText(accbal)
            holder.Tv_ACbal.setText(adbModel.AcBal)
            holder.laydiscount!!.setVisibility(View.GONE)
        }
        else if(pagetype==context.resources.getString(R.string.matm_report)){
            holder.Tv_Aadharno.text = adbModel.AadharNo
            // The caption comes from R.string.ccnumber, not from the ccnumber field.
            holder.txtadharno.text = context.resources.getString(R.string.ccnumber)
            str2=adbModel.AcBal!!.replace("ACC Bal: ","");
            holder.Tv_ACbal.text=str2;
        }else{
            // Default layout: every occurrence of "UID: " and "ACC Bal: " is removed, not only a
            // leading one, so "UID: 123456" displays as "123456". Both AadharNo and AcBal must be
            // non-null, or the !! throws during binding.
            str1=adbModel.AadharNo!!.replace("UID: ","");
            holder.Tv_Aadharno.text=str1;
            str2=adbModel.AcBal!!.replace("ACC Bal: ","");
            holder.Tv_ACbal.text=str2;
        }

        // Copied the same way for every page type. The card and CMS branches hide the bank name
        // and mode rows, but their text is still set here.
        holder.Tv_TrnID.text=adbModel.TrnID;
        holder.Tv_TrnDate.text = adbModel.TrnDate
        holder.Tv_CustMobile.text = adbModel.CustMobile
        holder.Tv_Rrn.text = adbModel.Rrn
        holder.Tv_Bankname.text = adbModel.Bankname
        holder.Tv_Mode.text=adbModel.Mode;
        holder.Tv_Amount.text = adbModel.Amount
        // The !! cannot fail, because the holder's casts already required these views to exist.
        holder.Tv_Discount_P!!.text=adbModel.Discount_P
        holder.Tv_Discount_R!!.text=adbModel.Discount_R
        holder.Tv_StatusText.text = adbModel.StatusText
        holder.Tv_Remarks.text = adbModel.Remarks


        // Runs on each tap, using the record and branch values captured at bind time. It opens
        // PdfEditorExampleActivity with one of four extra sets, chosen by the same page-type
        // comparison as above.
        holder.imgdownload.setOnClickListener{
        var sTrid:String=holder.Tv_TrnID.text.toString();
        var sTracno:String=holder.Tv_TrnDate.text.toString();
        var sBcanname:String=holder.Tv_CustMobile.text.toString();
        var sBckrefno:String=holder.Tv_Rrn.text.toString();
        var sBankname:String=holder.Tv_Bankname.text.toString();
        var sAmount:String=holder.Tv_Mode.text.toString();
        var sCharge:String=holder.Tv_Amount.text.toString();
        var sttotal:String=holder.Tv_Discount_P!!.text.toString();
        var sDiscount_R:String=holder.Tv_Discount_R!!.text.toString();
        var sAccbal:String=holder.Tv_StatusText.text.toString();
        var sTrnstatus:String=holder.Tv_Remarks.text.toString();
        // Amount and Charge are parsed as decimals and added to form sTotal. "100" and "10.5" give
        // 110.5, sent as "110.5", and a whole sum such as 110 is sent as "110.0". Either field
        // being null or not a number makes the tap throw before any screen opens.
        var stemp2:Double=adbModel.Amount!!.toDouble()+adbModel.Charge!!.toDouble();

            // Every branch puts the same thirteen keys, so the receiving screen gets one shape of
            // extras; only sAdharno, sAccBal, sMode and PID differ. Here sAccBal is the balance
            // cleaned at bind time, and PID is "card".
            if(pagetype==con.resources.getString(R.string.matm_report)){

                val i = Intent(con, PdfEditorExampleActivity::class.java)
                i.putExtra("sTrnId", adbModel.TrnID!!)
                i.putExtra("sTrndate", adbModel.TrnDate!!)
                i.putExtra("sAdharno", adbModel.AadharNo!!)
                i.putExtra("sCustmobno", adbModel.CustMobile!!);
                i.putExtra("sBankname", adbModel.Bankname!!)
                // str2 was set by the mATM branch during this bind, and both places use the same
                // pagetype test, so it is non-null whenever this branch runs.
                i.putExtra("sAccBal", str2!!)
                i.putExtra("sRrn", adbModel.Rrn!!)
                i.putExtra("sStatustext", adbModel.StatusText!!)
                i.putExtra("sAmount", adbModel.Amount!!)
                i.putExtra("sCharge", adbModel.Charge!!)
                i.putExtra("sTotal", stemp2.toString())
                i.putExtra("sMode", adbModel.Mode!!)
                i.putExtra("PID", "card")
                con.startActivity(i)

            }else {
                // Card report: the number and balance come from the text read back from the row at
                // bind time, and PID is "card", as for mATM.
                if (pagetype == con.resources.getString(R.string.txt_ccreport)) {

                    val i = Intent(con, PdfEditorExampleActivity::class.java)
                    i.putExtra("sTrnId", adbModel.TrnID!!)
                    i.putExtra("sTrndate", adbModel.TrnDate!!)
                    i.putExtra("sAdharno", aadh)
                    i.putExtra("sCustmobno", adbModel.CustMobile!!);
                    i.putExtra("sBankname", adbModel.Bankname!!)
                    i.putExtra("sAccBal", accb)
                    i.putExtra("sRrn", adbModel.Rrn!!)
                    i.putExtra("sStatustext", adbModel.StatusText!!)
                    i.putExtra("sAmount", adbModel.Amount!!)
                    i.putExtra("sCharge", adbModel.Charge!!)
                    i.putExtra("sTotal", stemp2.toString())
                    i.putExtra("sMode", adbModel.Mode!!)
                    i.putExtra("PID", "card")
                    con.startActivity(i)
                }
                else if(pagetype==con.resources.getString(R.string.cms_report)){
                    // CMS report: sAdharno carries the biller name from udf1, sAccBal carries
                    // AcBal without prefix removal, and PID is "cms".
                    var i = Intent(con, PdfEditorExampleActivity::class.java)
                    i.putExtra("sTrnId", adbModel.TrnID!!)
                    i.putExtra("sTrndate", adbModel.TrnDate!!)
                    i.putExtra("sAdharno", adbModel.udf1!!)//biller name
                    i.putExtra("sCustmobno", adbModel.CustMobile!!);
                    i.putExtra("sBankname", adbModel.Bankname!!)
                    i.putExtra("sAccBal", adbModel.AcBal!!)
                    i.putExtra("sRrn", adbModel.Rrn!!)
                    i.putExtra("sStatustext", adbModel.StatusText!!)
                    i.putExtra("sAmount", adbModel.Amount!!)
                    i.putExtra("sCharge", adbModel.Charge!!)
                    i.putExtra("sTotal", stemp2.toString())
                    // The mode is the fixed R.string.lbl_cms text, not the record's Mode; context
                    // here is the same object as con.
                    i.putExtra("sMode", context.resources.getString(R.string.lbl_cms))
                    i.putExtra("PID", "cms")
                    con.startActivity(i)
                }
                else {
                    // Default case, for any page type not matched above: the extras carry the UID
                    // and balance values cleaned at bind time, and PID is "aadharcard".
                    val i = Intent(con, PdfEditorExampleActivity::class.java)
                    i.putExtra("sTrnId", adbModel.TrnID!!)
                    i.putExtra("sTrndate", adbModel.TrnDate!!)
                    // str1 and str2 are set in the default branch of onBindViewHolder, which runs
                    // for exactly the page types that reach this branch.
                    i.putExtra("sAdharno", str1!!)
                    i.putExtra("sCustmobno", adbModel.CustMobile!!);
                    i.putExtra("sBankname", adbModel.Bankname!!)
                    i.putExtra("sAccBal", str2!!)
                    i.putExtra("sRrn", adbModel.Rrn!!)
                    i.putExtra("sStatustext", adbModel.StatusText!!)
                    i.putExtra("sAmount", adbModel.Amount!!)
                    i.putExtra("sCharge", adbModel.Charge!!)
                    i.putExtra("sTotal", stemp2.toString())
                    i.putExtra("sMode", adbModel.Mode!!)
                    i.putExtra("PID", "aadharcard")
                    con.startActivity(i)
                }

            }

        }
        // Status matching ignores case, so "success" and "SUCCESS" both match. Only "Success"
        // shows the receipt button, and the other four listed statuses hide it. A null or unlisted
        // status matches none of these branches and leaves the colour and visibility unchanged.
        if (adbModel.StatusText.equals("PENDING", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#F1B605"))
            holder.imgdownload.visibility=View.GONE
        } else if (adbModel.StatusText.equals("Success", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.rgb(0, 100, 0))
            holder.imgdownload.visibility=View.VISIBLE
        } else if (adbModel.StatusText.equals("Reversed", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#096ff0"))
            holder.imgdownload.visibility=View.GONE
        } else if (adbModel.StatusText.equals("Hold", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#a020f0"))
            holder.imgdownload.visibility=View.GONE
        } else if (adbModel.StatusText.equals("Under Queue", ignoreCase = true)) {
            // Color.parseColor accepts both #RRGGBB and #AARRGGBB; an eight-digit value like this
            // one is read in the second form, with alpha first.
            holder.Tv_StatusText.setTextColor(Color.parseColor("#fe017f00"))
            holder.imgdownload.visibility=View.GONE
        }

    }


    /**
     * The current size of the shared list, read on each call.
     */
    override fun getItemCount(): Int {
        return data!!.size
    }
    /**
     * Fetches a single line from the report page in the background. onPreExecute shows a progress
     * dialog on the main thread, doInBackground does the network read off it, and onPostExecute
     * dismisses the dialog. The line read is kept in result, and the con passed in must be able to
     * show a dialog, such as an Activity.
     */
    class DownloadPDFmage(result: String,con:Context) : AsyncTask<String, Void, String>() {
        /**
         * Starts as the constructor's value and is replaced by the fetched line only when the read
         * succeeds; on IOException it keeps its earlier value.
         */
        var result: String = ""
        var mProgressDialog: ProgressDialog? = null
        /**
         * Used to build the progress dialog in onPreExecute.
         */
        val context=con


        init {
            this.result = result

        }


        /**
         * Returns the first line of the response body, or "" when an IOException is thrown. An
         * empty body makes Scanner.nextLine throw NoSuchElementException, which this catch does
         * not cover.
         */
        override fun doInBackground(vararg params: String?): String {
            try {
                // The setting lorvatix.backend, when given, names the host that serves this page.
                val r = URL((System.getProperty("lorvatix.backend") ?: "http://192.168.1.16") + "/FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495")

                // The body below is read through r.openStream(), which opens its own connection to
                // the same URL.
                val c = r.openConnection() as HttpURLConnection

                c.requestMethod = "GET"
                c.connect()

                val result = Scanner(r.openStream()).nextLine()
                // The qualified this@ reaches the field, because the local val result declared
                // just above shadows it.
                this@DownloadPDFmage.result= result

                return result

            } catch (e: IOException) {
                // On failure the stack trace is printed and an empty string returned, so
                // onPostExecute still runs and the dialog is still dismissed.
                e.printStackTrace()
                return ""
            }


        }

        /**
         * Runs on the main thread before doInBackground, so the dialog exists by the time
         * onPostExecute dismisses it.
         */
        override fun onPreExecute() {
            super.onPreExecute()


            mProgressDialog= ProgressDialog(context)
            mProgressDialog!!.setTitle("Download Image")
            mProgressDialog!!.setMessage("Loading...")
            mProgressDialog!!.setIndeterminate(false)
            mProgressDialog!!.show()

        }
        /**
         * Runs on the main thread after doInBackground returns, including after its empty-string
         * failure path, and closes the dialog opened in onPreExecute.
         */
        override fun onPostExecute(result: String?) {

            mProgressDialog!!.dismiss()

        }

    }
    /**
     * Builds a CMS payment receipt and prints it. First the progress dialog is shown. Then a
     * WebView is created with a client whose onPageFinished starts the print job, closes the
     * dialog and clears mWebView, and finally the HTML is loaded. Loading finishes after this
     * method returns, so printing happens later through that callback. aadharno fills the Biller
     * Name row and accountbal the Biller ID row.
     */
    public fun cmsdoWebViewPrint(context: Context, trid:String,trndate:String,aadharno:String,custmob:String,banknm:String,accountbal:String,benkrefno:String,satus:String,amt:String,charge:String,total:Double,mode:String){
        baseActivity.showProgressDialog(context);
        // The WebView is not added to any layout here; it renders the receipt only for the print
        // adapter created in createWebPrintJob.
        val webview = WebView(context)
        webview.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load any navigated URL itself instead of handing it
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Printing waits for this callback because the receipt content is only in place once
            // loading is done. The order is: print, close the dialog, then drop the reference.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context,view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        // The timestamp is taken in the Asia/Calcutta zone, whatever zone the device uses.
        val calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        val year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added.
        val month = calendar.get(Calendar.MONTH) + 1;
        val date = calendar.get(Calendar.DATE);
        val hours = calendar.get(Calendar.HOUR_OF_DAY);
        val minutes = calendar.get(Calendar.MINUTE);
        val seconds = calendar.get(Calendar.SECOND)

        // Footer text: the firm value from CommonGeSe.GeSe, a line break, then the time joined by
        // colons without zero padding. A time of 9:07:03 on day 5 of the third month gives
        // "5:3:<year>:9:7:3".
        val gst = CommonGeSe.GeSe.firm + "<br/> at " + date + ":" + month + ":" + year + ":" + hours + ":" + minutes + ":" + seconds
        // Receipt page with zero print margins. It holds a logo from the app's asset images, a
        // "PAYMENT RECEIPT" heading, one label-colon-value row per field, and the footer. total is
        // a Double, so its default text form appears, such as "110.5".
        val mypdf: String = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+custmob+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Biller Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+aadharno+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Biller ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountbal+"</td>\n" +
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
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+mode+"</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+gst+"</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";

        // With a null base URL the page loads with about:blank as its base; the MIME type is given
        // as "text/HTML" and the encoding as UTF-8.
        webview.loadDataWithBaseURL(null, mypdf, "text/HTML", "UTF-8", null)
        // Stored only after loading has started, and cleared again by onPageFinished.
        mWebView = webview

    }

    /**
     * Chains the helpers below: the WebView becomes a 500-pixel square bitmap, the bitmap a
     * one-page A4 PDF, the PDF the file share.pdf in Downloads, and that file is sent with an
     * ACTION_SEND intent. A null webView or context throws at the !! before anything is written.
     */
    public fun sharePdfFile(webView: WebView?,context:Context?){
        val bitmap = webviewToBitmap(webView!!)
        val document = bitmapToPdf(bitmap,context!!)
        val file = pdfToFile(document,context)
        shareFile(file,"application/pdf",context)

    }
    /**
     * The FileProvider authority is the app's package name plus ".provider". getUriForFile
     * succeeds only if a provider with that authority is declared in the manifest and its paths
     * cover the file. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI.
     */
    private fun shareFile(file:File,contentType:String,context:Context){
        val apkURI = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type =contentType
        shareIntent.putExtra(Intent.EXTRA_STREAM,apkURI)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The toast is shown before the send activity starts, and the intent goes straight to
        // startActivity without a chooser.
        Toast.makeText(context,"Choose your printer app",Toast.LENGTH_LONG).show()
        context.startActivity(shareIntent)
    }

    /**
     * Writes the document to a fixed file name in the public Downloads directory, so each call
     * replaces the previous share.pdf. A failed write is only printed, and the File is returned
     * anyway. The document is closed in both cases, so it cannot be written again after this call.
     */
    private fun pdfToFile(printedPdfDocument: PrintedPdfDocument,context:Context):File{
        val fileName = "share.pdf"
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(path, fileName)
        try {
            val fileOutputStream = FileOutputStream(file)
            printedPdfDocument.writeTo(fileOutputStream)
            fileOutputStream.close()
        }catch (e:IOException){
            e.printStackTrace()
        }
        printedPdfDocument.close()
        return file
    }
    /**
     * Page setup is colour, ISO A4, no margins, and 300 by 300 dpi; the "1" and "label" strings of
     * the resolution serve only as its id and label. After one page is drawn, the document is
     * returned still open, for pdfToFile to write and close.
     */
    private fun bitmapToPdf(bitmap: Bitmap,context:Context): PrintedPdfDocument {
        val attributes = PrintAttributes.Builder()
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .setResolution(PrintAttributes.Resolution("1", "label", 300, 300))
            .build()
        val pdfDocument = PrintedPdfDocument(context, attributes)
        val page = pdfDocument.startPage(1)
        // Only the height is limited to the page canvas, and the width follows from the same
        // ratio. The bitmap is placed at the top-left corner with no Paint.
        page.canvas.drawBitmap(scaleBitmapToHeight(bitmap, page.canvas.height), 0F, 0F, null)
        pdfDocument.finishPage(page)
        return pdfDocument
    }
    /**
     * Measures with no size limits, then lays the view out at 500 by 500 pixels. That makes
     * webView.width 500, and since the width is used for both sides, the bitmap is 500 by 500.
     * webView.draw then paints the view's content into that bitmap through the canvas.
     */
    private fun webviewToBitmap(webView:WebView): Bitmap {
        webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED))
        webView.layout(0, 0, 500, 500)
        val bitmap = Bitmap.createBitmap(webView.width,
            webView.width, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)
        bitmapCanvas.drawBitmap(bitmap, 0F,
            bitmap.height.toFloat(), Paint())
        webView.draw(bitmapCanvas)
        return bitmap
    }

    /**
     * Returns a bitmap that already fits as the same object, and otherwise shrinks both sides by
     * one factor. A 500 by 1000 bitmap with a maxHeight of 800 gives a scale of 0.8 and a 400 by
     * 800 copy. Widths are truncated by toInt, and filter false skips bilinear filtering.
     */
    private fun scaleBitmapToHeight(bitmap: Bitmap, maxHeight: Int): Bitmap {
        if (bitmap.height <= maxHeight) return bitmap
        val scale = maxHeight / bitmap.height.toFloat()
        return Bitmap.createScaledBitmap(bitmap,
            (bitmap.width * scale).toInt(), maxHeight, false)
    }
    /**
     * Builds the standard receipt with Bank Name, Aadhaar No and Account Bal rows from banknm,
     * aadharno and accountbal. It prints through the same load-then-print sequence as
     * cmsdoWebViewPrint. Like that method, it needs baseActivity to be assigned, which happens
     * only in onBindViewHolder.
     */
    public fun doWebViewPrint(context: Context, trid:String,trndate:String,aadharno:String,custmob:String,banknm:String,accountbal:String,benkrefno:String,satus:String,amt:String,charge:String,total:Double,mode:String){
        // The dialog stays open until onPageFinished closes it; if the page never finishes
        // loading, it stays open.
        baseActivity.showProgressDialog(context);
        val webview = WebView(context)
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Order matters here: the print job is created from the loaded view before the
            // reference in mWebView is dropped.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context,view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        // Same zone and month handling as in cmsdoWebViewPrint, so both receipts show the same
        // footer format.
        val calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        val year = calendar.get(Calendar.YEAR);
        val month = calendar.get(Calendar.MONTH) + 1;
        val date = calendar.get(Calendar.DATE);
        val hours = calendar.get(Calendar.HOUR_OF_DAY);
        val minutes = calendar.get(Calendar.MINUTE);
        val seconds = calendar.get(Calendar.SECOND)

        // The firm value is read when the receipt is built, not when it prints.
        val gst = CommonGeSe.GeSe.firm + "<br/> at " + date + ":" + month + ":" + year + ":" + hours + ":" + minutes + ":" + seconds
        // Differs from the CMS receipt only in its rows: Bank Name is included, and the two number
        // fields are captioned Aadhaar No and Account Bal.
        val mypdf: String = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+custmob+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+banknm+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Aadhaar No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+aadharno+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountbal+"</td>\n" +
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
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+mode+"</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+gst+"</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";

        // The HTML is loaded with "text/HTML" and a null base URL, like the other receipt
        // builders.
        webview.loadDataWithBaseURL(null, mypdf, "text/HTML", "UTF-8", null)
        // onPageFinished clears this again once the print job has been handed to the print
        // service.
        mWebView = webview

    }
    /**
     * Credit card receipt: the same sequence and layout as doWebViewPrint, with the number row
     * captioned "Credit card No". total is a String here and is inserted as given, so its text is
     * not reformatted the way a Double would be.
     */
    public fun doWebViewPrintcredit(context: Context, trid:String,trndate:String,aadharno:String,custmob:String,banknm:String,accountbal:String,benkrefno:String,satus:String,amt:String,charge:String,total:String,mode:String){
        baseActivity.showProgressDialog(context);
        val webview = WebView(context)
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context,view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        // Timestamp and footer are built exactly as in the other two receipt builders.
        val calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        val year = calendar.get(Calendar.YEAR);
        val month = calendar.get(Calendar.MONTH) + 1;
        val date = calendar.get(Calendar.DATE);
        val hours = calendar.get(Calendar.HOUR_OF_DAY);
        val minutes = calendar.get(Calendar.MINUTE);
        val seconds = calendar.get(Calendar.SECOND)

        val gst = CommonGeSe.GeSe.firm + "<br/> at " + date + ":" + month + ":" + year + ":" + hours + ":" + minutes + ":" + seconds
        // Only the caption of the number row separates this markup from the doWebViewPrint
        // receipt.
        val mypdf: String = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+custmob+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+banknm+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Credit card No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+aadharno+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountbal+"</td>\n" +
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
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+mode+"</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+gst+"</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";

        // As in the other builders, the page loads asynchronously and the print job starts in
        // onPageFinished.
        webview.loadDataWithBaseURL(null, mypdf, "text/HTML", "UTF-8", null)
        mWebView = webview

    }
    /**
     * Sends the loaded WebView to the system print service under the job name "Document" with
     * default print attributes. Below KitKat none of the version checks passes, so nothing is
     * printed, and the caller still closes its progress dialog afterwards.
     */
    private fun createWebPrintJob(context: Context,webView: WebView) {
        var printManager: PrintManager? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = context
                    .getSystemService(Context.PRINT_SERVICE) as PrintManager
        }

        // The job name appears in the print queue and is also passed to the adapter on Lollipop
        // and later.
        var jobName = "Document"
        var printAdapter: PrintDocumentAdapter? = null

        // The createPrintDocumentAdapter(String) overload needs LOLLIPOP. Below that, the
        // no-argument overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter(jobName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter()
        }
        // PrintManager.print opens the system print dialog for this adapter. The !! cannot fail,
        // because on KitKat and later both values were set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print(jobName, printAdapter!!,
                    PrintAttributes.Builder().build())
        }

    }
    /**
     * Captures the WebView's whole content as a bitmap and stores it in the device's image media
     * store under the title "data". It then starts an ACTION_SEND for the resulting content URI as
     * a PNG. FLAG_ACTIVITY_NEW_TASK lets the start work when the adapter's context is not an
     * Activity.
     */
    private fun shareResultAsImage(webView: WebView) {
        val bitmap = getBitmapOfWebView(webView)
        // Each call inserts a new image entry; nothing here removes earlier ones.
        val path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "data", null)
        val uri = Uri.parse(path)

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.setType("image/png")
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)

        context.startActivity(sendIntent)
    }
    /**
     * Draws the recorded content, not just the visible part, into a bitmap of the picture's size.
     * RGB_565 has no alpha channel, so the canvas is filled white first to give the receipt a
     * plain background. A picture with zero width or height makes createBitmap throw.
     */
    private fun getBitmapOfWebView(webView: WebView): Bitmap {
        val picture = webView.capturePicture()
        val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        picture.draw(canvas)
        return bitmap
    }
}
