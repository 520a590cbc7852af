/*
 * Binds transaction records to rows of a RecyclerView and wires each row's actions. Each row shows
 * the record's fields, a status coloured by its text, and an operator icon. The download icon
 * opens one of two dialogs. Records whose pid is "10" go through trncharge_dialog, which asks the
 * web service for receipt data and passes it through settrnrecieptlist to
 * PdfEditorExampleActivity. All other records go through chargedialog, which adds a typed charge
 * to the amount and starts the same activity. The complaint button posts a complaint for the row's
 * transaction number and toasts the reply. Shared state lives in fields: the BaseActivity helper,
 * which is recreated on every bind, the dialog opened by trncharge_dialog, and the WebView used by
 * doWebViewPrin and createWebPrintJob to print an HTML receipt.
 */
package com.lorvatix.Adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.PDF.PdfEditorExampleActivity
import com.lorvatix.R
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Adapter over a mutable list reference that refreshData can swap out. When isMNP is true, every
 * row hides its download icon and complaint button, whatever the status.
 */
class AdapterTrnStatus(context: Context, private var data: ArrayList<TrnReportStatusGeSe>, var isMNP: Boolean = false) :
    RecyclerView.Adapter<AdapterTrnStatus.ViewHolder>() {
    /**
     * Assigned in onBindViewHolder, so every later use (the complaint callback, the logo request,
     * trncharge_dialog's download button and settrnrecieptlist) depends on at least one row having
     * been bound first. A new instance replaces it on every bind.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * The constructor context, not the RecyclerView parent's. It is used for drawables, colours,
     * dialogs, resource lookups and startActivity.
     */
    var con = context
    var intent: Intent? = null
    /**
     * Keeps a reference to the WebView built by doWebViewPrin while its page loads. onPageFinished
     * clears it once the print job has been requested.
     */
    private var mWebView: WebView? = null
    /**
     * Holds the dialog opened by trncharge_dialog so that its button listeners can dismiss it
     * through this field. Each new call overwrites it. chargedialog uses its own local dialog
     * instead.
     */
    var dialog: Dialog? = null

    /**
     * Stores the given list itself, with no copy, and rebinds every visible row. Later changes to
     * mData therefore show up after the next notify.
     */
    fun refreshData(mData: ArrayList<TrnReportStatusGeSe>) {
        data = mData
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself. The layout gives the
     * parent's LayoutParams to the inflated view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.trn_cust_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Scratch field that each bind overwrites with the cached logo path for the row being bound.
     * It is read only later in that same bind, so it always reflects the latest bind.
     */
    lateinit var tempfile: File

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click listeners below capture this record, so a row's clicks act on the record it
        // was bound with most recently.
        val list: TrnReportStatusGeSe = data[position]
        baseActivity = BaseActivity()
        holder.txtTrnNo.setText(list.trnNo)
        holder.txtTrnDate.setText(list.trndate)
        holder.txtMobNo.setText(list.custmobno)
        holder.txtAmount.setText(list.amount)
        holder.txtoprid.setText(list.oprId)
        holder.txtDiscR.setText(list.rtDiscountR)
        // The percent sign is appended as text. A null rtDiscountP would render as "null %"
        // because Kotlin's nullable string concatenation prints null.
        holder.txtDiscP.setText(list.rtDiscountP + " %")
        holder.txtStatus.setText(list.statustext)
        holder.mnpServiceName.setText(list.mnpServiceName)
        // The status text is matched without regard to case against six labels, and each label
        // gets its own colour. A null or unknown status goes to the final branch, which sets only
        // the text and leaves the colour unchanged.
        if (list.statustext.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#096ff0"))
            holder.txtStatus.setText(list.statustext)
        } else if (list.statustext.equals("Success", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
            holder.txtStatus.setText(list.statustext)
        } else if (list.statustext.equals("Failed", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
            holder.txtStatus.setText(list.statustext)
        } else if (list.statustext.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
            holder.txtStatus.setText(list.statustext)
        } else if (list.statustext.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
            holder.txtStatus.setText(list.statustext)
        } else if (list.statustext.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
            holder.txtStatus.setText(list.statustext)
        } else {
            holder.txtStatus.setText(list.statustext)
        }

        // This comparison is case-sensitive, unlike the colouring above. "Success" enables the
        // complaint button, while "SUCCESS" turns the status green but leaves the button disabled
        // and grey.
        if (list.statustext.equals("Success")) {
            holder.txtcmpln.isEnabled = true
            holder.txtcmpln.background = con.getDrawable(R.drawable.btn_background)
            holder.txtcmpln.setTextColor(con.getColor(R.color.white))
            holder.txtcmpln.visibility=View.VISIBLE
            holder.imgdownload.visibility=View.VISIBLE
        } else {
            holder.txtcmpln.isEnabled = false
            holder.txtcmpln.background = con.getDrawable(R.drawable.btn_background_disabled)
            holder.txtcmpln.setTextColor(con.getColor(R.color.transsss))
            holder.imgdownload.visibility=View.VISIBLE
        }

        // Runs after the status block, so these visibility settings win. On non-MNP lists a
        // disabled complaint button is still shown. On MNP lists both controls are hidden even for
        // successful transactions.
        if (isMNP) {
            holder.imgdownload.visibility = View.GONE
            holder.txtcmpln.visibility = View.GONE
        } else {
            holder.imgdownload.visibility = View.VISIBLE
            holder.txtcmpln.visibility = View.VISIBLE
        }



        // Chooses the receipt flow by pid. A null pid throws from the !! inside the click handler
        // before either dialog opens.
        holder.imgdownload.setOnClickListener { view ->
            var pid = list.pid!!

            // The exact string "10" selects the server-backed receipt dialog. Every other pid,
            // including an empty one, uses the local charge dialog.
            if(pid == "10"){
                trncharge_dialog(con,list)
            }
            else{

                // Each field is forced non-null. If any one of these six values is missing, the
                // click throws before chargedialog runs.
                var strno = list.trnNo!!
                var strndate = list.trndate!!
                var sservice = list.sername!!
                var scustid = list.custmobno!!
                var sstatus = list.statustext!!
                var samount = list.amount!!
                chargedialog(
                    con, strno, strndate, sservice, scustid, sstatus, samount

                )
            }

        }
        // Posts a complaint with a fixed type and detail text plus this row's transaction number.
        // The outer try covers building and sending the request; the inner try covers reading the
        // reply.
        holder.txtcmpln.setOnClickListener {
            try {
                val trnNo = list.trnNo!!
                // Passes the request fragment, the method name and the service file to the shared
                // BaseActivity helper. The reply arrives later in websercallback.
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>CMP</REQTYPE><CTYPE>1</CTYPE><CDTL>Customer Not Got Balance</CDTL><TRNNO>$trnNo</TRNNO>",
                    "ComplaintRegister",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                // A STCODE of 0 shows STMSG with the success icon, and any other
                                // code shows it with the error icon. A reply missing either key
                                // throws, and the exception is printed with no toast.
                                val Status = jsonobj.getInt("STCODE")
                                val msg = jsonobj.getString("STMSG")
                                if (Status == 0) {
                                    baseActivity.toastValidationMessage(con, msg, R.drawable.succes)
                                } else baseActivity.toastValidationMessage(
                                    con,
                                    msg,
                                    R.drawable.error
                                )
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Icon lookup begins here. sertype picks a name prefix and oprI is appended to it. For
        // example, sertype "2" with oprI "15" gives "d15", while an unknown or null sertype gives
        // "0". Every branch points tempfile at the same cached file, <external
        // storage>/<app_name>/<serId>.jpg.
        val path: File = baseActivity.getexternalstorage()
        val sertype: String? = list.sertype
        var fname: String
        when (sertype) {
            "1" -> {
                fname = "pr"
                fname += list.oprI
                tempfile = File(
                    path.absoluteFile
                        .toString() + "/" + CommonGeSe.GeSe.app_name + "/" + list.serId + ".jpg"
                )
            }
            "2" -> {
                fname = "d"
                fname += list.oprI
                tempfile = File(
                    path.absoluteFile
                        .toString() + "/" + CommonGeSe.GeSe.app_name + "/" + list.serId + ".jpg"
                )
            }
            "3" -> {
                fname = "po"
                fname += list.oprI
                tempfile = File(
                    path.absoluteFile
                        .toString() + "/" + CommonGeSe.GeSe.app_name + "/" + list.serId + ".jpg"
                )
            }
            else ->  {
                fname = "0"
                tempfile = File(
                    path.absoluteFile
                        .toString() + "/" + CommonGeSe.GeSe.app_name + "/" + list.serId + ".jpg"
                )
            }
        }
        // getIdentifier returns 0 when no drawable has this name. For example, "0" or a prefix
        // plus an unmatched oprI falls through to the cached-file check.
        val res_id: Int = con.getResources()
            .getIdentifier(fname, "drawable", con.getPackageName())
        // Lookup order: a bundled drawable first, then the cached logo file, then a server
        // request. Picasso's fit() scales the image to the ImageView's measured size.
        if (res_id != 0) {
            Picasso.get().load(res_id).fit()
                .placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable)
                .into(holder.imgIcon)
        } else if (tempfile.exists()) {
            Picasso.get().load(tempfile)
                .fit()
                .placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable)
                .into(holder.imgIcon)
        } else {
            // Asks the server for the logo by serId and hands the reply to setservicelogonew with
            // the row's serId. The callback never touches this holder, so the row keeps the
            // placeholder until it is bound again.
            try {
                baseActivity.CommonWebservice(con,
                "<REQTYPE>GSLOGO</REQTYPE><SID>" + list.serId + "</SID>",
                    "GetServiceLogo", "service.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            baseActivity.setservicelogonew(
                                con,
                                jsonObject,
                                list.serId!!,
                                "0"
                            )
                        }
                    })
                Picasso.get().load(R.drawable.imagenotavailable)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(holder.imgIcon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with the transaction details and a charge field. A local
     * TrnReportStatusGeSe keeps the running charge and total, and Download passes everything to
     * PdfEditorExampleActivity. Any exception raised while the dialog is being built is caught and
     * ignored.
     */
    fun chargedialog(c: Context, strno:String?, strndate:String?, sservice:String?, scustid:String?, sstatus:String, samount:String?) {
        try {
            val dialog = Dialog(c)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.charge_dialog)
            dialog.setCancelable(false)
            // The content view is already set, so the findViewById lookups below resolve even
            // though they run after show().
            dialog.show()
            var dialogtvtrnid = dialog.findViewById<TextView>(R.id.dialog_tvtrno)
            var dialogtvtrndate = dialog.findViewById<TextView>(R.id.dialog_tvtrndate)
            var dialogtvservice = dialog.findViewById<TextView>(R.id.dialog_tvservice)
            var dialogtvcustid = dialog.findViewById<TextView>(R.id.dialog_tvcustid)
            var dialogtvstatus = dialog.findViewById<TextView>(R.id.dialog_tvstatus)
            var dialogtvamount = dialog.findViewById<TextView>(R.id.dialog_tvamount)
            var dialogetcharge = dialog.findViewById<EditText>(R.id.dialog_etcharge)
            var dialogtvtotalamount = dialog.findViewById<TextView>(R.id.dialog_tvtotalamt)

            dialogtvtrnid.setText(strno)
            dialogtvtrndate.setText(strndate)
            dialogtvservice.setText(sservice)
            dialogtvcustid.setText(scustid)
            dialogtvstatus.setText(sstatus)
            dialogtvamount.setText(samount)

            val btndownload = dialog.findViewById<Button>(R.id.btndownload)
            val btncancel = dialog.findViewById<Button>(R.id.btncancel)
            // Scratch holder shared by the text watcher and the download button. It carries the
            // latest charge string and numeric total from one to the other.
            val transaction = TrnReportStatusGeSe()
            dialogetcharge.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                // Recomputes the total on every edit. For example, amount "100" with charge "5"
                // shows "105.0". A charge that does not parse as a Double counts as zero.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // samount is parsed again on every edit and must hold a numeric value. This
                    // listener runs outside the enclosing try, so a parse failure here is not
                    // caught by it.
                    var dialogamount = samount
                    var dialogetcharge = dialogetcharge.getText().toString()
                    var dialog_sercharge: String

                    // An empty charge field counts as a zero charge
                    if (dialogetcharge == "") {
                        var intsercharge: Double = "0".toDouble()
                        var intamt = dialogamount!!.toDouble()
                        var inttotalamt = intamt + intsercharge
                        dialogtvtotalamount.setText(inttotalamt.toString())
                        dialog_sercharge = intsercharge.toString()
                        transaction.charge = dialog_sercharge
                        transaction.totalamt = inttotalamt
                    } else {
                        var intsercharge = dialogetcharge.toDoubleOrNull() ?: 0.0
                        var intamt = dialogamount!!.toDouble()
                        var inttotalamt = intamt + intsercharge
                        dialogtvtotalamount.setText(inttotalamt.toString())
                        dialog_sercharge = intsercharge.toString()
                        transaction.charge = dialog_sercharge
                        transaction.totalamt = inttotalamt
                    }
                }

                override fun afterTextChanged(editable: Editable) {

                }


            })
            // Sets the total once before any edit, so the dialog opens with a valid total. For
            // example, amount "250" with an empty charge field shows "250.0", and the holder gets
            // charge "0.0".
            var intsercharge = dialogetcharge.getText().toString().toDoubleOrNull() ?: 0.0
            var intamt = samount!!.toDouble()
            var inttotalamt = intamt + intsercharge
            dialogtvtotalamount.setText(inttotalamt.toString())

            var dialog_sercharge = intsercharge.toString()
            transaction.charge = dialog_sercharge
            transaction.totalamt = inttotalamt


            btndownload!!.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                TrnReportStatusGeSe()
                var charge = transaction.charge!!
                var totalamt = transaction.totalamt!!

                var intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("trnid", strno!!)
                intent.putExtra("trndate", strndate!!)
                intent.putExtra("servicename", sservice!!)
                intent.putExtra("custmob", scustid!!)
                intent.putExtra("status", sstatus)
                intent.putExtra("amount", samount!!)
                intent.putExtra("charge",charge)
                intent.putExtra("totalamount",totalamt.toString())

                con.startActivity(intent)
            })

            // Closes the dialog without starting anything. The values already in the holder are
            // discarded with it.
            btncancel!!.setOnClickListener(View.OnClickListener { dialog.dismiss()})
        }catch (e: Exception){

        }
    }

    /**
     * Always follows the list that refreshData most recently assigned.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up each row's views once, when the row is inflated, and reuses them across binds. A
     * missing ID or a view of another type fails the cast when the row is created.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnNo: TextView
        var txtTrnDate: TextView
        var txtMobNo: TextView
        var txtAmount: TextView
        var txtoprid: TextView
        var txtDiscR: TextView
        var txtDiscP: TextView
        var txtStatus: TextView
        var txtcmpln: TextView
        var imgIcon: ImageView
        var imgdownload: ImageView
        var mnpServiceName: TextView
        var item: View

        init {
            item = itemView
            txtTrnNo = itemView.findViewById<View>(R.id.trnNo) as TextView
            txtTrnDate = itemView.findViewById<View>(R.id.trndate) as TextView
            txtMobNo = itemView.findViewById<View>(R.id.mobNo) as TextView
            txtAmount = itemView.findViewById<View>(R.id.txt_rs) as TextView
            txtoprid = itemView.findViewById<View>(R.id.oprid) as TextView
            txtDiscR = itemView.findViewById<View>(R.id.txt_discountR) as TextView
            txtDiscP = itemView.findViewById<View>(R.id.txt_discountP) as TextView
            txtStatus = itemView.findViewById<View>(R.id.trnstatus) as TextView
            txtcmpln = itemView.findViewById<View>(R.id.txt_compiant) as TextView
            imgIcon = itemView.findViewById<View>(R.id.opr_image) as ImageView
            imgdownload = itemView.findViewById<View>(R.id.img_download) as ImageView
            mnpServiceName = itemView.findViewById<View>(R.id.tv_mnp_service_name) as TextView

        }
    }

    /**
     * Shows a non-cancelable dialog with the record's details and a field for an extra charge. The
     * dialog is stored in the dialog field, which both buttons use to dismiss it, so opening a
     * second one redirects those buttons to the newer dialog.
     */
    private fun trncharge_dialog(context: Context,list: TrnReportStatusGeSe) {
        val dialog = Dialog(context, R.style.DialogAnimation)
        this.dialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.activity_trncharge)
        val txtrnid = dialog.findViewById<View>(R.id.txttrnid) as TextView
        val txsername = dialog.findViewById<View>(R.id.txtsername) as TextView
        val txcid = dialog.findViewById<View>(R.id.txtcid) as TextView
        val txtrndate = dialog.findViewById<View>(R.id.txttrndate) as TextView
        val txstatus = dialog.findViewById<View>(R.id.txtstatus) as TextView
        val txamt = dialog.findViewById<View>(R.id.txtamt) as TextView
        val et_amt = dialog.findViewById<View>(R.id.et_amt) as EditText
        val downlaod_btn = dialog.findViewById<View>(R.id.downlaod_btn) as Button
        val cancle_btn = dialog.findViewById<View>(R.id.cancle_btn) as Button
        txamt.text = list.amount
        txsername.text = list.sername
        txtrnid.text = list.trnNo
        txcid.text = list.custmobno
        txtrndate.text =list.trndate
        txstatus.text =list.statustext
        downlaod_btn.setOnClickListener { view: View? ->
            this.dialog!!.dismiss()
            var strChage = et_amt.text.toString()
            val totalamt: String
            if (!strChage.equals("", ignoreCase = true)) {
                var totalamt1 = list.amount!!.toDouble()
                totalamt1 = totalamt1.plus(strChage.toDouble())
                totalamt = totalamt1.toString()
            } else {
                // With no charge typed, the total is the amount text exactly as stored, with no
                // ".0" added, and the charge becomes "0".
                totalamt = list.amount!!
                strChage = "0"
            }

            // Requests the receipt data for this transaction number. The computed total and the
            // charge travel through the callback to settrnrecieptlist.
            baseActivity.CommonWebservice(con,
                    "<REQTYPE>BAUBTRD</REQTYPE><TRNNO>" + list.trnNo + "</TRNNO>",
                "BA_UBTrnRecData",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        settrnrecieptlist(jsonObject, list, totalamt, strChage)
                    }
                })
        }
        cancle_btn.setOnClickListener { v: View? -> this.dialog!!.dismiss() }
        dialog.show()
    }

    /**
     * Turns the receipt reply into PdfEditorExampleActivity extras. When STCODE is 0, STMSG is an
     * object holding fifteen bill fields, each read with getString. A missing key throws
     * JSONException, which the outer catch prints, and no activity starts. Any other STCODE shows
     * STMSG as an error toast.
     */
    fun settrnrecieptlist(jo: JSONObject, list: TrnReportStatusGeSe, totalamt:String?, sercharge:String?) {
        var billid: String
        var billername: String
        var billtrnDate: String
        var billtrnmode: String
        var billfirmname: String
        var billcuname: String
        var billtrnid: String
        var billperiod: String
        var billno: String
        var billdate: String
        var billduedate: String
        var billichannel: String
        var billapprovalno: String
        var billtrnstatus: String
        var billrefmobno: String
        try {
            val Status = jo.getInt("STCODE")
            if (Status == 0) {
                val jdata = jo.getJSONObject("STMSG")

                billfirmname = jdata.getString("FRNM")
                billtrnDate = jdata.getString("TRDT")
                billername = jdata.getString("BLNM")
                billid = jdata.getString("BLID")
                billtrnid = jdata.getString("TRID")
                billtrnmode = jdata.getString("TRMD")
                billcuname = jdata.getString("CSNM")
                billperiod = jdata.getString("BLPR")
                billno = jdata.getString("BLNO")
                billdate = jdata.getString("BLDT")
                billduedate = jdata.getString("DUDT")
                billichannel = jdata.getString("INCH")
                billapprovalno = jdata.getString("APNO")
                billtrnstatus = jdata.getString("TRST")
                billrefmobno = jdata.getString("RFMN")
                // Sent as the PID extra together with the bill fields.
                var pid = "10"
                val con = con
                val intent: Intent
                try {
                    intent = Intent(con, PdfEditorExampleActivity::class.java)
                    intent.putExtra("PID", pid)
                    intent.putExtra("billtotalamt", totalamt)
                    intent.putExtra("billfirmanme", billfirmname)
                    intent.putExtra("billtransactiondate", billtrnDate)
                    intent.putExtra("billerid", billid)
                    intent.putExtra("billtrnid", billtrnid)
                    intent.putExtra("billtrnmode", billtrnmode)
                    intent.putExtra("billcuname", billcuname)
                    intent.putExtra("billperiod", billperiod)
                    intent.putExtra("billno", billno)
                    intent.putExtra("billdate", billdate)
                    intent.putExtra("billduedate", billduedate)
                    intent.putExtra("billsercharge", sercharge)
                    intent.putExtra("billername", billername)
                    intent.putExtra("billichannel", billichannel)
                    intent.putExtra("billapprovalno", billapprovalno)
                    intent.putExtra("billtrnstatus", billtrnstatus)
                    intent.putExtra("billrefmobno", billrefmobno)


                    // These two values come from the row's record, not from the server reply. The
                    // reply's own reference mobile number goes in billrefmobno.
                    intent.putExtra("billcustmobno", list.custmobno)
                    intent.putExtra("billamount", list.amount)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }
                con.startActivity(intent)

            } else {
                val msg = jo.getString("STMSG")
                baseActivity.toastValidationMessage(con, msg, R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Fills an HTML receipt template with the given values plus the record's customer number and
     * amount, then loads it into an off-screen WebView. Printing starts from onPageFinished, once
     * loading is done.
     */
    private fun doWebViewPrin(list: TrnReportStatusGeSe, totalamt:String, firm:String, trndate: String,bid:String,tid:String,tmode:String,mcname:String,bperiod:String,bno:String,bdate:String,ddate:String,cfee:String,bname:String,chnnel:String,ano:String, status:String, refmob:String) {

        val con = con


        val webView = WebView(con)
        // Printing waits for onPageFinished so that the print adapter is created from a WebView
        // whose page has finished loading.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(view)
                mWebView = null
            }

            // Returning false lets the WebView load any URL it navigates to itself, without
            // handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }


        // Layout: a header with two logo images from the app's assets, then label-colon-value rows
        // separated by horizontal rules, then a footer line. In the rows, cfee fills the
        // convenience fee, totalamt the total, chnnel the initiating channel, tmode the payment
        // mode and ano the approval number.
        var htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "<title></title>" +
                "<style type=\"text/css\">\n" +
                " body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n" +
                " }\n" +
                ".auto-style2 { text-align: justify; }\n" +
                ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" +
                "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" +
                "\u200B.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n" +
                "}\n" +
                ".newStyle2 {\n" +
                "border-collapse: collapse;\n" +
                " }\n" +
                "</style>" +
                "<script type=\"text/javascript\">" +

                "</script>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "<table style=\"width: 400px; margin: 0px auto auto auto; border: none; height: 100px;\">\n" +
                "<tr>\n" +
                "<td style=\"border-bottom: none\">\n" +
                "<table style=\"border-bottom: none;width:100%;\">\n" +
                "<tr>\n" +
                "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:left;\">\n" +
                "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                "</td>\n" +
                "<td class=\"auto-style2\">&nbsp;</td>\n" +
                "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:right;\">\n" +
                "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/bbps.png\" style=\"width:100px; height:34px;\" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "</table>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td>\n" +
                "<table style=\"width: 100%; padding: 2px 2px 2px 2px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Firm Name</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtfirmname \"  style=\"font-family:7px;\">"+firm+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px\" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Biller Name</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtBillerName\" style=\"font-family:7px;\">"+bname+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px\" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Biller ID</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtBillerId \" style=\"font-family:7px;\">"+bid+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n"+
                "<tr>\n" +
                "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer No</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtcusmob\" style=\"font-family:7px;\">"+list.custmobno+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n"+
                "<tr>\n"+
                "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction ID</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txttrnId \" style=\"font-family:7px;\">"+tid+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n"+
                "</tr>\n" +
                "<tr>\n"+
                "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer Name</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" trCustName \" style=\"font-family:7px;\">"+mcname+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n"+
                "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Mobile Number</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtMobileNo \" style=\"font-family:7px;\">"+refmob+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n"+
                "<tr>\n"+
                "<tr id=\" trBillDate \">\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Date</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtBillDate \" style=\"font-family:7px;\">"+bdate+"</td>\n" +
                "</tr>\n" +
                "<tr id=\" lineBillperiod \">\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr id=\" trBillPeriod \">\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Period</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtBillPeriod \" style=\"font-family:7px;\">"+bperiod+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Number</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtBillNo \" style=\"font-family:7px;\">"+bno+"</td>\n" +
                "</tr>\n" +
                "<tr id=\" tdDD \">\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr id=\" trDueDate \">\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Due Date</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtDueDate \"style=\"font-family:7px;\">"+ddate+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Amount</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtBillAmount \"style=\"font-family:7px;\">"+list.amount+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Customer Convenience Fees</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtSCharge \"style=\"font-family:7px;\">"+cfee+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Total amount</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtTotalAmount \" style=\"font-family:7px;\">"+totalamt+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Transaction Date And Time</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtTrnDate \" style=\"font-family:7px;\">"+trndate+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Initiating Channel</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtInitChannel \" style=\"font-family:7px;\">"+chnnel+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Payment Mode</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\"txtTrnMode\" style=\"font-family:7px;\">"+tmode+"</td>\n" +
                "</tr>\n" +

                "<tr>\n" +
                "</td>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\"height : - 6 px \" />\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction Status</td>\n" +
                "<td class=\"auto -style2\">:</td>\n" +
                "<td id=\" txtStatus\" style=\"font-family:7px;\">"+status+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan=\"4\">\n" +
                "<hr style=\" height : - 6 px\"/>\n" +
                "</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Approval Number</td>\n" +
                "<td class=\" auto -style2\">:</td>\n" +
                "<td id=\" txtApprovalNo \" style=\"font-family:7px;\">"+ano+"</td>\n" +
                "</tr>\n" +

                "</table>\n" +
                "</td>\n" +

                "</tr>\n" +
                "        </tr>\n" +
                "<td style=\" text -align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"

        // Loads the string as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, htmlDocument,
                "text/HTML", "UTF-8", null)
        // The load finishes asynchronously on the main thread, so this assignment happens before
        // onPageFinished sets the field back to null.
        mWebView = webView

    }

    /**
     * Sends the loaded WebView to the system print service as a job named "Document" with default
     * print attributes. The PrintManager is obtained only on API 19 and above, and the WebView's
     * document adapter is created only on API 21 and above. The print call runs on API 19 and
     * above and requires the adapter to be non-null.
     */
    private fun createWebPrintJob(webView: WebView) {
        val printManager: PrintManager?

        if (Build.VERSION.SDK_INT >= 19) {
            printManager = con.getSystemService(Context.PRINT_SERVICE) as PrintManager
        } else {
            printManager = null
        }


        var printAdapter: PrintDocumentAdapter? = null
        if (Build.VERSION.SDK_INT >= 21) {
            printAdapter = webView.createPrintDocumentAdapter("Document")
        }

        if (Build.VERSION.SDK_INT >= 19) {
            printManager!!.print(
                    "Document",
                    printAdapter!!,
                    PrintAttributes.Builder().build()
            )
        }


    }
}
