/*
 * Looks up the status of e-commerce orders by order id or by order date and lists the returned
 * lines. The date field opens a picker that writes the chosen day into it, and the list button
 * turns the two field values into one order-status request. The same request can be rerun through
 * refreshData. Each response goes to getByProductlist, which parses it into ProductGeSe rows in
 * the shared mlistArray and then binds them to the RecyclerView or shows the no-data label.
 * mlistArray is created in onViewCreated, so responses should arrive only after that.
 */
package com.lorvatix.ecommerce

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseAllFragments
import com.norvalia.Interface.Websercall
import com.lorvatix.R
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class EcommReportInput : BaseAllFragments() {
    lateinit var i: Intent
    var not_remeber: CheckBox? = null
    var productgese: ProductGeSe? = null
    var mlistArray: ArrayList<ProductGeSe>? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    var year = 0
    var month = 0
    var day = 0
    var selectYear = 0
    var selectMonth = 0
    var selectDay = 0
    var fromday = 0
    var frommonth = 0
    var today = 0
    var tomonth = 0
    var fromyear = 0
    var toyear = 0
    var currentdate: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecommrprt_input)

    }

    /**
     * Reruns the order-status query with the current field values and refills the same list with
     * the results.
     */
    override fun refreshData() {
        try {
            val order_id = requireView().findViewById<EditText>(R.id.order_id)
            val order_date = requireView().findViewById<TextView>(R.id.order_date)
            CommonWebservice(requireActivity(),
                "<REQTYPE>ECOS</REQTYPE><CID></CID><ORDID>" + order_id.text.toString() + "</ORDID><ORDDATE>" + order_date.text.toString() + "</ORDDATE>",
                "ECOM_OrderStatus",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getByProductlist(jsonobj)
                    }
                }
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views come from contentView here but from requireView() in refreshData and
        // getByProductlist, so both must resolve to the same layout.
        val order_id: EditText = contentView.findViewById(R.id.order_id)
        val order_date: TextView = contentView.findViewById(R.id.order_date)
        val btn_List: Button = contentView.findViewById(R.id.btScan) as Button


        // Seeds the from-date with today's date, so the picker first opens on today and afterwards
        // on the last date picked.
        val ocal = Calendar.getInstance()
        fromyear = ocal.get(Calendar.YEAR)
        frommonth = ocal.get(Calendar.MONTH) + 1
        fromday = ocal.get(Calendar.DAY_OF_MONTH)

        toyear = fromyear
        tomonth = frommonth
        today = fromday

        currentdate = "$fromday/$frommonth/$fromyear"

        // One list instance serves every response; getByProductlist clears and refills it instead
        // of replacing it.
        mlistArray = ArrayList<ProductGeSe>()
        order_date.setOnClickListener {

            // Calendar months are zero-based, so the stored month is decremented when seeding the
            // picker and incremented when reading it back. For example, picking June gives
            // monthOfYear 5, which is stored as 6.
            toDatePickerDialog = DatePickerDialog(
                requireActivity(),
                { view, year2, monthOfYear, dayOfMonth ->
                    fromyear = year2
                    frommonth = monthOfYear + 1
                    fromday = dayOfMonth

                    // The order date is shown as day/month/year without zero padding, and that
                    // exact text is later sent as ORDDATE.
                    order_date.setText("$fromday/$frommonth/$fromyear ")


                }, fromyear, frommonth - 1, fromday
            )

            toDatePickerDialog!!.show()

        }

        btn_List.setOnClickListener {


            val oid = order_id.text.toString()
            val odate = order_date.text.toString()
            // Only one search key may be filled. If both are non-empty, a toast is shown, focus
            // moves to the id field and no request is sent. Any other case, including both fields
            // empty, falls through to the request.
            if (oid.isNotEmpty() && odate.isNotEmpty()) {
                toastValidationMessage(
                    requireActivity(),
                    "Please Remove the value of Order Id  AND Order Date",
                    R.drawable.error
                )
                order_id.requestFocus()

            } else {

                if (odate.isNotEmpty()) {
                    validateDate(
                        requireActivity(),
                        selectMonth,
                        selectYear,
                        selectDay,
                        month,
                        year,
                        day,
                        "validatebothFromToDate"
                    )

                }
// call api here
                try {
                    // Builds the same XML-style body as refreshData: REQTYPE ECOS, an always-empty
                    // CID, and the raw field texts as ORDID and ORDDATE. The reply comes back
                    // through websercallback.
                    CommonWebservice(requireActivity(),
                        "<REQTYPE>ECOS</REQTYPE><CID></CID><ORDID>" + oid + "</ORDID><ORDDATE>" + odate + "</ORDDATE>",
                        "ECOM_OrderStatus",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getByProductlist(jsonobj)
                            }
                        }
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        }


    }


   internal fun getByProductlist(jsonobj: JSONObject?) {
       try {
           //         Item:: ORDID,ORDDATE,PRONM,MRP,DLRPRC,SHPCHG,QTY,TAMT,DISC,STATUS
           val STCODE = jsonobj!!.getInt("STCODE")
           // A non-zero STCODE means STMSG holds an error text to display. The return happens
           // before the list is cleared, so rows from the previous result stay in mlistArray.
           if (STCODE != 0) {
               val msg = jsonobj.getString("STMSG")
               toastValidationMessage(requireActivity(), msg, R.drawable.error)
               return
           }
           // STMSG is read generically because the service may send an array for several lines or
           // a single object for one line. Any other type leaves the list empty, which leads to
           // the no-data branch below.
           val o = jsonobj.get("STMSG")
           mlistArray!!.clear()
           if (o is JSONArray) {
               val arrayList_item = jsonobj.getJSONArray("STMSG")
               for (i in 0 until arrayList_item.length()) {
                   val jsonObject = arrayList_item.getJSONObject(i)

                   val productgese = ProductGeSe()
                   // Response fields are placed in reused ProductGeSe slots. Order id goes to
                   // Category_id, order date to Category_name, quantity to ImageName, total amount
                   // to ThumbImageName and status to ItemDescription, so the code that displays
                   // these rows has to read them from those same slots.
                   productgese.Category_id = jsonObject.getInt("ORDID")
                   productgese.Category_name = jsonObject.getString("ORDDATE")
                   productgese.Product_name = jsonObject.getString("PRONM")

                   productgese.Product_mrp = jsonObject.getString("MRP")
                   productgese.Product_dealer_price = jsonObject.getString("DLRPRC")
                   productgese.Product_shipping_charge = jsonObject.getString("SHPCHG")
                   productgese.ImageName = jsonObject.getString("QTY")
                   productgese.ThumbImageName = jsonObject.getString("TAMT")
                   productgese.Product_discount = jsonObject.getString("DISC")
                   productgese.ItemDescription = jsonObject.getString("STATUS")

                   // Rows are appended to mlistArray, which is created once in onViewCreated and
                   // cleared above for each successful response, so earlier results are replaced.
                   mlistArray!!.add(productgese)
               }
           } else if (o is JSONObject) {

               val jsonObject = jsonobj.getJSONObject("STMSG")

               val productgese = ProductGeSe()
               // Same field mapping as the array branch, applied to the single returned line.
               productgese.Category_id = jsonObject.getInt("ORDID")
               productgese.Category_name = jsonObject.getString("ORDDATE")
               productgese.Product_name = jsonObject.getString("PRONM")

               productgese.Product_mrp = jsonObject.getString("MRP")
               productgese.Product_dealer_price = jsonObject.getString("DLRPRC")
               productgese.Product_shipping_charge = jsonObject.getString("SHPCHG")
               productgese.ImageName = jsonObject.getString("QTY")
               productgese.ThumbImageName = jsonObject.getString("TAMT")
               productgese.Product_discount = jsonObject.getString("DISC")
               productgese.ItemDescription = jsonObject.getString("STATUS")

               mlistArray!!.add(productgese)

           }
       } catch (ex: Exception) {
           // A missing key or an ORDID that is not an int stops parsing and returns before any
           // view is updated. Rows added before the failure stay in mlistArray.
           ex.printStackTrace()
           return
       }

       try {

           // Each non-empty result builds a fresh adapter and layout manager over the shared list
           // and makes the RecyclerView visible.
           if (mlistArray!!.size > 0) {

               val rv_productlist = requireView().findViewById<RecyclerView>(R.id.rv_productlist)
               rv_productlist.setVisibility(View.VISIBLE)

               val productadapter = AdapterProductStatus(requireActivity(), mlistArray!!, R.layout.product_custom_row)
               val mLayoutManager = LinearLayoutManager(requireActivity())

               rv_productlist.setLayoutManager(mLayoutManager)
               rv_productlist.setItemAnimator(DefaultItemAnimator())
               rv_productlist.setAdapter(productadapter)

           }
           else {
               // With no rows, the no-data label is shown and the RecyclerView is hidden.
               val txt_nodata = requireView().findViewById(R.id.tvnoserlist) as TextView
               txt_nodata.setVisibility(View.VISIBLE)

               val rv_productlist = requireView().findViewById<RecyclerView>(R.id.rv_productlist)
               rv_productlist.setVisibility(View.GONE)
           }
       }catch(ex : Exception){
           ex.printStackTrace()
       }
    }



}
