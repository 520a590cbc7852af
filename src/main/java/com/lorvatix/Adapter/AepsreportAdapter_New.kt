/*
 * Lists transaction report rows in a RecyclerView and turns one row into a printable receipt when
 * its download button is tapped. The prefix passed to the constructor is compared with string
 * resources to pick one of three ways of binding a row and one of three download paths: a
 * background fetch in DownloadPDFmage, or an HTML receipt built by doWebViewPrint or
 * doWebViewPrintcredit. Each receipt method loads its HTML into an off-screen WebView. Only when
 * that page has finished does onPageFinished pass the view to createWebPrintJob, and
 * doWebViewPrint passes it to shareResultAsImage first. The receipt methods use baseActivity,
 * which onBindViewHolder assigns, so a row must be bound before any receipt is requested.
 */
package com.lorvatix.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.lorvatix.AepsreportGese
import com.lorvatix.R

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Calendar
import java.util.Objects
import java.util.Scanner
import java.util.TimeZone

/**
 * The constructor's prefix becomes pagetype, which is read twice: once when a row is bound and
 * again when its download button is tapped. Both reads test txt_ccreport first, then matm_report,
 * and send every other value to the default branch.
 */
class AepsreportAdapter_New(context: Context, mData: ArrayList<AepsreportGese>, prefix: String) :
        RecyclerView.Adapter<AepsreportAdapter_New.ViewHolder>() {
    /**
     * The caller's list itself is kept, not a copy, so whatever the caller later adds or removes
     * is what getItemCount and onBindViewHolder see.
     */
    private val data: ArrayList<AepsreportGese> = mData
    val aepsurl=""
    var con = context
   var pagetype=prefix
    /**
     * Assigned a new value on every onBindViewHolder call. doWebViewPrint and doWebViewPrintcredit
     * use it to open and close their progress dialog, so calling them before any row is bound
     * throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Label text for the card number row in the card report branch. It starts as "Aadhaar No" and
     * becomes "Card Number" at the first bind in that branch, then keeps that value for every
     * later row.
     */
    var ccnumber:String="Aadhaar No"
    /**
     * Label shown in txt_accbal in the card report branch. onBindViewHolder declares a local with
     * the same name, so it must reach this field as this.accbal.
     */
    var accbal:String="UTR"
    var builder: AlertDialog.Builder? = null
    /**
     * Holds the WebView made by doWebViewPrintcredit from the moment it starts loading until its
     * page finishes; both onPageFinished handlers set it back to null.
     */
    var mWebView: WebView? = null

    /**
     * Inflates aeps_report_row with attachToRoot false because RecyclerView attaches the row
     * itself; every view lookup then happens once, in ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.aeps_report_row, parent, false)


        return ViewHolder(view)
    }

    /**
     * Fills the row from the model at position, chooses labels and strips value prefixes by
     * pagetype, installs a new click listener and sets the status color. Holders are recycled, so
     * each bind replaces the listener and the button visibility left by an earlier row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataModel = data[position]
        "".replace("UID: ","")
        // The click listener below captures these locals, so a receipt prints the values worked
        // out here at bind time, not values read again on tap. replaceadhar is set only in the
        // default branch, and aadharno and the local accbal are set only in the card report
        // branch.
        var replaceadhar: String? = null
        var abbal: String? = null
        var aadharno=""
        var accbal=""
        // A new BaseActivity object is made on every bind and stored in the shared field, so the
        // receipt methods use the one made by the latest bind.
        baseActivity= BaseActivity()

        // Card report branch: the bank name and mode rows are hidden, and AadharNo and AcBal are
        // shown as they come, under the labels held in ccnumber and the accbal field.
        if (pagetype == con.resources.getString(R.string.txt_ccreport)){
            holder.lybankname.visibility=View.GONE
            holder.lymode.visibility=View.GONE
            ccnumber="Card Number"
            holder.Tv_Aadharno.text=dataModel.AadharNo
            holder.txtadharno.text=ccnumber
            holder.txt_accbal.text=this.accbal
            holder.Tv_ACbal.text=dataModel.AcBal
            // Read back from the views so the card receipt later gets exactly the card number and
            // balance text shown in the row.
            aadharno=holder.Tv_Aadharno.text.toString()
            accbal=holder.Tv_ACbal.text.toString()


        }else if (pagetype == con.resources.getString(R.string.matm_report)){
            // matm_report branch: the label comes from the ccnumber string resource, AadharNo is
            // shown as it is, and only the balance prefix is removed.
            holder.Tv_Aadharno.text=dataModel.AadharNo
            holder.txtadharno.text=con.resources.getString(R.string.ccnumber)
            // The !! throws if the model has no AcBal. Example: "ACC Bal: 1520.00" becomes
            // "1520.00". Text without that exact prefix, including its case and trailing space,
            // passes through unchanged.
            abbal=dataModel.AcBal!!.replace( "ACC Bal: ","")
            holder.Tv_ACbal.text=abbal
        }
        else{
            // Default branch: both prefixes are removed. Example: "UID: XXXX1234" shows as
            // "XXXX1234". A null AadharNo or AcBal throws at the !!.
            replaceadhar=dataModel.AadharNo!!.replace("UID: ","")
            holder.Tv_Aadharno.text=replaceadhar
            abbal=dataModel.AcBal!!.replace( "ACC Bal: ","")
            holder.Tv_ACbal.text = abbal
        }


        // These fields are set the same way for every page type. A null model value leaves the
        // TextView empty, because setText treats null as empty text.
        holder.Tv_TrnID.text=dataModel.TrnID
        holder.Tv_TrnDate.text=dataModel.TrnDate
        holder.Tv_CustMobile.text=dataModel.CustMobile
        holder.Tv_Rrn.text=dataModel.Rrn
        holder.Tv_Bankname.text=dataModel.Bankname
        holder.Tv_Mode.text=dataModel.Mode
        holder.Tv_Amount.text=dataModel.Amount
        // The two discount views are typed as nullable but are filled by a cast that cannot yield
        // null, so the !! here always holds.
        holder.Tv_Discount_P!!.text=dataModel.Discount_P
        holder.Tv_Discount_R!!.text=dataModel.Discount_R
        holder.Tv_StatusText.text  = dataModel.StatusText
        holder.Tv_Remarks.text=dataModel.Remarks

        // Runs on each tap, using the model and the locals captured at this holder's latest bind.
        holder.imgdownload.setOnClickListener {
            val tridend=holder.Tv_TrnID.text.toString()
            val trdatend=holder.Tv_TrnDate.text.toString()
            val custend=holder.Tv_CustMobile.text.toString()
            val benkend=holder.Tv_Rrn.text.toString()
            val banknamend=holder.Tv_Bankname.text.toString()
            val modeend=holder.Tv_Mode.text.toString()
            val amtend=holder.Tv_Amount.text.toString()
            val discprend=holder.Tv_Discount_P!!.text.toString()
            val discrend=holder.Tv_Discount_R!!.text.toString()
            val statusend=holder.Tv_StatusText.text.toString()
            val remarkend=holder.Tv_Remarks.text.toString()
            // Both amount and charge must parse as numbers; a null, empty or non-numeric value
            // leaves the tap without effect. Example: amount "100" and charge "2.5" give
            // total "102.5".
            val amt = dataModel.Amount?.toDoubleOrNull() ?: return@setOnClickListener
            val charge = dataModel.Charge?.toDoubleOrNull() ?: return@setOnClickListener
            val total = amt + charge

           // The path is chosen again from pagetype at tap time, in the same order as in the bind
           // above. For matm_report rows only the network task runs, and no receipt is built from
           // the row's values.
           if (pagetype == con.resources.getString(R.string.matm_report)) {
               // A new task object is created on every tap because an AsyncTask instance can be
               // executed only once.
               AepsreportAdapter_New.DownloadPDFmage("", con).execute()
            }else if (pagetype == con.resources.getString(R.string.txt_ccreport)){

                // Gets the card number and balance text captured at bind time, not
                // dataModel.AadharNo and AcBal. Each dataModel field passed with !! throws if it
                // is null; Amount and Charge have already passed the numeric check.
                // total.toString() uses Double formatting, so an amount of 100 with a charge of 2
                // prints as "102.0".
                doWebViewPrintcredit(
                        con, dataModel.TrnID!!, dataModel.TrnDate!!, aadharno!!,
                        dataModel.CustMobile!!, dataModel.Bankname!!, accbal!!, dataModel.Rrn!!,
                        dataModel.StatusText!!, dataModel.Amount!!, dataModel.Charge!!, total.toString(),
                        dataModel.Mode!!)

           }else{

                // replaceadhar and abbal were set in the default bind branch. That is the branch
                // this else reaches as long as pagetype has not changed between bind and tap, so
                // the !! on them holds.
                doWebViewPrint(
                        con, dataModel.TrnID!!, dataModel.TrnDate!!, replaceadhar!!,
                        dataModel.CustMobile!!, dataModel.Bankname!!, abbal!!, dataModel.Rrn!!,
                        dataModel.StatusText!!, dataModel.Amount!!, dataModel.Charge!!, total.toString(),
                        dataModel.Mode!!)
            }
        }


        // Only a successful row shows the download button; pending, reversed, held and queued rows
        // hide it, and so does any other status.
        if(dataModel.StatusText.equals( "PENDING",true)){
            // Each status test ignores case, so "pending" also lands here. A null StatusText
            // matches none of the tests and reaches the final else.
            holder.Tv_StatusText.setTextColor(Color.parseColor("#F1B605"))
            holder.imgdownload.setVisibility(View.GONE)

        }
        else if(dataModel.StatusText.equals("Success",true))
        {holder.Tv_StatusText.setTextColor(Color.rgb(0, 100, 0))
            // Setting VISIBLE here matters because a recycled holder may still carry GONE from an
            // earlier row with another status.
            holder.imgdownload.setVisibility(View.VISIBLE)
        }

        else if(dataModel.StatusText.equals("Reversed",true))
        {holder.Tv_StatusText.setTextColor(Color.parseColor("#096ff0"))
            holder.imgdownload.setVisibility(View.GONE)

        }
        else if(dataModel.StatusText.equals( "Hold",true))
        {holder.Tv_StatusText.setTextColor(Color.parseColor("#a020f0"))
            holder.imgdownload.setVisibility(View.GONE)

        }
        else if(dataModel.StatusText.equals( "Under Queue",true)){
            holder.Tv_StatusText.setTextColor(Color.parseColor("#fe017f00"))
            holder.imgdownload.setVisibility(View.GONE)

        }
        else {
            // Any other status takes the color list of the remarks view, so it looks like the
            // row's ordinary text.
            holder.Tv_StatusText.setTextColor(holder.Tv_Remarks.textColors)
            holder.imgdownload.setVisibility(View.GONE)
        }



    }

    /**
     * Counts the caller's list as it stands at the moment of the call.
     */
    override fun getItemCount(): Int {
        return data.size
    }
    /**
     * Looks up every view once, when the row is created. If the layout lacks an id, or the view
     * has another type, the cast fails here rather than during binding.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var Tv_TrnID = row.findViewById(R.id.trnid) as TextView
        var Tv_TrnDate = row.findViewById(R.id.TrnDate) as TextView
        var Tv_CustMobile = row.findViewById(R.id.CustMobile) as TextView
        var Tv_Rrn = row.findViewById(R.id.Rrn) as TextView
        var Tv_Bankname = row.findViewById(R.id.bankname) as TextView
        var Tv_Aadharno = row.findViewById(com.somesh.permissionmadeeasy.R.id.aadharno) as TextView
        var txtadharno = row.findViewById(R.id.txt_adharno) as TextView
        var Tv_Amount = row.findViewById(R.id.Amount) as TextView
        var Tv_ACbal = row.findViewById(R.id.abbal) as TextView
        var Tv_Mode = row.findViewById(R.id.txnmode) as TextView
        var txt_accbal = row.findViewById(R.id.txtaccbal) as TextView
        var Tv_Discount_P: TextView? = row.findViewById(R.id.Discount_P) as TextView
        var Tv_Discount_R: TextView? = row.findViewById(R.id.Discount_R) as TextView
        var Tv_StatusText = row.findViewById(R.id.trnstatus) as TextView
        var Tv_Remarks = row.findViewById(R.id.rems) as TextView


        var lymode = row.findViewById(R.id.ly_mode) as LinearLayout
        var lybankname = row.findViewById(R.id.ly_bankname) as LinearLayout
        /**
         * The download control is a Button found under the btnsumbit id; onBindViewHolder sets its
         * listener and visibility on every bind.
         */
        var imgdownload = row.findViewById(R.id.btnsumbit) as Button
        /**
         * Keeps a reference to the inflated row view.
         */
        var item=row

        }
        /**
         * A nested class, not an inner one, so it cannot reach the adapter's members and gets its
         * Context through the constructor. The framework calls onPreExecute on the main thread,
         * then doInBackground on a worker thread, then onPostExecute on the main thread with the
         * value doInBackground returned.
         */
        class DownloadPDFmage(result: String, con: Context) : AsyncTask<String,Void,String>()
        {
            /**
             * Starts as the constructor argument. The worker thread overwrites it with the fetched
             * line whenever the read finishes without an IOException.
             */
            var result:String=result
            /**
             * Created in onPreExecute, which always runs before onPostExecute, so the !! in
             * onPostExecute holds.
             */
            var mProgressDialog: ProgressDialog ?= null
            val context =con
            /**
             * The params are not read; the request address is fixed in the code. Only IOException
             * is caught and turned into an empty result, so onPostExecute still runs and closes
             * the dialog. Any other exception escapes the worker thread.
             */
            override fun doInBackground(vararg params: String?): String {
                try{
                    val url= URL("http://203.0.113.16/FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495")
                    // The cast holds because the URL uses http, for which openConnection returns
                    // an HttpURLConnection.
                    val urlconnection= url.openConnection()as HttpURLConnection
                    urlconnection.requestMethod="GET"
                    urlconnection.connect()
                    // openStream makes its own request, separate from the connection opened just
                    // above, and only the first line of the response is read; an empty body gives
                    // an empty string.
                    val stream= url.openStream()
                   val scanner= Scanner(stream)
                    val data=if (scanner.hasNextLine()) scanner.nextLine() else ""
                    this.result= data as String


                    return  data

                }catch (e:IOException){
                    e.printStackTrace()
                    return ""
                }

            }
            /**
             * Shows the progress dialog before the background work starts. As with any dialog, the
             * context must be able to show a window.
             */
            override fun onPreExecute() {
                super.onPreExecute()
                mProgressDialog = ProgressDialog(context)
                mProgressDialog!!.setTitle("Download Image")
                mProgressDialog!!.setMessage("Loading...")
                mProgressDialog!!.setIndeterminate(false)
                mProgressDialog!!.show()
            }

            /**
             * Receives what doInBackground returned, which is an empty string after an
             * IOException. It joins that value to the request address in a local variable, then
             * closes the dialog opened in onPreExecute.
             */
            override fun onPostExecute(result: String) {
                var resultec:String=""
                try {
                    resultec="http://203.0.113.16/FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495" + result
                }
                catch ( e:Exception){
                    e.printStackTrace()
                }
                // The dismiss call sits after the try block, so the dialog closes whether or not
                // building the string throws.
                mProgressDialog!!.dismiss()

            }

            private fun ConvertHTMLStringToPDF(html: Html) {}


            }

    /**
     * Builds the receipt for the default page type and loads it into a new off-screen WebView.
     * Sharing and printing happen later, in onPageFinished, so this method returns before either
     * of them. All twelve string arguments are HTML-escaped into the table, with aadharno placed
     * under the Aadhaar No label.
     */
    fun doWebViewPrint(
            context: Context, trid: String, trndate: String, aadharno: String,
            custmob: String, banknm: String, accountbal: String, benkrefno: String,
            satus: String, amt: String, charge: String, total: String, mode: String
    ) {
        // The progress dialog opened here is closed only in onPageFinished, so it stays open if
        // the page never finishes loading.
        baseActivity.showProgressDialog(context)
        val webView = WebView(context)
        // These settings apply only to this off-screen view; doWebViewPrintcredit leaves its
        // WebView on the default settings.
        val webSetting = webView.settings
        webSetting.builtInZoomControls = true
        webSetting.useWideViewPort = false
        webSetting.javaScriptEnabled = true
        webSetting.setSupportMultipleWindows(false)
        webSetting.loadsImagesAutomatically = true
        webSetting.lightTouchEnabled = true
        webSetting.domStorageEnabled = true
        webSetting.loadWithOverviewMode = true
        // Returning false from shouldOverrideUrlLoading lets this WebView load any link itself.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                return false
            }

            // Called once the receipt HTML has loaded. The image is captured and shared first,
            // then the print dialog is requested, and only after that is the progress dialog
            // closed.
            override fun onPageFinished(view: WebView, url: String) {
                shareResultAsImage(view)
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        // The date and time fields are read in the Asia/Calcutta zone, whatever zone the device
        // uses. Calendar.MONTH counts from 0, hence Month + 1. No field is zero-padded, so 9 hours
        // and 5 minutes appear as 9:5.
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val year = calendar.get(Calendar.YEAR)
        val Month = calendar.get(Calendar.MONTH)
        val Day_of_month = calendar.get(Calendar.DAY_OF_MONTH)
        val Hour_of_day = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.getActualMinimum(Calendar.SECOND)
        // The footer goes into the page without htmlEncode, which lets its <br/> start a new line.
        // Any markup inside the firm value is therefore rendered as markup too.
        val footerdata1 = CommonGeSe.GeSe.firm + "<br/> at " + (Day_of_month.toString() + ":" + (Month + 1).toString()
                + ":" + year.toString() + ":" + Hour_of_day.toString() + ":" + minute.toString() + ":" + second)

        // Besides the escaped fields, the page holds a logo from the app's assets, a PAYMENT
        // RECEIPT heading and the footer. The print-only style sets zero page margins for the
        // print job made from this view.
        val htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "        ​.newStyle1 {\n" +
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
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(trid)}</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(trndate)}</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(custmob)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(banknm)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(benkrefno)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Aadhaar No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(aadharno)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(accountbal)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(amt)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(charge)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(total)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(satus)}</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(mode)}</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">${footerdata1}</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"


        // Loads the string as HTML with a null base URL. Loading is asynchronous, so the
        // WebViewClient set above is what carries the flow on to sharing and printing.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
        // A static switch that lets WebViews draw their whole document, not only the visible part,
        // which a capture of the full page depends on.
        WebView.enableSlowWholeDocumentDraw()
        // The image is captured and the print job is started from onPageFinished, so this path
        // both shares an image and opens the print dialog.
    }

    /**
     * Saves the rendered receipt into the device's shared image collection and offers it to other
     * apps through ACTION_SEND. Each call adds one more image with the title "data".
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when con is not an Activity. insertImage
     * returns null when the image cannot be stored.
     */
    private fun shareResultAsImage(webView: WebView) {

        val icon = getBitmapOfWebView(webView)

        val pathofBmp = MediaStore.Images.Media.insertImage(con.contentResolver, icon , "data", null)
        val bmpUri = Uri.parse(pathofBmp)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/png"
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
        con.startActivity(shareIntent)
    }


    /**
     * Records the WebView's content as a Picture and draws it onto a fixed 500 by 500 bitmap
     * filled with white, since RGB_565 has no alpha channel. Anything beyond 500 pixels in either
     * direction is cut off: a receipt taller than 500 pixels loses its bottom part, while the 250
     * pixel wide inner table fits across.
     */
    private fun getBitmapOfWebView(webView: WebView): Bitmap {
        val picture = webView.capturePicture()
        val bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        picture.draw(canvas)
        return bitmap
    }
    /**
     * Shows the fixed report address in a WebView inside a cancelable dialog with no title and a
     * transparent window background.
     */
    private fun dialog() {
        val deleteDialog = Dialog(con, R.style.DialogSlideAnim)
        // Both branches set the same background. java.util.Objects exists only from API 19, so
        // older versions use !! instead of Objects.requireNonNull; either way a dialog without a
        // window throws NullPointerException.
        if (Build.VERSION.SDK_INT < 19) {
            deleteDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {

            Objects.requireNonNull<Window>(deleteDialog.window).setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // requestWindowFeature has to come before setContentView, or Android throws, so this order
        // must stay.
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        deleteDialog.setContentView(R.layout.webview_layout)
        deleteDialog.setCancelable(true)
        // Looked up after setContentView, because the WebView comes from webview_layout.
        var web: WebView = deleteDialog!!.findViewById<View>(R.id.webview) as WebView
        web.loadUrl("http://203.0.113.16/FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495")

        deleteDialog.show()

    }
    /**
     * Card report version of doWebViewPrint. It builds the same page, except that aadharno appears
     * under the "Credit card No" label. The WebView keeps its default settings, so JavaScript is
     * off, and onPageFinished only prints; no image is shared. The view is held in mWebView until
     * its page finishes.
     */
    fun doWebViewPrintcredit(
            context: Context, trid: String, trndate: String, aadharno: String,
            custmob: String, banknm: String, accountbal: String, benkrefno: String,
            satus: String, amt: String, charge: String, total: String, mode: String
    ) {
        baseActivity.showProgressDialog(context)
        val webView = WebView(context)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                return false
            }

            // Prints first, then closes the progress dialog opened at the start of
            // doWebViewPrintcredit, then releases mWebView.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        // The footer is built exactly as in doWebViewPrint, with the same zone and the same month
        // offset.
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val year = calendar.get(Calendar.YEAR)
        val Month = calendar.get(Calendar.MONTH)
        val Day_of_month = calendar.get(Calendar.DAY_OF_MONTH)
        val Hour_of_day = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.getActualMinimum(Calendar.SECOND)
        val footerdata1 = CommonGeSe.GeSe.firm + "<br/> at " + (Day_of_month.toString() + ":" + (Month + 1).toString()
                + ":" + year.toString() + ":" + Hour_of_day.toString() + ":" + minute.toString() + ":" + second)

        // Only the label of the aadharno row differs from the page in doWebViewPrint, so any
        // change to the receipt layout has to be made in both methods.
        val htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "        ​.newStyle1 {\n" +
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
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(trid)}</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(trndate)}</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(custmob)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(banknm)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(benkrefno)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Credit card No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(aadharno)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(accountbal)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(amt)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(charge)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(total)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(satus)}</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(mode)}</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">${footerdata1}</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"


        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)

        // Stored after the load call so the field refers to this view while it loads;
        // onPageFinished clears it again.
        mWebView = webView
    }

    /**
     * The print service exists from KitKat and the no-argument-name adapter from Lollipop; on
     * KitKat itself the older adapter without a name is used.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {
        var printManager: PrintManager? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        var printAdapter: PrintDocumentAdapter? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document")

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printAdapter = webView.createPrintDocumentAdapter()
        }
        // The same version test as the lookup above ensures that printManager and printAdapter are
        // both set here, so the !! holds; below KitKat this method does nothing. The job is named
        // "Document" and uses default attributes, and the system then shows its print dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print("Document", printAdapter!!, PrintAttributes.Builder().build())
        }


    }

}
