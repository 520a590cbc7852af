/*
 * A RecyclerView adapter that shows a list of products, each row with its name, price, discount,
 * shipping charge, description and a 150x150 thumbnail. The thumbnail comes from a file cached
 * under external storage when one exists. Otherwise a web service call returns it as base64, and
 * BaseActivity saves it to a file that Picasso then loads. The adapter fields base64String,
 * fileName and fileType are shared by every row: each callback fills them just before setImage
 * reads them. Tapping a row records the product through ProductGeSe and opens a detail dialog,
 * whose buy button starts ProductBuy and finishes the current activity.
 */
package com.lorvatix.ecommerce

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.R
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class AdapterProduct(context: Context, mData: ArrayList<ProductGeSe>, layoutInflater: Int) : RecyclerView.Adapter<AdapterProduct.ViewHolder>() {
    /**
     * data refers to the caller's list rather than a copy, so the caller's later edits to that
     * list show up here once the adapter is notified.
     */
    private val data: ArrayList<ProductGeSe> = mData
    var holder: listHolder? = null

    /**
     * con is used for toasts, resources and starting activities, and the buy button casts it to
     * Activity, so it must be an Activity.
     */
    var con=context
    lateinit var tempfile: File

    /**
     * These three fields hold only the latest web response, whichever row it was for; they are
     * valid only between their assignment in the callback and the setImage call that follows.
     */
    var base64String: String? = null
    var fileName: String? = null
    var fileType: String? = null

    lateinit var baseActivity: BaseActivity
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val product_item= data.get(position)
        // A new BaseActivity is made on each bind. createDialog uses this field too, so it relies
        // on at least one bind having run, which a row click always follows.
        baseActivity=BaseActivity()
        viewHolder.txtTitle.text = product_item.Product_name
        viewHolder.txtMRP.text = product_item.Product_mrp
        viewHolder.txtDiscount.text = product_item.Product_discount
        viewHolder.txtCharge.text = product_item.Product_shipping_charge
        viewHolder.txtDescription.text = product_item.ItemDescription



        // The selected product is read at click time from adapterPosition, but the dialog
        // arguments are the product_item captured when this row was bound.
        viewHolder.item.setOnClickListener {
                val selected= data[viewHolder.adapterPosition]
            ProductGeSe.setSelectedProduct(selected)
                createDialog(
                    product_item.ThumbImageName,

                    product_item.ItemDescription,product_item.Product_name,
                    product_item.Product_mrp,
                    product_item.Product_shipping_charge,
                    product_item.Product_discount
                )
            }


       // The cached thumbnail path is external storage, then the app name, then ThumbImageName,
       // for example ".../AppName/p12.jpg".
       val dir: File = baseActivity.getexternalstorage()
        val imagepath = File(dir.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" +
                product_item.ThumbImageName)

        if (imagepath.exists())
        {
            product_item.thumb_img_file = imagepath

            Picasso.get().load(imagepath)
                .resize(150, 150)
                .placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable)
                .into(viewHolder.imgIcon)
        }


        else
        {
            // Thumbnail is not cached locally, so fetch it from the server
            try {
                // The request body is built by concatenation; Product_id 57 gives
                // "<REQTYPE>ECGPI</REQTYPE><PROID>57</PROID><ITYPE>1</ITYPE>".
                baseActivity.CommonWebservice(con,
                    "<REQTYPE>ECGPI</REQTYPE>" + "<PROID>" + data[position].Product_id + "</PROID>" + "<ITYPE>1</ITYPE>", "ECOM_GetProductImage", "service.asmx",
                    object : Websercall {
                        override fun websercallback(result: JSONObject) {
                            try {
                                // STCODE 0 means success, and STMSG is then an object holding TFN,
                                // the file name, and TI, the base64 image data.
                                if (result.getInt("STCODE") == 0) {
                                    val msgObj = result.getJSONObject("STMSG")
                                    fileName = msgObj.getString("TFN")
                                    // fileType is everything from the first dot, so
                                    // "shoe.front.jpg" gives ".front.jpg". A name with no dot
                                    // makes indexOf return -1, and substring throws for that.
                                    fileType = fileName?.substring(fileName!!.indexOf("."))
                                    Toast.makeText(con, fileType, Toast.LENGTH_LONG).show()
                                    base64String = msgObj.getString("TI")
                                    // This must come after fileName, fileType and base64String are
                                    // set, because setImage reads all three; the saved file is
                                    // kept on the item for later binds.
                                    product_item.thumb_img_file = setImage()


                                    try {
                                        // The callback may arrive after the holder has been
                                        // rebound to another row, so the image is only set while
                                        // the holder still shows this product.
                                        if (data.getOrNull(viewHolder.adapterPosition) !== product_item) return
                                        Picasso.get().load(product_item.thumb_img_file!!)
                                            .resize(150, 150)
                                            .placeholder(R.drawable.imagenotavailable)
                                            .error(R.drawable.imagenotavailable)
                                            .into(viewHolder.imgIcon)
                                    } catch (e: Exception) {
                                        // When loading fails, the placeholder is set directly. The
                                        // getDrawable overload that takes a theme exists only from
                                        // Lollipop on, which is why the version branches here.
                                        e.printStackTrace()
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            viewHolder.imgIcon.setImageDrawable(
                                                con.getResources().getDrawable(
                                                    R.drawable.imagenotavailable,
                                                    null
                                                )
                                            )
                                        } else {
                                            viewHolder.imgIcon.setImageDrawable(
                                                con.getResources().getDrawable(R.drawable.imagenotavailable)
                                            )
                                        }
                                    }
                                } else {
                                    // For a non-zero STCODE, STMSG is a plain string and is stored
                                    // in the shared CommonGeSe.GeSe.stmsg before the placeholder
                                    // is shown.
                                    CommonGeSe.GeSe.stmsg = result.getString("STMSG")
                                    viewHolder.imgIcon.setImageDrawable(
                                        con.getResources().getDrawable(
                                            R.drawable.imagenotavailable,
                                            null
                                        )
                                    )
                                }
                            } catch (e: JSONException) {
                                // A missing or mistyped key lands here, and the image view keeps
                                // whatever it showed before.
                                e.printStackTrace()
                            }
                        }
                    })

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }



    }
    /**
     * This passes the shared fields to saveToFileAndUri. The !! operators throw if fileName or
     * fileType is still null, so call it only after a successful callback has set them.
     */
    private fun setImage(): File? {
        return baseActivity.saveToFileAndUri(con,base64String,fileName!!,fileType!!)
    }




     /**
      * Builds and shows a fresh dialog on each call; all values arrive as the raw strings shown in
      * the row.
      */
     fun createDialog(img:String,discription: String?,title: String?,mrp: String?,charge: String?,discount: String?){
        val productDialog = Dialog(con,R.style.DialogSlideAnim)
        productDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        productDialog.setContentView(R.layout.row_productsdetails)
        productDialog.setCancelable(true)



        val product_image = productDialog.findViewById<View>(R.id.product_img) as ImageView
        val mBtnByNow = productDialog.findViewById<View>(R.id.btnbynow) as Button
        val Product_name = productDialog.findViewById<View>(R.id.product_name) as TextView
        val totalAmount=productDialog.findViewById<View>(R.id.txt_totalamt) as TextView
        Product_name.setVisibility(View.VISIBLE)
        val Product_mrp = productDialog.findViewById<View>(R.id.product_price) as TextView
        val Product_discount = productDialog.findViewById<View>(R.id.product_discount) as TextView
        val Product_shpping = productDialog.findViewById<View>(R.id.product_charge) as TextView
        val Product_desc = productDialog.findViewById<View>(R.id.description) as TextView
        if(mrp != null && discount!=null && charge!= null)
        // The total is mrp minus discount plus charge: "500", "50" and "40" give 490.0. Text that
        // is not a number makes toFloat throw NumberFormatException.
        totalAmount.setText(((mrp.toFloat()-discount.toFloat()+charge.toFloat()).toString()))

        // The Intent carries no extras; the product was stored with ProductGeSe.setSelectedProduct
        // when the row was clicked.
        mBtnByNow.setOnClickListener {
            productDialog.dismiss()
            val i = Intent(con,ProductBuy::class.java)

            con.startActivity(i)
                (con as Activity).finish()



        }

            Product_name.setText(title)
            Product_mrp.setText(mrp)
            Product_discount.setText(discount)
            Product_shpping.setText(charge)
            Product_desc.setText(discription)
        // Unlike the row, this path uses the app_name string resource. Only a file that already
        // exists is loaded; if it is absent, nothing is loaded and the view keeps what the layout
        // gives it.
        val dir: File = baseActivity.getexternalstorage()
        val imagepath = File(dir.absoluteFile.toString() + "/" + con.getResources().getString(R.string.app_name) + "/" +
                img)

        if (imagepath.exists())
        {
            Picasso.get().load(imagepath)
                .resize(150, 150)
                .placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable)
                .into(product_image)
        }

        productDialog.show()


    }

    class listHolder
    {
        var txtTitle: TextView? = null
        var txtMRP: TextView? = null
        var txtDiscount: TextView? = null
        var txtCharge: TextView? = null
        var txtDescription: TextView? = null
        var imgIcon: ImageView? = null

    }
    /**
     * Each view is looked up once per inflated row, so product_cust_row must contain every id here
     * or the cast throws.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTitle: TextView
        var txtMRP: TextView
        var txtDiscount: TextView
        var txtCharge: TextView
        var txtDescription: TextView
        var imgIcon: ImageView
        var item: View

        init {
            txtTitle = this.itemView.findViewById<View>(R.id.product_name) as TextView
            txtMRP = this.itemView.findViewById<View>(R.id.product_price) as TextView
            txtDiscount = this.itemView.findViewById<View>(R.id.product_discount) as TextView
            txtCharge = this.itemView.findViewById<View>(R.id.product_charge) as TextView
            txtDescription = this.itemView.findViewById<View>(R.id.description) as TextView
            imgIcon = this.itemView.findViewById<View>(R.id.product_img) as ImageView
            item = row
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; viewGroup is passed
        // only so the layout params resolve.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.product_cust_row, viewGroup, false)
        return ViewHolder(v)
    }

}
