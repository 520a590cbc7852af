/*
 * Loads a category list from a web service when the screen is created and fills a spinner with it
 * behind a "Select" prompt entry. When a real category is picked, it requests that category's
 * products and shows them in a one-column grid. Both requests go through CommonWebservice with a
 * Websercall callback, and GetCategoryList and GetProduct parse the replies. In each reply an
 * STCODE of zero means success, and STMSG holds either an array or a single object. categoryArray
 * is shared between the category parser and the spinner listener, so the prompt at index 0 keeps
 * spinner positions equal to list indices.
 */
package com.lorvatix.ecommerce

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.HomePage
import com.lorvatix.R

import org.json.JSONArray
import org.json.JSONObject

class EcommerceHomePage : BaseActivity() {

    /**
     * Created once in onCreate and reused by GetProduct for every error dialog; each use sets the
     * title, icon, message and button again before show.
     */
    var builder: AlertDialog.Builder? = null
    /**
     * Index 0 is the "Select" placeholder, which has no category_id assigned, so position N in the
     * spinner maps to categoryArray[N].
     */
    private var categoryArray: java.util.ArrayList<CategoryGeSe>? = null
    /**
     * Replaced by a new list on every successful product reply and whenever the prompt is
     * selected.
     */
    var productArray: java.util.ArrayList<ProductGeSe>? = null
    var categoryListAdapter: CategoryListAdapter? = null
    var mAdapter: AdapterProduct? = null
    var cat_spinner: Spinner? = null
    private var product_listview: RecyclerView? = null
    private var productlayout: LinearLayout? = null
    var backarrow: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecommerce_newdesign)
        builder = AlertDialog.Builder(this)
        val hdr_refer = this.resources.getString(R.string.ecommerce)
        this.useToolbar(hdr_refer)
        // The back arrow goes through onBackPressed, so the toolbar arrow and the system back key
        // share one navigation path.
        this.imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        this.imgbackarrow!!.setOnClickListener {
            onBackPressed()
        }
        cat_spinner = findViewById(R.id.categoryList)
        product_listview = findViewById<View>(R.id.product_listview) as RecyclerView
        productlayout = findViewById<View>(R.id.product_layout) as LinearLayout
        cat_spinner?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // This indexes categoryArray before the position check, so categoryArray must
                // already be filled by GetCategoryList when any selection event arrives.
                val category_select = categoryArray!![cat_spinner!!.selectedItemPosition]
                if (position > 0) {
                    val category_id = category_select.category_id
                    try {
                        // The request body is an XML fragment with request type ECGPL and the
                        // chosen CATID. For example, position 2 sends the id of the second real
                        // category, and GetProduct handles the reply.
                        CommonWebservice(this@EcommerceHomePage, "<REQTYPE>ECGPL</REQTYPE><CATID>" + category_id + "</CATID>", "ECOM_GetProductList", "service.asmx",
                                object : Websercall {
                                    override fun websercallback(jsonObject: JSONObject) {
                                        GetProduct(jsonObject)
                                    }
                                })
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                } else {
                    // Choosing the prompt hides the list and starts an empty productArray;
                    // productlayout keeps its current visibility.
                    product_listview!!.visibility = View.GONE
                    productArray = java.util.ArrayList<ProductGeSe>()
                    productArray!!.clear()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        try {
            // The categories are requested once per onCreate with request type ECGCL; the spinner
            // has no adapter until a successful reply reaches GetCategoryList.
            CommonWebservice(this, "<REQTYPE>ECGCL</REQTYPE>", "ECOM_GetCategoryList", "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject)  {
                            GetCategoryList(jsonObject)
                        }
                    })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A nonzero STCODE shows a modal error dialog. A zero STCODE builds a new productArray from
     * STMSG, which is an array for several products or a single object for one, and then rebuilds
     * the RecyclerView. A JSONException from a missing key lands in the outer catch, which toasts
     * the message; by then productArray may already be replaced while the list on screen is
     * unchanged.
     */
    fun GetProduct(jsonObject: JSONObject){
        try{
            val st_code = jsonObject.getInt("STCODE")
            if (st_code != 0) {
                // The message is also stored in the shared CommonGeSe.GeSe.stmsg field, which
                // GetCategoryList's error toast reads.
                CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")
                builder!!.setTitle(R.string.app_name)
                builder!!.setIcon(R.drawable.error)
                builder!!.setMessage(CommonGeSe.GeSe.stmsg)
                // The button is made unclickable before dismissing, which blocks a second tap
                // while the dialog closes.
                builder!!.setPositiveButton("OK") { dialog, which ->
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isClickable = false

                    dialog.dismiss()
                }
                // Because the dialog is not cancelable, tapping OK is the only way to close it.
                builder!!.setCancelable(false)
                builder!!.show()


            } else {
                // get keeps STMSG's runtime type. A value that is neither a JSONArray nor a
                // JSONObject matches no branch, which leaves productArray empty, so the list is
                // hidden below.
                val msg = jsonObject.get("STMSG")
                productArray = java.util.ArrayList()
                if (msg is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val jsonArrayLen = jsonArray.length()
                    // Each element must carry all eleven keys. getInt and getString throw on any
                    // missing key, which abandons the whole reply. Prices, discount and shipping
                    // charge are kept as strings.
                    for (i in 0 until jsonArrayLen) {

                        val product_detail = jsonArray.getJSONObject(i)
                        val productGeSe = ProductGeSe()
                        productGeSe.Category_id = product_detail.getInt("CATID")
                        productGeSe.Category_name = product_detail.getString("CATNM")
                        productGeSe.Product_id = product_detail.getInt("PROID")
                        productGeSe.Product_name = product_detail.getString("PRONM")
                        productGeSe.Product_dealer_price = product_detail.getString("DLRPRC")
                        productGeSe.Product_mrp = product_detail.getString("MRP")
                        productGeSe.Product_discount = product_detail.getString("DISC")
                        productGeSe.Product_shipping_charge = product_detail.getString("SHPCHG")
                        productGeSe.ThumbImageName = product_detail.getString("TFN")
                        productGeSe.ImageName = product_detail.getString("IFN")
                        productGeSe.ItemDescription = product_detail.getString("DSC")

                        productArray!!.add(productGeSe)
                    }
                } else if (msg is JSONObject)
                {
                    // This branch maps the same keys as the array loop, for a reply with exactly
                    // one product.
                    val product_detail = jsonObject.getJSONObject("STMSG")
                    val productGeSe = ProductGeSe()
                    productGeSe.Category_id = product_detail.getInt("CATID")
                    productGeSe.Category_name = product_detail.getString("CATNM")
                    productGeSe.Product_id = product_detail.getInt("PROID")
                    productGeSe.Product_name = product_detail.getString("PRONM")
                    productGeSe.Product_dealer_price = product_detail.getString("DLRPRC")
                    productGeSe.Product_mrp = product_detail.getString("MRP")
                    productGeSe.Product_discount = product_detail.getString("DISC")
                    productGeSe.Product_shipping_charge = product_detail.getString("SHPCHG")
                    productGeSe.ThumbImageName = product_detail.getString("TFN")
                    productGeSe.ImageName = product_detail.getString("IFN")
                    productGeSe.ItemDescription = product_detail.getString("DSC")

                    productArray!!.add(productGeSe)

                }


                try {
                    // An empty result hides the list, so products from an earlier category do not
                    // stay on screen.
                    if (productArray != null && !productArray!!.isEmpty()) {
                        product_listview!!.visibility = View.VISIBLE
                        productlayout!!.visibility = View.VISIBLE
                        // A new adapter and layout manager are built on each successful reply
                        // instead of updating the previous adapter. A span count of 1 makes the
                        // grid a single column.
                        mAdapter = AdapterProduct(this@EcommerceHomePage,
                                productArray!!, R.layout.product_cust_row)
                        val `is` = GridLayoutManager(this@EcommerceHomePage, 1)
                        product_listview!!.setLayoutManager(`is`)
                        product_listview!!.setItemAnimator(DefaultItemAnimator())
                        product_listview!!.setAdapter(mAdapter)

                    } else {
                        product_listview!!.visibility = View.GONE
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Failures while binding the views are toasted with the exception text and do
                    // not reach the outer handler.
                    toastValidationMessage(this@EcommerceHomePage, e.message.toString(), R.drawable.error);
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@EcommerceHomePage, e.message.toString(), R.drawable.error);
        }

    }

    /**
     * A nonzero STCODE only toasts the text held in CommonGeSe.GeSe.stmsg. On success it builds
     * categoryArray with the "Select" placeholder first and then one entry per category, and binds
     * it to the spinner.
     */
    private fun GetCategoryList(jsonObject: JSONObject)
    {

        try{
            val st_code = jsonObject.getInt("STCODE")
            if (st_code != 0) {
                toastValidationMessage(this@EcommerceHomePage, CommonGeSe.GeSe.stmsg, R.drawable.error);

            } else {
                categoryArray = java.util.ArrayList()
                val msg = jsonObject.get("STMSG")

                if (msg is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    // The placeholder is added on the first pass, before the first real category.
                    // For example, an array of 3 categories yields 4 entries with "Select" at 0.
                    // The body runs before the length check, so an empty array makes
                    // getJSONObject(0) throw, and the catch below handles it.
                    var  i  = 0
                    while (true)
                    {
                        // the first spinner entry is the "Select" prompt
                        if(i==0)
                        {
                            val categoryGeSe =  CategoryGeSe()
                            categoryGeSe.category_name = "Select"
                            categoryArray!!.add(categoryGeSe)

                        }
                        val category_detail = jsonArray.getJSONObject(i)
                        val categoryGeSe = CategoryGeSe()
                        categoryGeSe.category_id = category_detail.getInt("CATID")
                        categoryGeSe.category_name = category_detail.getString("CATNM")
                        categoryArray!!.add(categoryGeSe)

                        i++
                        if (i >= jsonArray.length()) {
                            break
                        }
                    }
                } else if (msg is JSONObject) {
                    // A single-object reply yields two entries: the placeholder and the one
                    // category.
                    val categoryGeSe =  CategoryGeSe()
                    categoryGeSe.category_name = "Select"
                    categoryArray!!.add(categoryGeSe)

                    val category_detail = jsonObject.getJSONObject("STMSG")
                    val categoryGeSe1 = CategoryGeSe()
                    categoryGeSe1.category_id = category_detail.getInt("CATID")
                    categoryGeSe1.category_name = category_detail.getString("CATNM")
                    categoryArray!!.add(categoryGeSe1)

                }

                // If STMSG is neither an array nor an object, categoryArray stays empty and the
                // spinner gets no adapter. Any selection events then never occur, so the listener
                // never indexes an empty list.
                if (categoryArray != null && !categoryArray!!.isEmpty()) {
                    categoryListAdapter = CategoryListAdapter(this@EcommerceHomePage,R.layout.list_raw,
                            categoryArray!!)
                    cat_spinner!!.setAdapter(categoryListAdapter)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@EcommerceHomePage, e.message.toString(), R.drawable.error);
        }
    }


    /**
     * No list is passed to the ArrayAdapter constructor. getCount and getCustomView read
     * masterData instead, so the base adapter's own list is never used.
     */
    class CategoryListAdapter(var con: Context, var resourceId: Int, var masterData: java.util.ArrayList<CategoryGeSe>) : ArrayAdapter<CategoryGeSe>(con, resourceId)  {
        inner class listHolder {
            lateinit var txtTitle: TextView
        }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, convertView, parent)
        }
        override fun getCount(): Int {
            return masterData.size
        }
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return getCustomView(position, convertView, parent)
        }
        /**
         * A new row is inflated on every call and convertView is ignored. The listHolder lives
         * only for this call and is not kept as a tag. The row shows category_name, so the
         * placeholder displays "Select".
         */
        fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val ProdHolder: listHolder
            var row: View? = null
            row = inflater.inflate(resourceId, parent, false)
            ProdHolder = listHolder()
            ProdHolder.txtTitle = row!!.findViewById<View>(R.id.desc) as TextView
            val tempValues = masterData[position]
            ProdHolder.txtTitle.setText(tempValues.category_name)

            return row
        }

    }



    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomePage instance forward and removes the
     * activities above it. The "backpage" extra is set to "home", the transition animation is
     * applied after startActivity, and finish ends this screen.
     */
    override fun onBackPressed() {
        val newIntent = Intent(this, HomePage::class.java)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        newIntent.putExtra("backpage", "home");
        startActivity(newIntent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish()
    }

}
