/*
 * Lets a user send a money top-up request to an admin or a parent, with an optional bank and
 * receipt image. onCreate fills the payment-mode spinner from the local table, or, when the table
 * is empty or absent, from the GetPaymentMode web call, whose reply setpaymentmode stores and
 * shows. Picking a mode past the second row fetches a bank list through getBankList and
 * setbanklist. Submit validates the form and resolves the mode id and bank, then selectCall opens
 * a confirmation dialog whose OK button sends the request in webServiceCalling, and
 * settopuprequest resets the form on success. The fields carry these choices between the steps,
 * and onActivityResult fills the receipt fields from a picked image.
 */
package com.lorvatix

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.lorvatix.Adapter.BankAdapter
import com.lorvatix.Adapter.SpinnerAdapter
import com.squareup.picasso.Picasso

import java.io.FileNotFoundException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.topuprequest.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TopupRequest : BaseActivity(), clearControl {

    /**
     * Local database helper opened with GeSe.app_name and GeSe.db_version; it supplies the cached
     * payment modes and receives the ones fetched from the server.
     */
    val db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    var adapter: SpinnerAdapter? = null
    var dadapter: BankAdapter? = null
    private var cursor: Cursor? = null
    var bankArray: ArrayList<EKOBankGeSe>? = null
    /**
     * Spinner labels in display order, so a spinner position is also an index into this list, with
     * the "Select" row at position 0.
     */
    var paymentArray: ArrayList<String>? = null
    var isBankneed: Boolean = false
    var pid = 0
    var pmode: String = ""
    var selectedFN = ""
    /**
     * Receipt data sent as FN, FI and FT: base name, Base64 image and extension. All are empty
     * until an image is picked and are cleared when the bank section is hidden or a request
     * succeeds.
     */
    var selectedF = ""
    var selectedFT = ""
    /**
     * Sent as the OT tag: "2" for the admin, which is the default, or "1" for the parent;
     * rsSlctText is the matching label for the dialog.
     */
    var rdSelectedReq="2"
    var rsSlctText="Admin"
    /**
     * Sent as BID and ACNO; they stay 0 and empty when no bank spinner is shown.
     */
    var bankSelectedId=0
    var bankSelectedAcNo=""
    /**
     * Maps each payment-mode label to its server id, so the selected spinner text can be turned
     * into the PAYMODE value.
     */
    var PaymentModeList:HashMap<String,Int>?=null
    /**
     * PAYMODE value sent with the request; it stays 1 when PaymentModeList is null or empty.
     */
    var pmodeId:Int=1
    var confirmation_dialog:Dialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topuprequest)

        useToolbar("Add Money")
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }


        val permissions: Array<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        else
            permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)

        if (!hasPermissions(this, *permissions))
            // Request code 1 is not matched anywhere in this class, so the result of the
            // permission prompt is not handled here.
            ActivityCompat.requestPermissions(this, permissions, 1)

        paymentArray = ArrayList()
        bankArray = ArrayList()
        // The cached payment modes are read first; the web call is only a fallback when this query
        // gives no rows.
        cursor = db.getRecordList(db.sqtable_PaymentMode)!!

        // The SMS PIN field is shown only when the account requires it, and the submit check at
        // the end of validation uses the same flag.
        if (GeSe.requiredSmsPin == true && GeSe.requiredSmsPin != null) {
            et_smspin.visibility = View.VISIBLE
        } else {
            et_smspin.visibility = View.GONE
        }

        if (cursor != null) {
            if (cursor!!.getCount() > 0) {
                PaymentModeList= HashMap()
                cursor!!.moveToFirst()
                do {
                    // Each row supplies a label for the spinner and a label-to-id entry. A cached
                    // "Select" row saved by setpaymentmode comes back here as an ordinary row, so
                    // position 0 stays the placeholder.
                    pid = cursor!!.getInt(cursor!!.getColumnIndex(db.COLUMN_PID))
                    pmode = cursor!!.getString(cursor!!.getColumnIndex(db.COLUMN_PAYMENTMODE))

                    paymentArray!!.add(pmode)

                    PaymentModeList!!.put(pmode,pid)
                } while (cursor!!.moveToNext())

                if (paymentArray!!.size > 0) {
                    adapter = SpinnerAdapter(this, R.layout.listview_raw, R.id.desc,
                        paymentArray!!)
                    paymentOption.adapter = adapter
                }
            } else {
                paymentmodeWebServiceCall()
            }
        } else {
            paymentmodeWebServiceCall()
        }

        // The bank section starts hidden and only appears once a payment mode needing a bank is
        // chosen.
        txtbankOption.visibility=View.GONE
        bankOption.visibility=View.GONE

        receipt_image.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            // Request code 123 is matched in onActivityResult, which turns the chosen image into
            // the receipt fields.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 123)
        }

        paymentOption.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {

                // Position 0 is the "Select" row and position 1 the first mode. Only positions 2
                // and above show the bank spinner and upload area, and load banks with type 3 when
                // admin is checked or type 2 otherwise.
                if(position>1){
                    isBankneed=true
                    txtbankOption.visibility=View.VISIBLE
                    bankOption.visibility=View.VISIBLE
                    upload_layout.visibility=View.VISIBLE
                    if(rd_admin.isChecked){
                        getBankList(3);
                    }else{
                        getBankList(2);
                    }
                }else{
                    isBankneed=false
                    txtbankOption.visibility=View.GONE
                    bankOption.visibility=View.GONE
                    selectedFN =""
                    selectedF=""
                    selectedFT=""
                    // Clearing the list drops the bank choice, so a later switch back to a bank
                    // mode must fetch the list again.
                    bankArray!!.clear()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }

        // The request goes to the checked person: "1" the parent, "2" the admin.
        rd_parent.setOnCheckedChangeListener{ _, isChecked ->
            rdSelectedReq = if (isChecked) "1" else "2"
            rsSlctText = if (isChecked) "Parent" else "Admin"
            // Putting the adapter back returns the mode spinner to its first row, so the user must
            // pick a mode again, and the bank list is then reloaded with the type for the new
            // recipient.
            paymentOption.adapter = adapter
        }

        // For a channel id above 1 the choice is hidden and forced to the parent; setting the
        // radio also fires its listener.
        if(GeSe.channelID > 1){
            radioGroup.visibility = View.GONE
            rdSelectedReq = "1"
            rsSlctText="Parent"
            rd_parent.isChecked=true
        }

        buttonSubmit.setOnClickListener {

            var amountValue:Int=0
            if (amount.text.toString().length > 0) {
                // Input such as "12a" or values above Int.MAX_VALUE give 0 and are refused as an
                // incorrect amount.
                amountValue = amount.text.toString().toIntOrNull() ?: 0
            }

            // Checks run in order and stop at the first failure, each showing a toast and focusing
            // the faulty field: payment mode, amount present, amount above 0, remarks, recipient,
            // then SMS PIN.
            if (paymentOption.selectedItemPosition <= 0) {
                var mPOS: String = resources.getString(R.string.plsselectpaymethod)
                toastValidationMessage(this, mPOS, R.drawable.error)
                paymentOption.requestFocus()
            } else if (amount.text.toString().length == 0) {
                var mPOS: String = resources.getString(R.string.plsenteramnt)
                toastValidationMessage(this, mPOS, R.drawable.error)
                amount.requestFocus()
            } else if (amountValue <= 0) {
                var mPOS: String = resources.getString(R.string.plsentercrectamnt)
                toastValidationMessage(this, mPOS, R.drawable.error)
                amount.requestFocus()
            } else if (remarks.text.toString().length == 0) {
                var mPOS: String = resources.getString(R.string.plsselectremarks)
                toastValidationMessage(this, mPOS, R.drawable.error)
                remarks.requestFocus()
            }else if (rd_admin.isChecked == false && rd_parent.isChecked == false) {
                toastValidationMessage(this, "Please Select Request Person", R.drawable.error)
            }else if (GeSe.requiredSmsPin == true && checkSMSPin(this, et_smspin.text.toString()) == false) {
                toastValidationMessage(this, ErrorSMSPin, R.drawable.error)
                et_smspin.requestFocus()
            }else {

                // A visible bank spinner means a bank mode was chosen, so a bank is required
                // before the request can go on.
                if(bankOption.visibility==View.VISIBLE){
                    if(bankOption.selectedItemPosition<=0){
                        toastValidationMessage(this,"Please Select Bank",R.drawable.error)
                        bankOption.requestFocus()
                        return@setOnClickListener
                    }else{
                        var bnkSlcItem:EKOBankGeSe
                        // The spinner position is used directly as the index into bankArray, and
                        // position 0 is refused just above. The bankcode value is what is sent as
                        // the account number.
                        bnkSlcItem=bankArray!!.get(bankOption.selectedItemPosition)
                        bankSelectedId= Integer.parseInt(bnkSlcItem.bankid)
                        bankSelectedAcNo= bnkSlcItem.bankcode

                    }
                }

                // PaymentModeList is filled from the local table in onCreate, or from the web
                // service reply.
                if(PaymentModeList!=null&&!PaymentModeList!!.isEmpty()){
                    val paymntSlcItm: String = paymentOption.selectedItem.toString()
                    // The lookup uses the displayed label, so a label missing from the map would
                    // throw here; the catch below only wraps the wallet step.
                    pmodeId=PaymentModeList!!.get(paymntSlcItm)!!
                }

               try {
                   // When isDMR is 2 the user picks between the regular and DMR wallets; otherwise
                   // wallet 1 is fixed and the confirmation opens at once.
                   if (GeSe.isDMR == 2) {
                       val items = arrayOf<CharSequence>(Constvalue.sRegulerWalletNm, Constvalue.sDMRWalletNm)
                       walletSelection(this, items)
                   } else {
                       Constvalue.selectedWallet = 1
                       selectCall(Constvalue.selectedWallet)
                   }
               }catch (e: Exception) {
                   e.printStackTrace()
               }
            }
        }

    }

    fun paymentmodeWebServiceCall() {
        try {
            CommonWebservice(
                this@TopupRequest,
                "<REQTYPE>GPM</REQTYPE>",
                "GetPaymentMode",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setpaymentmode(jsonObject)
                    }
                })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * On STCODE 0 the cached table is wiped before anything is saved, so the local copy holds only
     * this reply. A non-zero code shows STMSG as an error, and a JSON failure is only logged.
     */
    private fun setpaymentmode(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            if (stcode == 0) {
                val `object` = jsonObject.get("STMSG")
                // i is the insert position in paymentArray; it starts at 1 because index 0 is
                // taken by "Select" in the first loop pass.
                var i = 1
                db.deleteData(db.sqtable_PaymentMode)

                if (`object` is JSONArray ) {
                    PaymentModeList = HashMap()
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val size = jsonArray.length()
                    for (j in 0 until size) {
                        val jsonObject1 = jsonArray.getJSONObject(j)

                        // The list always starts with a "Select" placeholder entry
                        if (j == 0) {
                            paymentArray!!.add(0, "Select")
                            db.savePaymentMode(db.sqtable_PaymentMode, 56, "Select")
                        }
                        paymentArray!!.add(i, jsonObject1.getString("NAME"))

                        db.savePaymentMode(db.sqtable_PaymentMode, Integer.parseInt(jsonObject1.getString("ID")), jsonObject1.getString("NAME"))
                        PaymentModeList!!.put(jsonObject1.getString("NAME"), Integer.parseInt(jsonObject1.getString("ID")))
                        i++
                    }
                } else if ( `object` is JSONObject) {
                    // A single STMSG object is added to the spinner list after a "Select" row,
                    // but not saved to the table.
                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                    PaymentModeList = HashMap()
                    paymentArray!!.add("Select")
                    paymentArray!!.add(jsonObject1.getString("NAME"))
                    PaymentModeList!!.put(jsonObject1.getString("NAME"), Integer.parseInt(jsonObject1.getString("ID")))


                }

                // A new adapter is built each time, so the spinner shows exactly the rows
                // collected in paymentArray.
                if (paymentArray!!.size > 0) {
                    adapter = SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, paymentArray!!)
                    paymentOption.adapter = adapter
                }

            } else {
                toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

    /**
     * The type value goes into the TYPE tag; onItemSelected passes 3 when admin is checked and 2
     * otherwise.
     */
    private fun getBankList(type:Int) {
        try {

            CommonWebservice(this@TopupRequest, "<REQTYPE>GBL</REQTYPE><TYPE>"+type+"</TYPE>", "GetBankList", "service.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setbanklist(jsonObject)
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun setbanklist(jsonObject: JSONObject) {
        try {
            var dbBanksave:EKOBankGeSe

            val stcode = jsonObject.getInt("STCODE")

            // Only a zero STCODE replaces the bank list; any other code keeps the old list and
            // shows STMSG as an error.
            if (stcode == 0) {
                bankArray!!.clear()
                bankArray = ArrayList()

                val `object` = jsonObject.get("STMSG")


                if ( `object` is JSONArray) {


                    val jsonArray = jsonObject.getJSONArray("STMSG")

                    val size = jsonArray.length()

                    for (j in 0 until size) {


                        val jsonObject1 = jsonArray.getJSONObject(j)

                        dbBanksave = EKOBankGeSe()

                        dbBanksave.bankid = jsonObject1.getString("BANKID")
                        dbBanksave.bankname = jsonObject1.getString("BANKNAME")
                        // ACNO is kept in bankcode, which is later read as bankSelectedAcNo.
                        dbBanksave.bankcode = jsonObject1.getString("ACNO")

                        bankArray!!.add(dbBanksave)
                    }

                } else if ( `object` is JSONObject) {

                        val jsonObject1 = jsonObject.getJSONObject("STMSG")

                        dbBanksave = EKOBankGeSe()

                        dbBanksave.bankid = jsonObject1.getString("BANKID")
                        dbBanksave.bankname = jsonObject1.getString("BANKNAME")
                        dbBanksave.bankcode = jsonObject1.getString("ACNO")

                        bankArray!!.add(dbBanksave)

                }

                if (bankArray != null) {
                    // The adapter is rebuilt from the new list, so the bank spinner always
                    // reflects the last successful reply.
                    dadapter = BankAdapter(this, R.layout.listview_raw, bankArray!!)
                    bankOption.adapter = dadapter
                }
            } else {
                toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

    /**
     * The pos argument is not read; the wallet comes from Constvalue.selectedWallet. GeSe.bal
     * holds both balances split by "|". For "500|200", wallet 2 shows "200" and wallet 1 shows
     * "500". With no "|", wallet 2 gets indexOf -1 plus 1, which is 0, so the whole string.
     */
    override fun selectCall(pos: Int) {
        try {
            var blnc:String= GeSe.bal

            var strMessage:String
            var item_name:String
            var plan:String = amount.text.toString()

            if(Constvalue.selectedWallet==2){

                item_name=Constvalue.sDMRWalletNm
                blnc=blnc.substring(blnc.indexOf("|") + 1)
            }else{
                item_name=Constvalue.sRegulerWalletNm
                if(blnc.contains("|")){ blnc= blnc.substring(0,blnc.indexOf("|"))}
            }
            strMessage = "Are you sure you want to send topup request? \n" + "Topup Amount : " + plan +"\n"+"Wallet Type : " + item_name+ "\nRequest To : " + rsSlctText+"\nCurrent Bal : " + blnc
            val m_msg = "Are you sure you want to send topup request? "
            val s_item_name = "Wallet Type : " + item_name
            val s_rsSlctText = "Request To : " + rsSlctText
            val s_blnc = "Current Bal : " + blnc
            val amountText = amount.text.toString()

            // The request itself is only sent from this dialog's OK button, not from submit
            // directly.
            confiramationdialogtopup(this, m_msg,s_item_name,s_rsSlctText,s_blnc,amountText)

        } catch (e: Exception) {e.printStackTrace()}

    }

    private fun webServiceCalling(){
        try {
            // The request body is built from the tagged values collected so far: mode id, trimmed
            // amount and remarks, bank id and account, wallet, recipient code, receipt fields and
            // reference number. Values are joined as they stand, so an empty receipt or bank gives
            // empty tags or 0.
            CommonWebservice(this@TopupRequest, "<REQTYPE>TPR</REQTYPE><PAYMODE>"+pmodeId+"</PAYMODE><AMOUNT>"+amount.text.toString().trim()+"</AMOUNT><BID>"+bankSelectedId+"</BID><REM>"+remarks.text.toString().trim()+"</REM><WT>"+
                    Constvalue.selectedWallet+"</WT><OT>"+rdSelectedReq.trim()+"</OT><ACNO>"+bankSelectedAcNo.trim()+"</ACNO><FN>"+selectedFN.trim()+"</FN><FI>"+selectedF.trim()+"</FI><FT>"+selectedFT.trim()+"</FT><REFNO>"+RefNo.text+"</REFNO>", "TopupRequest", "service.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    settopuprequest(jsonObject)
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }



    /**
     * On STCODE 0 every form field and shared choice goes back to its start state. Re-setting the
     * adapter returns the mode spinner to the "Select" row, the wallet is set back to 1 and the
     * receipt preview to the gallery icon. Any exception, such as a missing STCODE, is shown to
     * the user as an error toast.
     */
    private fun settopuprequest(`object`: JSONObject) {
        try {
            val stCode = `object`.getInt("STCODE")
            val STMSG = `object`.getString("STMSG")
            if (stCode == 0) {
                paymentOption.adapter = adapter
                amount.setText("")
                remarks.setText("")
                txtbankOption.visibility=View.GONE
                bankOption.visibility=View.GONE
                Constvalue.selectedWallet=1
                RefNo.setText("")
                amount.requestFocus()
                isBankneed=false
                selectedFN =""
                selectedF=""
                selectedFT=""
                bankSelectedId=0
                bankSelectedAcNo=""
                // The form is reset to the parent radio, whose listener sets rdSelectedReq and
                // rsSlctText.
                rd_parent.isChecked=true
                upload_layout.visibility=View.GONE
                receipt_image.setImageDrawable(resources.getDrawable(android.R.drawable.ic_menu_gallery,null))
                et_smspin.setText("")

                toastValidationMessage(this, STMSG, R.drawable.succes)
            } else {
                toastValidationMessage(this, STMSG, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString()+"", R.drawable.error)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful pick from the receipt chooser (code 123) is handled; a cancelled pick
        // changes nothing.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            val imageUri: Uri?
            imageUri = data!!.getData()
            var imageStream: InputStream? = null
            try {
                imageStream = contentResolver.openInputStream(imageUri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            val finalBitmap = BitmapFactory.decodeStream(imageStream)
            // The decoded bitmap is passed to bitmapToBase64 with JPEG and 40, and the result
            // becomes the FI value sent with the request.
            selectedF=bitmapToBase64(finalBitmap, Bitmap.CompressFormat.JPEG, 40)!!;
            getImageFilename(imageUri);
            // The preview is loaded from the same URI, center-cropped to fit the receipt view.
            Picasso.get().load(imageUri).noPlaceholder().centerCrop().fit().into(receipt_image);

        }
    }

    // Splits the picked file's name into base name and extension
    fun getImageFilename(inImage: Uri?){

        // The checks run in order and a later match overwrites an earlier one. For "photo.jpg",
        // length 9 minus 4 gives "photo" with type jpg. For "scan.jpeg", length 9 minus 5 gives
        // "scan" with type jpeg. A name matching none of the three leaves the earlier values in
        // place.
        val get_file_name = getFileName(inImage!!, this)!!
        if(get_file_name.contains("jpg")) {
            var strName__ = getFileName(inImage, this)!!
            strName__=strName__.substring(0, get_file_name.length-4)
            strName__ = get_file_name.substring(0, get_file_name.length-4)
            selectedFN=strName__
            selectedFT="jpg"
        }
        if(get_file_name.contains("png")){
            var strName__ = getFileName(inImage, this)!!
            strName__=strName__.substring(0, get_file_name.length-4)
            strName__ = get_file_name.substring(0, get_file_name.length-4)
            selectedFN=strName__
            selectedFT="png"
        }
        if(get_file_name.contains("jpeg")){
            var strName__ = getFileName(inImage, this)!!
            strName__=strName__.substring(0, get_file_name.length-5)
            strName__ = get_file_name.substring(0, get_file_name.length-5)
            selectedFN=strName__
            selectedFT="jpeg"
        }
    }

    override fun onBackPressed() {

        // The home page gets "addmoney" as backpage only when this screen was opened with pagenm
        // "addmoney", and "home" otherwise; CLEAR_TOP sends the user back to an existing home page
        // instead of stacking a new one.
        var tmpHolder = "home"

        if ("addmoney" == intent.getStringExtra("pagenm")) {
            tmpHolder = "addmoney"
        }
        val i = Intent(this@TopupRequest, HomePage::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", tmpHolder)
        startActivity(i)
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * The dialog is kept in confirmation_dialog so the button listeners can dismiss it. The amount
     * is shown with a rupee sign in front. The last setCancelable(false) wins, so only OK or
     * Cancel closes it.
     */
    fun confiramationdialogtopup(c: Context, msg: String, text1: String, text2: String, text3: String, amount: String) {
        try {
            confirmation_dialog = Dialog(c)
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(R.layout.other_confirmation)
            confirmation_dialog!!.setCancelable(true)
            val action_dthDrawble = confirmation_dialog!!.findViewById(R.id.oprimage) as ImageView

            val imgIcon = confirmation_dialog!!.findViewById(R.id.img_recharge) as ImageView
            val message = confirmation_dialog!!.findViewById(R.id.txt_msg) as TextView
            val tv_txt1 = confirmation_dialog!!.findViewById(R.id.tv_txt1) as TextView
            val tv_txt2 = confirmation_dialog!!.findViewById(R.id.tv_txt2) as TextView
            val tv_txt3 = confirmation_dialog!!.findViewById(R.id.tv_txt3) as TextView
            val tv_amount = confirmation_dialog!!.findViewById(R.id.tv_amount) as TextView
            val btnOk = confirmation_dialog!!.findViewById(R.id.btn_ok) as Button
            val btncancel = confirmation_dialog!!.findViewById(R.id.btn_cancel) as Button

            imgIcon.setBackgroundResource(R.drawable.ic__phone_android)
            tv_txt3.visibility=View.VISIBLE
            message.text = msg
            tv_txt1.text = text1
            tv_txt2.text = text2
            tv_txt3.text = text3
            tv_amount.text = "\u20B9" + amount
            btnOk.setOnClickListener {
                // The dialog is dismissed before the call, so the request is sent once per
                // confirmation.
                confirmation_dialog!!.dismiss()
                try {
                    webServiceCalling()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            btncancel.setOnClickListener { confirmation_dialog!!.dismiss() }

            confirmation_dialog!!.setCancelable(false)

            confirmation_dialog!!.show()


        } catch (e: ClassCastException) {
            e.printStackTrace()
            // A ClassCastException here means a view in other_confirmation is not of the expected
            // type; the user then sees a generic error toast.
            baseActivity!!.toastValidationMessage(c, c.resources.getString(R.string.error_occured), R.drawable.error)
        }

    }

    override fun onClearControl() {

    }


}
