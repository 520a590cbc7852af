/*
 * Shows the product held in ProductGeSe's static selection, collects buyer and shipping details,
 * checks them and submits an order through CommonWebservice. onCreate binds the views, fills the
 * product header and wires the listeners. The radio buttons write the shared ofor field, which the
 * buy button reads when it builds the request. The reply arrives in GetProductby, which either
 * confirms and goes home or shows the server message.
 */
package com.lorvatix.ecommerce

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.R
import com.squareup.picasso.Picasso

import org.json.JSONObject

class ProductBuy : BaseActivity() {

    var product_img: ImageView? = null
    var product_name: TextView? = null
    var product_price: TextView? = null
    var editCustName: EditText? = null
    var editMobNo: EditText? = null
    var editEmail: EditText? = null
    var editAddress: EditText? = null
    var editShipAddr: EditText? = null
    var editQuantity: EditText? = null
    var custRadio: RadioButton? = null
    var retailerRadio: RadioButton? = null


    var btn_buy: Button? = null

    /**
     * Order-for code sent as OFOR; it starts at "1", the retailer radio switches it to "2" and the
     * customer radio sets it back to "1".
     */
    var ofor = "1"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_buy)

        useToolbar(resources.getString(R.string.prepaid))
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView

        imgbackarrow!!.setOnClickListener { onBackPressed() }

        product_img = findViewById<View>(R.id.image_view) as ImageView
        product_name = findViewById<View>(R.id.sel_prod_name) as TextView
        product_price = findViewById<View>(R.id.sel_prod_price) as TextView

        editCustName = findViewById<View>(R.id.cust_name) as EditText
        editMobNo = findViewById<View>(R.id.cust_mob_no) as EditText
        editEmail = findViewById<View>(R.id.cust_email) as EditText
        editAddress = findViewById<View>(R.id.cust_address) as EditText
        editShipAddr = findViewById<View>(R.id.shipping_address) as EditText
        editQuantity = findViewById<View>(R.id.quantity) as EditText

        custRadio = findViewById<View>(R.id.custRadio) as RadioButton
        retailerRadio = findViewById<View>(R.id.retailerRadio) as RadioButton
        btn_buy = findViewById<View>(R.id.btn_buy) as Button

        // The selection is read here, in the header lines below and again at submit; each read
        // throws if ProductGeSe.setSelectedProduct was never called.
        var imgFile = ProductGeSe.getSelectedProduct().thumb_img_file

        // With no thumbnail file the view keeps its layout image; otherwise Picasso shows the
        // placeholder while loading and on failure, scaled to 200 by 200.
        if (imgFile != null) {
            Picasso.get().load(imgFile).resize(200, 200)
                .placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable)
                .into(product_img)
        }

        product_name!!.text = ProductGeSe.getSelectedProduct().Product_name
        product_price!!.text = "Rs. " + ProductGeSe.getSelectedProduct().Product_mrp
        // Quantity starts at "0", which the buy-time check rejects, so the user must enter a
        // positive number.
        editQuantity!!.setText("0")

        // Ordering for the retailer: prefill the form with the logged-in user's details
        retailerRadio!!.setOnCheckedChangeListener { compoundButton, b ->


            if (b)
            {
                ofor = "2"

                editCustName!!.setText(CommonGeSe.GeSe.firstName
                        + " " + CommonGeSe.GeSe.lastName)

                editMobNo!!.setText(CommonGeSe.GeSe.mobno)

                editEmail!!.setText(CommonGeSe.GeSe.firmEmail)

                editAddress!!.setText(CommonGeSe.GeSe.firmAddress)
            }



        }

        custRadio!!.setOnCheckedChangeListener { compoundButton, b ->


            if (b)
            {
                // Clears the four fields the retailer option fills, including anything typed
                // there, but leaves shipping address and quantity untouched.
                ofor = "1"
                editCustName!!.setText("")

                editMobNo!!.setText("")

                editEmail!!.setText("")

                editAddress!!.setText("")



            }



        }


        btn_buy!!.setOnClickListener {



            // The first failing check shows its message, focuses its field and ends the click, so
            // one problem is reported per tap.
            when {
                editCustName!!.text.toString().length == 0 -> {
                    toastValidationMessage(this, "Please Enter Name", R.drawable.error)
                    editCustName!!.requestFocus()
                    return@setOnClickListener
                }

                editMobNo!!.text.toString().length == 0 -> {

                    toastValidationMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
                    editMobNo!!.requestFocus()
                    return@setOnClickListener
                }

                // Only an exact length of 10 passes; for example "98765" is rejected, and the
                // characters themselves are not checked here.
                editMobNo!!.text.toString().length != 10 -> {

                    toastValidationMessage(this, resources.getString(R.string.plsenterdigitmobno), R.drawable.error)
                    editMobNo!!.requestFocus()
                    return@setOnClickListener
                }

                editAddress!!.text.toString().length == 0 -> {
                    toastValidationMessage(this, "Please Enter Address", R.drawable.error)
                    editAddress!!.requestFocus()
                    return@setOnClickListener
                }

                // Fewer than 10 characters fails, so "Main St" (7) is rejected while "12 Main St"
                // (10) passes.
                editAddress!!.text.toString().length < 10 -> {
                    toastValidationMessage(this, "Please Enter Valid Address", R.drawable.error)
                    editAddress!!.requestFocus()
                    return@setOnClickListener
                }

                editShipAddr!!.text.toString().length == 0 -> {
                    toastValidationMessage(this, "Please Enter Shipping Address", R.drawable.error)
                    editShipAddr!!.requestFocus()
                    return@setOnClickListener
                }

                editShipAddr!!.text.toString().length < 10 -> {
                    toastValidationMessage(this, "Please Enter Valid Shipping Address", R.drawable.error)
                    editShipAddr!!.requestFocus()
                    return@setOnClickListener
                }

                (editQuantity!!.text.toString().toIntOrNull() ?: 0) <= 0 -> {
                    // Quantity text that is empty or not an integer counts as 0, so "", "abc" and
                    // "-2" all reach this branch while "3" passes.
                    toastValidationMessage(this, "Please Enter Quantity", R.drawable.error)
                    editQuantity!!.requestFocus()
                    return@setOnClickListener
                }


                // Email is optional: an empty field skips this branch, a filled one must pass
                // isValidEmail, and a valid address ends the checks without returning.
                editEmail!!.text.toString().length > 0 -> if (!isValidEmail(editEmail!!.text.toString())) {

                    toastValidationMessage(this, resources.getString(R.string.plsenteremailformat), R.drawable.error)
                    editEmail!!.requestFocus()
                    return@setOnClickListener
                }


            }

            try {
               val proid = ProductGeSe.getSelectedProduct().Product_id
               val ofor = this@ProductBuy.ofor
               // htmlEncode escapes characters such as <, > and & so typed text cannot break the
               // tag-delimited request; "A&B" is sent as "A&amp;B".
               val cname = TextUtils.htmlEncode(editCustName!!.text.toString())
               val cmob = TextUtils.htmlEncode(editMobNo!!.text.toString())
               val cemail = TextUtils.htmlEncode(editEmail!!.text.toString())
               val cadd = TextUtils.htmlEncode(editAddress!!.text.toString())
               val csadd = TextUtils.htmlEncode(editShipAddr!!.text.toString())
               val qty = TextUtils.htmlEncode(editQuantity!!.text.toString())

                // The request names ECPBUY and the ECOM_ProductBuy method on service.asmx; the
                // reply JSON reaches GetProductby through the Websercall callback.
                CommonWebservice(this, "<REQTYPE>ECPBUY</REQTYPE><PROID>$proid</PROID><OFOR>$ofor</OFOR><CNAME>$cname</CNAME><CMOB>$cmob</CMOB>" + "<CEMAIL>$cemail</CEMAIL><CADD>$cadd</CADD><CSADD>$csadd</CSADD><QTY>" + qty + "</QTY>", "ECOM_ProductBuy", "service.asmx", object:
                    Websercall {
                    override fun websercallback(callBack: JSONObject) {
                        GetProductby(callBack)
                    }
                })
            } catch (e: Exception) {
                try {
                    e.printStackTrace()

                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

            }

        }


    }

    /**
     * A missing or mistyped STCODE or STMSG throws, and the caught exception's message is shown as
     * an error toast.
     */
    internal fun GetProductby(jsonGetBenifitObj: JSONObject) {
        try {
            val statuscode = jsonGetBenifitObj.getInt("STCODE")
            val msg = jsonGetBenifitObj.getString("STMSG")


            // Code 0 means success: the dialog's yes button goes home through onBackPressed, while
            // no only dismisses it and keeps the form; other codes show STMSG as an error.
            if (statuscode == 0) {
                AlertDialog.Builder(this)
                    .setTitle(CommonGeSe.GeSe.app_name)
                    .setMessage(msg)
                    .setIcon(R.drawable.succes)
                    .setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes) { arg0, arg1 -> onBackPressed() }.create().show()

            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Used for the back key, the back arrow and after a confirmed order; it starts the home screen
     * with CLEAR_TOP and backpage=home, then finishes this screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this@ProductBuy, EcommerceHomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
